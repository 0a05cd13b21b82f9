/*
 * Groups the free-table counts of one restaurant, keyed by restaurant_id. The class is
 * Serializable, and so is FreeTableInfo.
 */
package com.drarivan.types;

import java.io.Serializable;
import java.util.List;

/**
 * 一家餐厅的空闲餐桌；restInfo 不在应答里，由客户端从 GlobalParam.gl_restMap 填入。
 */
public class FreeRestTableInfo implements Serializable {
	private String restaurant_id = null;
	private List<FreeTableInfo> table_list = null;
	/**
	 * Not transient, so Java serialization of this object writes the attached restaurant too. It
	 * stays null until the client fills it.
	 */
	private RestaurantInfo restInfo = null;

	public String getRestaurant_id() {
		return restaurant_id;
	}

	public void setRestaurant_id(String restaurant_id) {
		this.restaurant_id = restaurant_id;
	}

	public List<FreeTableInfo> getTable_list() {
		return table_list;
	}

	public void setTable_list(List<FreeTableInfo> table_list) {
		this.table_list = table_list;
	}

	public RestaurantInfo getRestInfo() {
		return restInfo;
	}

	public void setRestInfo(RestaurantInfo restInfo) {
		this.restInfo = restInfo;
	}
}
