/*
 * Takeaway entry settings received from the server: a name, a view value, an open flag and a URL,
 * all strings that stay null until set.
 */
package com.drarivan.types;

/**
 * 外卖信息
 */
public class TakeawayRsp {
	private String appname = null;
	private String appview = null;
	/**
	 * This open flag is text, not a boolean, so callers compare its string value.
	 */
	private String isopen = null;
	private String url = null;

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
	public String getIsopen() {
		return isopen;
	}
	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
