/*
 * Latitude and longitude kept as strings exactly as given, both null until set; nothing here
 * parses or checks them.
 */
package com.drarivan.types;

/**
 * 定位信息（经纬度字符串）
 */
public class StLocationInfo {
	private String latitude = null;
	private String longitude = null;

	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
