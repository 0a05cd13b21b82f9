/*
 * Gathers the start-up reply into one flat object: status, the user's current booking, member
 * points, app and delivery settings, version data and the advert list. Every value is a string or
 * a list, so numeric fields must be parsed by the reader, and nothing here checks them.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 启动加载信息：当前订位、积分、外卖、版本、广告图
 */
public class LoadingRsp {
	/**
	 * The status pair starts as empty strings. Every other field starts null and stays null when
	 * the reply omits it.
	 */
	private String retcode = "";
	private String retmsg = "";
	/**
	 * These booking fields mirror MyBookTableRsp, except that the status is called bookstatus here
	 * and there is no create_date or restaurant object.
	 */
	private String booking_id = null;
	private String restaurant_id = null;
	private String table_id = null;
	private String table_code = null;
	private String table_type = null;
	private String book_date = null;
	private String sign_time = null;
	/**
	 * A head count held as text.
	 */
	private String person = null;
	private String bookstatus = null;
	private String time_code = null;
	/**
	 * The points and the points limit are both text, so parse them before comparing. As strings,
	 * "900" sorts after "1000" because '9' is greater than '1'.
	 */
	private String vip_integral = null;
	private String vip_integral_limit = null;
	private String appname = null;
	private String appview = null;
	/**
	 * waimaiisopen and waimaiurl come as a pair. The flag's values are not interpreted here.
	 */
	private String waimaiisopen = null;
	private String waimaiurl = null;
	private String appurl = null;
	/**
	 * UpdateManager reads same-named vesion getters from XxhApp.mUpdateApp, an UpdateAppRsp, not
	 * from this class. In that check, a code that is not a plain integer means no update.
	 */
	private String vesion_code = null;
	private String vesion_name = null;
	private String vesion_decs = null;
	/**
	 * Null when absent. Each AdInfo carries its own image URL and link flag.
	 */
	private List<AdInfo> adlist = null;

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
	public String getBooking_id() {
		return booking_id;
	}
	public void setBooking_id(String booking_id) {
		this.booking_id = booking_id;
	}
	public String getRestaurant_id() {
		return restaurant_id;
	}
	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}
	public String getTable_id() {
		return table_id;
	}
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}
	public String getTable_code() {
		return table_code;
	}
	public void setTable_code(String table_code) {
		this.table_code = table_code;
	}
	public String getTable_type() {
		return table_type;
	}
	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}
	public String getBook_date() {
		return book_date;
	}
	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
	public String getPerson() {
		return person;
	}
	public void setPerson(String person) {
		this.person = person;
	}
	public String getBookstatus() {
		return bookstatus;
	}
	public void setBookstatus(String bookstatus) {
		this.bookstatus = bookstatus;
	}
	public String getTime_code() {
		return time_code;
	}
	public void setTime_code(String time_code) {
		this.time_code = time_code;
	}
	public String getVip_integral() {
		return vip_integral;
	}
	public void setVip_integral(String vip_integral) {
		this.vip_integral = vip_integral;
	}
	public String getVip_integral_limit() {
		return vip_integral_limit;
	}
	public void setVip_integral_limit(String vip_integral_limit) {
		this.vip_integral_limit = vip_integral_limit;
	}
	public String getAppname() {
		return appname;
	}
	public void setAppname(String appname) {
		this.appname = appname;
	}
	public String getAppview() {
		return appview;
	}
	public void setAppview(String appview) {
		this.appview = appview;
	}
	public String getWaimaiisopen() {
		return waimaiisopen;
	}
	public void setWaimaiisopen(String waimaiisopen) {
		this.waimaiisopen = waimaiisopen;
	}
	public String getWaimaiurl() {
		return waimaiurl;
	}
	public void setWaimaiurl(String waimaiurl) {
		this.waimaiurl = waimaiurl;
	}
	public String getAppurl() {
		return appurl;
	}
	public void setAppurl(String appurl) {
		this.appurl = appurl;
	}
	public String getVesion_code() {
		return vesion_code;
	}
	public void setVesion_code(String vesion_code) {
		this.vesion_code = vesion_code;
	}
	public String getVesion_name() {
		return vesion_name;
	}
	public void setVesion_name(String vesion_name) {
		this.vesion_name = vesion_name;
	}
	public String getVesion_decs() {
		return vesion_decs;
	}
	public void setVesion_decs(String vesion_decs) {
		this.vesion_decs = vesion_decs;
	}
	public List<AdInfo> getAdlist() {
		return adlist;
	}
	public void setAdlist(List<AdInfo> adlist) {
		this.adlist = adlist;
	}
}
