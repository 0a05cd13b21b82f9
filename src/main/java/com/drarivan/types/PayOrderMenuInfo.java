/*
 * One dish line of a bill awaiting payment, with every value kept as a string exactly as received.
 * It is Serializable so it can travel inside a serialized PayOrderRsp, whose menulist holds these
 * lines.
 */
package com.drarivan.types;

import java.io.Serializable;

/**
 * 待付账单中的一行菜品; amount 为数字串, hitname 为该行的说明文字
 */
public class PayOrderMenuInfo implements Serializable{
	/**
	 * Fixed at 1, so serialized copies stay readable as long as the fields keep their names and
	 * types.
	 */
	private static final long serialVersionUID = 1L;

    private String menu_code = null;
    private String menu_name = null;
    private String price = null;
    private String tag_code = null;
    /**
     * Kept as text, not a number, so any arithmetic must parse it first and handle null.
     */
    private String amount = null;
    private String hitname = null;
    public void setMenu_code(String menu_code){
        this.menu_code = menu_code;
    }
    public String getMenu_code(){
        return menu_code;
    }
    public void setMenu_name(String menu_name){
        this.menu_name = menu_name;
    }
    public String getMenu_name(){
        return menu_name;
    }
    public void setPrice(String price){
        this.price = price;
    }
    public String getPrice(){
        return price;
    }
    public void setTag_code(String tag_code){
        this.tag_code = tag_code;
    }
    public String getTag_code(){
        return tag_code;
    }
    public void setAmount(String amount){
        this.amount = amount;
    }
    public String getAmount(){
        return amount;
    }
    public void setHitname(String hitname){
        this.hitname = hitname;
    }
    public String getHitname(){
        return hitname;
    }
}
