// Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): one location fix.
package com.baidu.location;

/**
 * Holds one location fix's latitude, longitude and address text, set once at construction.
 */
public class BDLocation {
	private final double latitude, longitude;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
