// Stand-in for Baidu's location SDK (com.baidu.location.LocationClientOption): keeps the options it is given.
package com.baidu.location;

public class LocationClientOption {
	boolean openGps;
	String coorType;
	int scanSpan;
	String addrType;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** "all" adds the address text to each fix. */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
