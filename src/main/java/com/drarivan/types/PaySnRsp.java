/*
 * Response to a payment serial request: a return code, a message and a nested block of WeChat Pay
 * parameters. The parameters arrive already signed by the server and are only stored and handed on
 * here, never built or changed.
 */
package com.drarivan.types;

/**
 * 支付流水的返回: weixinpay 为服务端已签名的微信支付参数, 原样交给 PayReq
 */
public class PaySnRsp {
    private String retcode = null;
    private String retmsg = null;
    /**
     * Null until set; read the retcode and check this block for null before using any parameter.
     */
    private WeixinPay weixinpay = null;
    public void setRetcode(String retcode){
        this.retcode = retcode;
    }
    public String getRetcode(){
        return retcode;
    }
    public void setRetmsg(String retmsg){
        this.retmsg = retmsg;
    }
    public String getRetmsg(){
        return retmsg;
    }
    public void setWeixinpay(WeixinPay weixinpay){
        this.weixinpay = weixinpay;
    }
    public WeixinPay getWeixinpay(){
        return weixinpay;
    }

    /**
     * 微信支付参数块
     */
    public static class WeixinPay {
        /**
         * Each field is a plain string stored exactly as delivered; the class neither validates
         * nor converts any of them.
         */
        private String appid = null;
        private String partnerid = null;
        private String prepayid = null;
        private String noncestr = null;
        /**
         * The timestamp stays a string and is never parsed into a number or a date here.
         */
        private String timestamp = null;
        private String packagevalue = null;
        /**
         * The server computed this signature over the other values, so changing any field on the
         * client breaks the match.
         */
        private String sign = null;
        public void setAppid(String appid){
            this.appid = appid;
        }
        public String getAppid(){
            return appid;
        }
        public void setPartnerid(String partnerid){
            this.partnerid = partnerid;
        }
        public String getPartnerid(){
            return partnerid;
        }
        public void setPrepayid(String prepayid){
            this.prepayid = prepayid;
        }
        public String getPrepayid(){
            return prepayid;
        }
        public void setNoncestr(String noncestr){
            this.noncestr = noncestr;
        }
        public String getNoncestr(){
            return noncestr;
        }
        public void setTimestamp(String timestamp){
            this.timestamp = timestamp;
        }
        public String getTimestamp(){
            return timestamp;
        }
        public void setPackagevalue(String packagevalue){
            this.packagevalue = packagevalue;
        }
        public String getPackagevalue(){
            return packagevalue;
        }
        public void setSign(String sign){
            this.sign = sign;
        }
        public String getSign(){
            return sign;
        }
    }
}
