/*
 * Carries one booking row from the server as plain strings, plus a boolean del flag that only the
 * client sets. There is no logic beyond the getters and setters.
 */
package com.drarivan.types;

/**
 * 我的订位列表中的一条订位；del 为客户端的删除标记，不在应答里。
 */
public class BookingInfo {
	/**
	 * Every server value is a string, counts and dates included. Callers parse them and must
	 * handle null for any field the reply left out.
	 */
	private String booking_id = null;
	private String restaurant_id = null;
	private String restaurant_name = null;
	/**
	 * book_date, sign_time and create_date stay as text in the server's format. Compare or sort
	 * them only after parsing into dates, since no format is fixed here.
	 */
	private String book_date = null;
	private String time_code = null;
	private String table_type = null;
	private String person = null;
	private String status = null;
	private String sign_time = null;
	private String create_date = null;
	/**
	 * table_id and table_code are stored side by side, and nothing here ties one to the other.
	 */
	private String table_id = null;
	private String table_code = null;
	/**
	 * Starts false, so a freshly parsed booking is never marked. Only setDel changes it.
	 */
	private boolean del = false;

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

	public String getRestaurant_name() {
		return restaurant_name;
	}

	public void setRestaurant_name(String restaurant_name) {
		this.restaurant_name = restaurant_name;
	}

	public String getBook_date() {
		return book_date;
	}

	public void setBook_date(String book_date) {
		this.book_date = book_date;
	}

	public String getTime_code() {
		return time_code;
	}

	public void setTime_code(String time_code) {
		this.time_code = time_code;
	}

	public String getTable_type() {
		return table_type;
	}

	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}

	public String getPerson() {
		return person;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSign_time() {
		return sign_time;
	}

	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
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

	public boolean isDel() {
		return del;
	}

	public void setDel(boolean del) {
		this.del = del;
	}
}
