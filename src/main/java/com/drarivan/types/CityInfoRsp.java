/*
 * Pairs the retcode/retmsg status, which starts as empty strings, with a list of CityInfo.
 */
package com.drarivan.types;

import java.util.List;

/**
 * 城市列表
 */
public class CityInfoRsp {
	private String retcode = "";
	private String retmsg = "";
	/**
	 * Stays null when the reply has no list, so null-check it before iterating.
	 */
	private List<CityInfo> citylist = null;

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
	public List<CityInfo> getCitylist() {
		return citylist;
	}
	public void setCitylist(List<CityInfo> citylist) {
		this.citylist = citylist;
	}
}
