/*
 * Result of restaurant synchronization: the return code and message, the time stamp of this update
 * and the list of restaurant records.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 餐厅同步返回
 */
public class UpdateRestRsp implements BaseType {
	/**
	 * retcode and retmsg start as empty strings rather than null, so reading them before parsing
	 * never yields null. lastupdatetime and the list start as null instead.
	 */
	private String retcode = "";
	private String retmsg = "";
	private String lastupdatetime = null;
	private List<RestaurantInfo> restaurant_info_list = null;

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
	public String getLastupdatetime() {
		return lastupdatetime;
	}
	public void setLastupdatetime(String lastupdatetime) {
		this.lastupdatetime = lastupdatetime;
	}
	public List<RestaurantInfo> getRestaurant_info_list() {
		return restaurant_info_list;
	}
	public void setRestaurant_info_list(List<RestaurantInfo> restaurant_info_list) {
		this.restaurant_info_list = restaurant_info_list;
	}
}
