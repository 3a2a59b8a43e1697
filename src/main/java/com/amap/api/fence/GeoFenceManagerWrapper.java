/*
 * Exposes the geofence manager interface by forwarding every call, with the same arguments, to one
 * delegate built in the constructor. The wrapper keeps no fence state of its own: listeners,
 * fences, the activate action and the pause flag all live in the delegate, and it enforces any
 * call-order rules. Results, such as the boolean from removing a single fence and the fence list,
 * are returned exactly as the delegate gives them.
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;

import com.amap.api.col.sl3.a;
import com.amap.api.location.DPoint;

import java.util.List;

public class GeoFenceManagerWrapper implements GeoFenceManagerBase {
	/**
	 * Receives every call; assigned once in the constructor and never replaced.
	 */
	GeoFenceManagerBase manager;

	Context context;
	public GeoFenceManagerWrapper(Context context){
		// The delegate gets the application context rather than the one passed in, so it never
		// holds an Activity or Service that may be destroyed sooner; a null context fails here
		// with a NullPointerException.
		this.context = context.getApplicationContext();
		manager = new a(this.context);
	}
	@Override
	public PendingIntent createPendingIntent(String action) {
		return manager.createPendingIntent(action);
	}

	@Override
	public void setActivateAction(int activateAction) {
		manager.setActivateAction(activateAction);
	}

	@Override
	public void setGeoFenceListener(
			GeoFenceListener geoFenceListener) {
		manager.setGeoFenceListener(geoFenceListener);
	}

	
	@Override
	public void addRoundGeoFence(DPoint centerPoint, float radius,
			String customId) {
		manager.addRoundGeoFence(centerPoint, radius, customId);
	}

	@Override
	public void addPolygonGeoFence(List<DPoint> pointList, String customId) {
		manager.addPolygonGeoFence(pointList, customId);
	}

	@Override
	public void addNearbyGeoFence(String keyword, String poiType,
			DPoint centerPoint, float aroundRadius, int size, String customId) {
		manager.addNearbyGeoFence(keyword, poiType, centerPoint, aroundRadius, size, customId);
	}

	@Override
	public void addKeywordGeoFence(String keyword, String poiType, String city, int size, String customId) {
		manager.addKeywordGeoFence(keyword, poiType, city, size, customId);
	}

	@Override
	public void addDistrictGeoFence(String districtName, String customId) {
		manager.addDistrictGeoFence(districtName, customId);
	}
	@Override
	public void removeGeoFence() {
		manager.removeGeoFence();	
	}

	@Override
	public boolean removeGeoFence(GeoFence fence) {
		return manager.removeGeoFence(fence);
	}
	@Override
	public List<GeoFence> getAllGeoFence() {
		return manager.getAllGeoFence();
	}

	@Override
	public void setGeoFenceAble(String customId, boolean isEnable){
		manager.setGeoFenceAble(customId, isEnable);
	}
	@Override
	public void pauseGeoFence() {
		manager.pauseGeoFence();
	}

	@Override
	public void resumeGeoFence() {
		manager.resumeGeoFence();
	}

	@Override
	public boolean isPause() {
		return manager.isPause();
	}

}
