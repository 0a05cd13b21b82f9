/*
 * Holds one table type and its free count, both as strings.
 */
package com.drarivan.types;

import java.io.Serializable;

/**
 * 某餐厅某类餐桌的空闲数量；table_type "0"小桌 "1"中桌 "2"大桌 "3"包房。
 */
public class FreeTableInfo implements Serializable {
	private String table_type = null;
	/**
	 * The count is text and null if absent, so parse it before comparing.
	 */
	private String free_number = null;

	public String getTable_type() {
		return table_type;
	}

	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}

	public String getFree_number() {
		return free_number;
	}

	public void setFree_number(String free_number) {
		this.free_number = free_number;
	}
}
