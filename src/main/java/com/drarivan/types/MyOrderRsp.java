/*
 * Holds a user's order list as parsed from a response; the list stays null until setOrderlist is
 * called.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 我的点菜单: 用户的订单列表(含菜品)
 */
public class MyOrderRsp {
    private List<OrderInfo> orderlist = null;
    public void setOrderlist(List<OrderInfo> orderlist){
        this.orderlist = orderlist;
    }
    public List<OrderInfo> getOrderlist(){
        return orderlist;
    }
}
