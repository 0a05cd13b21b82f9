/*
 * Holds a city's display name and code as two strings that stay null until set.
 */
package com.drarivan.types;

/**
 * 城市
 */
public class CityInfo {
	private String cityname = null;
	private String citycode = null;

	public String getCityname() {
		return cityname;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public String getCitycode() {
		return citycode;
	}
	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}
}
