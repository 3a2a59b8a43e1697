package com.amap.api.services.traffic;

/** Stand-in for AMap's traffic search types. */
public class TrafficSearch {
	public interface OnTrafficSearchListener {
		void onRoadTrafficSearched(TrafficStatusResult result, int errorCode);
	}
}
