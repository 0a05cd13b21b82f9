/*
 * Holds one row of the dish-city sync payload as seven nullable strings, with no logic.
 */
package com.drarivan.types;

/**
 * 菜品城市同步数据：c1城市 c2菜品编码 c3价格 c4是否显示 c5折扣 c6、c7备用
 */
public class MenuCityRspInfo {
	/**
	 * Converting a row to MenuCityInfo means mapping each field by hand. Here c1 is the city and
	 * c2 the dish, the reverse of MenuCityInfo's key order, and the c1 and c2 there are separate
	 * fields.
	 */
	private String c1 = null;
	private String c2 = null;
	private String c3 = null;
	private String c4 = null;
	private String c5 = null;
	private String c6 = null;
	private String c7 = null;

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
	public String getC3() {
		return c3;
	}
	public void setC3(String c3) {
		this.c3 = c3;
	}
	public String getC4() {
		return c4;
	}
	public void setC4(String c4) {
		this.c4 = c4;
	}
	public String getC5() {
		return c5;
	}
	public void setC5(String c5) {
		this.c5 = c5;
	}
	public String getC6() {
		return c6;
	}
	public void setC6(String c6) {
		this.c6 = c6;
	}
	public String getC7() {
		return c7;
	}
	public void setC7(String c7) {
		this.c7 = c7;
	}
}
