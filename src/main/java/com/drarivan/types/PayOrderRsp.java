/*
 * Bill of a table awaiting payment: the order code, its dish lines, the total and the amount
 * actually due, with the usual return code and message. Every amount is a string, and nothing here
 * computes vip_amount or checks it against total_amount or the lines.
 */
package com.drarivan.types;

import java.io.Serializable;
import java.util.List;

/**
 * 餐台待付账单: 订单号、菜品、合计金额与实际应付金额(作为 Intent extra "order" 传递)
 */
public class PayOrderRsp implements Serializable{
	/**
	 * Serialization version for the whole object; every PayOrderMenuInfo in menulist must
	 * serialize too, or passing the bill as an extra fails.
	 */
	private static final long serialVersionUID = 1L;

    private String retcode = null;
    private String retmsg = null;
    private String order_code = null;
    private String total_amount = null;
    private String vip_amount = null;
    /**
     * Null until set, so code that iterates it must check first.
     */
    private List<PayOrderMenuInfo> menulist = null;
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
    public void setOrder_code(String order_code){
        this.order_code = order_code;
    }
    public String getOrder_code(){
        return order_code;
    }
    public void setTotal_amount(String total_amount){
        this.total_amount = total_amount;
    }
    public String getTotal_amount(){
        return total_amount;
    }
    public void setVip_amount(String vip_amount){
        this.vip_amount = vip_amount;
    }
    public String getVip_amount(){
        return vip_amount;
    }
    public void setMenulist(List<PayOrderMenuInfo> menulist){
        this.menulist = menulist;
    }
    public List<PayOrderMenuInfo> getMenulist(){
        return menulist;
    }
}
