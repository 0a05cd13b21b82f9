/*
 * Holds only the booking list, with no status fields. The list stays null if the reply has none.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 我的订位列表(/mybooking.aspx)的应答。
 */
public class MyBookListRsp {
	private List<BookingInfo> booking_list = null;

	public List<BookingInfo> getBooking_list() {
		return booking_list;
	}

	public void setBooking_list(List<BookingInfo> booking_list) {
		this.booking_list = booking_list;
	}
}
