/*
 * Reads and writes string values in a private SharedPreferences file named by the caller.
 */
package com.drarivan.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 参数保存工具（SharedPreferences）
 */
public class SharePreferenceUtil {
	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public String getSpParam(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setSpParam(String key, String value) {
		// commit writes synchronously, and its success result is dropped.
		sp.edit().putString(key, value).commit();
	}

	/** 清除全部参数 */
	public void clear() {
		// Removes every key in this file, not only the ones set through this class.
		sp.edit().clear().commit();
	}
}
