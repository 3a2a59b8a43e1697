package com.amap.api.fence;

import android.app.PendingIntent;

import com.amap.api.location.DPoint;

import java.util.List;

/** Stand-in for AMap's geofence manager interface, as GeoFenceManagerWrapper implements it. */
public interface GeoFenceManagerBase {
	PendingIntent createPendingIntent(String action);

	void setActivateAction(int activateAction);

	void setGeoFenceListener(GeoFenceListener geoFenceListener);

	void addRoundGeoFence(DPoint centerPoint, float radius, String customId);

	void addPolygonGeoFence(List<DPoint> pointList, String customId);

	void addNearbyGeoFence(String keyword, String poiType, DPoint centerPoint, float aroundRadius, int size, String customId);

	void addKeywordGeoFence(String keyword, String poiType, String city, int size, String customId);

	void addDistrictGeoFence(String districtName, String customId);

	void removeGeoFence();

	boolean removeGeoFence(GeoFence fence);

	List<GeoFence> getAllGeoFence();

	void setGeoFenceAble(String customId, boolean isEnable);

	void pauseGeoFence();

	void resumeGeoFence();

	boolean isPause();
}
