/*
 * Wraps a list of AdInfo entries with the usual retcode/retmsg pair. The class is Serializable,
 * and so are its elements.
 */
package com.drarivan.types;

import java.io.Serializable;
import java.util.List;

/**
 * 广告图列表
 */
public class AdInfoRsp implements Serializable {
	private String retcode = "";
	private String retmsg = "";
	/**
	 * Stays null when the reply carries no list, so null-check it before iterating.
	 */
	private List<AdInfo> piclist = null;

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
	public List<AdInfo> getPiclist() {
		return piclist;
	}
	public void setPiclist(List<AdInfo> piclist) {
		this.piclist = piclist;
	}
}
