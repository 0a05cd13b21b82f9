/*
 * Holds only the restaurant list, with no status fields. The list stays null if the reply has
 * none.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 空闲餐桌查询(/querybranchlist.aspx)的应答。
 */
public class FreeRestTableRsp {
	private List<FreeRestTableInfo> restaurant_list = null;

	public List<FreeRestTableInfo> getRestaurant_list() {
		return restaurant_list;
	}

	public void setRestaurant_list(List<FreeRestTableInfo> restaurant_list) {
		this.restaurant_list = restaurant_list;
	}
}
