/*
 * Holds one coupon dish from the server: its code, the deductible amount and the sharing flag,
 * plus a locally attached MenuInfo.
 */
package com.drarivan.types;

/**
 * 一个优惠券菜品: shareded "1" 表示可与其他可共享的优惠券同用。
 * menu 为本地菜品, 由客户端设置, 不来自服务端。
 */
public class FeeCityInfo {
    private String menu_code = null;
    /**
     * The deductible amount is a string, so parse it before doing arithmetic.
     */
    private String cashdeductible = null;
    private String shareded = null;
    /**
     * transient marks this field as outside the object's serialized state. It stays null until
     * setMenu is called.
     */
    private transient MenuInfo menu = null;
    public void setMenu_code(String menu_code){
        this.menu_code = menu_code;
    }
    public String getMenu_code(){
        return menu_code;
    }
    public void setCashdeductible(String cashdeductible){
        this.cashdeductible = cashdeductible;
    }
    public String getCashdeductible(){
        return cashdeductible;
    }
    public void setShareded(String shareded){
        this.shareded = shareded;
    }
    public String getShareded(){
        return shareded;
    }
    public void setMenu(MenuInfo menu){
        this.menu = menu;
    }
    public MenuInfo getMenu(){
        return menu;
    }
}
