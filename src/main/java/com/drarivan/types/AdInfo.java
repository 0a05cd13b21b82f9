/*
 * Holds one advertising image entry as three strings, all null until set, with no logic.
 */
package com.drarivan.types;

import java.io.Serializable;

/**
 * 广告图：islink为"1"时adurl为链接
 */
public class AdInfo implements Serializable {
	private String imageurl = null;
	/**
	 * Compared as text, so only the exact string "1" marks a link. Null or any other value does
	 * not.
	 */
	private String islink = null;
	private String adurl = null;

	public String getImageurl() {
		return imageurl;
	}
	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
	public String getIslink() {
		return islink;
	}
	public void setIslink(String islink) {
		this.islink = islink;
	}
	public String getAdurl() {
		return adurl;
	}
	public void setAdurl(String adurl) {
		this.adurl = adurl;
	}
}
