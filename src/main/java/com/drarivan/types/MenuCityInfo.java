/*
 * Represents one price and visibility row for a dish in a city, stored in the table that
 * getTableName names. The composite key from getKey makes each pair of menu_code and city_code
 * unique.
 */
package com.drarivan.types;

/**
 * 菜品城市关联（表MenuCity）
 */
public class MenuCityInfo implements BaseType {

	/**
	 * Static, as the BaseType convention asks, so the table name is available without an instance.
	 */
	public static String getTableName(){
		return "MenuCity";
	}

	/**
	 * Returns a fresh array on each call, so callers may change it without affecting others. The
	 * order is dish first, then city.
	 */
	public String[] getKey(){
		return new String[]{"menu_code","city_code"};
	}

	private String menu_code = null;
	private String city_code = null;
	/**
	 * price, rebate and isvisible are text, so parse them before use.
	 */
	private String price = null;
	private String rebate = null;
	private String isvisible = null;
	private String c1 = null;
	private String c2 = null;

	public String getMenu_code() {
		return menu_code;
	}
	public void setMenu_code(String menu_code) {
		this.menu_code = menu_code;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getRebate() {
		return rebate;
	}
	public void setRebate(String rebate) {
		this.rebate = rebate;
	}
	public String getIsvisible() {
		return isvisible;
	}
	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
	}
	public String getC1() {
		return c1;
	}
	public void setC1(String c1) {
		this.c1 = c1;
	}
	public String getC2() {
		return c2;
	}
	public void setC2(String c2) {
		this.c2 = c2;
	}
}
