/*
 * Holds one row of the dish sync payload as fourteen nullable strings named a to n, with no logic
 * or validation.
 */
package com.drarivan.types;

/**
 * 菜品同步数据：a菜品编码 b名称 c类型 d标签 e价格 f图片 g默认数量 h系列 i套餐编码 j备注 k是否显示 l折扣 m积分 n替换类别
 */
public class MenuRspInfo {
	/**
	 * Every field is a String, even where the class comment lists a number, so the reader must
	 * parse each one and handle null.
	 */
	private String a = null;
	private String b = null;
	private String c = null;
	private String d = null;
	private String e = null;
	private String f = null;
	private String g = null;
	private String h = null;
	private String i = null;
	private String j = null;
	private String k = null;
	private String l = null;
	private String m = null;
	private String n = null;

	/**
	 * Getters and setters only pass the reference through. No trimming or default values are
	 * applied.
	 */
	public String getA() {
		return a;
	}
	public void setA(String a) {
		this.a = a;
	}
	public String getB() {
		return b;
	}
	public void setB(String b) {
		this.b = b;
	}
	public String getC() {
		return c;
	}
	public void setC(String c) {
		this.c = c;
	}
	public String getD() {
		return d;
	}
	public void setD(String d) {
		this.d = d;
	}
	public String getE() {
		return e;
	}
	public void setE(String e) {
		this.e = e;
	}
	public String getF() {
		return f;
	}
	public void setF(String f) {
		this.f = f;
	}
	public String getG() {
		return g;
	}
	public void setG(String g) {
		this.g = g;
	}
	public String getH() {
		return h;
	}
	public void setH(String h) {
		this.h = h;
	}
	public String getI() {
		return i;
	}
	public void setI(String i) {
		this.i = i;
	}
	public String getJ() {
		return j;
	}
	public void setJ(String j) {
		this.j = j;
	}
	public String getK() {
		return k;
	}
	public void setK(String k) {
		this.k = k;
	}
	public String getL() {
		return l;
	}
	public void setL(String l) {
		this.l = l;
	}
	public String getM() {
		return m;
	}
	public void setM(String m) {
		this.m = m;
	}
	public String getN() {
		return n;
	}
	public void setN(String n) {
		this.n = n;
	}
}
