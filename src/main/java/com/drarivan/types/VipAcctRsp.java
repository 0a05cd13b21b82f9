/*
 * Member card data returned by the member info search: the phone, the holder's name, the bound
 * card number, the code used for the QR image, the point balance and the consumption records. It
 * implements Serializable, so every ConsumeRecord in consumelist must be serializable as well.
 */
package com.drarivan.types;

import java.io.Serializable;
import java.util.List;

/**
 * 会员卡信息（memberinfo_search 的返回）。未绑定卡时 card_account、cardcode 为空。
 */
public class VipAcctRsp implements BaseType, Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
     * removing fields changes it for stored copies.
     */
    private String retcode;
    private String retmsg;
    /** 用户手机号 */
    private String mobile;
    /** 持卡人姓名 */
    private String name;
    /** 绑定的会员卡号 */
    private String card_account;
    /** 生成二维码用的卡编码 */
    private String cardcode;
    /** 积分余额 */
    private String integral_sum;
    /** 消费/积分记录 */
    private List<ConsumeRecord> consumelist;
    /**
     * Plain accessors that never turn null into an empty value or the reverse, so each caller
     * decides how an unbound card is recognised.
     */
    public String getRetcode() {
        return retcode;
    }
    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }
    public String getRetmsg() {
        return retmsg;
    }
    public void setRetmsg(String retmsg) {
        this.retmsg = retmsg;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getCard_account() {
        return card_account;
    }
    public void setCard_account(String card_account) {
        this.card_account = card_account;
    }
    public String getCardcode() {
        return cardcode;
    }
    public void setCardcode(String cardcode) {
        this.cardcode = cardcode;
    }
    public String getIntegral_sum() {
        return integral_sum;
    }
    public void setIntegral_sum(String integral_sum) {
        this.integral_sum = integral_sum;
    }
    public List<ConsumeRecord> getConsumelist() {
        return consumelist;
    }
    public void setConsumelist(List<ConsumeRecord> consumelist) {
        this.consumelist = consumelist;
    }
}
