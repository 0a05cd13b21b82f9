// Stand-in for Baidu LocSDK's BDLocation: one position fix.
package com.baidu.location;

public class BDLocation {
	/** locType of a fix from GPS. */
	public static final int TypeGpsLocation = 61;
	/** locType when no position could be had. */
	public static final int TypeCriteriaException = 62;
	/** locType of a fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private double latitude;
	private double longitude;
	private int locType = TypeCriteriaException;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public void setLocType(int locType) {
		this.locType = locType;
	}
}
