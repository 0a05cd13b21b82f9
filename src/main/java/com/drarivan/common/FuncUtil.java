/*
 * Static helpers for empty checks, mobile number format, MD5 hashing, URL completion against the
 * server base and date formatting. None of them keep state.
 */
package com.drarivan.common;

import android.widget.TextView;

import com.drarivan.api.GlobalAjaxApi;

import java.security.MessageDigest;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * 常用函数
 */
public class FuncUtil {

	/** 字符串为null或"" */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 集合为null或没有元素 */
	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	/** 数组为null或长度为0 */
	public static boolean isEmpty(Object[] arr) {
		return arr == null || arr.length == 0;
	}

	/** 输入框为null或内容为空 */
	public static boolean isEmpty(TextView tv) {
		// Only zero-length text counts as empty; whitespace such as " " does not.
		return tv == null || isEmpty(tv.getText().toString());
	}

	/** 手机号码：1开头的11位数字 */
	public static boolean checkMobile(String mobile) {
		// The whole string must be "1" followed by exactly ten digits, so a leading "+" or a
		// country code fails.
		return mobile != null && mobile.matches("^1\\d{10}$");
	}

	/** md5，32位小写十六进制 */
	public static String md5(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				// Masking turns the signed byte into 0–255 so each byte prints as two hex digits;
				// for example, byte -1 becomes "ff".
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Missing MD5 or UTF-8 support is wrapped in an unchecked exception, so callers need
			// no try block.
			throw new RuntimeException(e);
		}
	}

	/**
	 * 完整的http(s)地址原样返回，相对路径补上服务器地址
	 */
	public static String formatUrl(String url) {
		if (isEmpty(url)) {
			return url;
		}
		String lower = url.toLowerCase();
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			return url;
		}
		// The "xxh.server" system property overrides the base URL. A relative "img/a.png" and
		// "/img/a.png" both become base + "/img/a.png".
		String base = System.getProperty("xxh.server", GlobalAjaxApi.API_BASE_URL2);
		return url.startsWith("/") ? base + url : base + "/" + url;
	}

	/** 按格式输出时间 */
	public static String formatTime(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		// A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}

	/** 当前时间 */
	public static Timestamp getCurrTimestamp() {
		return new Timestamp(System.currentTimeMillis());
	}

	/** null转为"" */
	public static String dropNull(String str) {
		return str == null ? "" : str;
	}
}
