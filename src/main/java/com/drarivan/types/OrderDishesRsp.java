/*
 * Carries the result of placing or changing an order: a return code, a message and an order code,
 * each a string that stays null until its setter runs.
 */
package com.drarivan.types;

/**
 * 点菜/改单的返回: retcode "0" 为成功, order_code 为新建或修改的订单号
 */
public class OrderDishesRsp {
    private String retcode = null;
    private String retmsg = null;
    private String order_code = null;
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
}
