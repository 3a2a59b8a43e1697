package com.amap.api.fence;

import java.util.List;

/** Stand-in for AMap's listener of fence creation. */
public interface GeoFenceListener {
	void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode, String customId);
}
