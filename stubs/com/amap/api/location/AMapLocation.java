package com.amap.api.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

/** Stand-in for AMap's location: a fix with its error and Geocoder's address (no AMap server, so no adCode). */
public class AMapLocation extends Location {
	private final int errorCode;
	private final String errorInfo;
	private final Address address;

	public AMapLocation(Location location, int errorCode, String errorInfo, Address address) {
		super(location);
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
		this.address = address;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	/** 1: GPS, 5: network. */
	public int getLocationType() {
		// Every fix not from GPS gives 5 here, while AMap also reports other sources, such as 6
		// for a cell-tower fix.
		return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 5;
	}

	public String getAddress() {
		return address == null ? "" : address.getAddressLine(0);
	}

	public String getProvince() {
		return address == null ? "" : address.getAdminArea();
	}

	public String getCity() {
		return address == null ? "" : address.getLocality();
	}

	public String getStreet() {
		return address == null ? "" : address.getThoroughfare();
	}

	public String getAdCode() {
		return "";
	}
}
