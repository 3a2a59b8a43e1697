/*
 * Fences are added at once, with no check of centre, radius or point list, and the listener hears
 * ADDGEOFENCE_SUCCESS before the add call returns, whereas AMap reports bad parameters as an
 * error; pause and resume only flip a flag.
 */
package com.amap.api.col.sl3;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.fence.GeoFenceManagerBase;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's geofence manager: keeps the fences, their enabled state and the pause state.
 * District, keyword and nearby fences are looked up on AMap's server, which is not here, so they
 * answer ERROR_CODE_FAILURE_CONNECTION.
 */
public class a implements GeoFenceManagerBase {
	private final Context context;
	private final List<GeoFence> fences = new ArrayList<>();
	private GeoFenceListener listener;
	private boolean pause;

	public a(Context context) {
		this.context = context;
	}

	@Override
	public PendingIntent createPendingIntent(String action) {
		Intent intent = new Intent(action).setPackage(context.getPackageName());
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public void setActivateAction(int activateAction) {
		// Fences are not watched here (no AMap positioning), so no action is ever sent.
	}

	@Override
	public void setGeoFenceListener(GeoFenceListener geoFenceListener) {
		listener = geoFenceListener;
	}

	@Override
	public void addRoundGeoFence(DPoint centerPoint, float radius, String customId) {
		add(new GeoFence(customId, GeoFence.TYPE_ROUND, centerPoint, radius, null));
	}

	@Override
	public void addPolygonGeoFence(List<DPoint> pointList, String customId) {
		add(new GeoFence(customId, GeoFence.TYPE_POLYGON, null, 0, pointList));
	}

	@Override
	public void addNearbyGeoFence(String keyword, String poiType, DPoint centerPoint, float aroundRadius, int size, String customId) {
		answer(new ArrayList<GeoFence>(), GeoFence.ERROR_CODE_FAILURE_CONNECTION, customId);
	}

	@Override
	public void addKeywordGeoFence(String keyword, String poiType, String city, int size, String customId) {
		answer(new ArrayList<GeoFence>(), GeoFence.ERROR_CODE_FAILURE_CONNECTION, customId);
	}

	@Override
	public void addDistrictGeoFence(String districtName, String customId) {
		answer(new ArrayList<GeoFence>(), GeoFence.ERROR_CODE_FAILURE_CONNECTION, customId);
	}

	private void add(GeoFence fence) {
		fences.add(fence);
		answer(Collections.singletonList(fence), GeoFence.ADDGEOFENCE_SUCCESS, fence.getCustomId());
	}

	private void answer(List<GeoFence> list, int errorCode, String customId) {
		if (listener != null) {
			listener.onGeoFenceCreateFinished(list, errorCode, customId);
		}
	}

	@Override
	public void removeGeoFence() {
		fences.clear();
	}

	@Override
	public boolean removeGeoFence(GeoFence fence) {
		return fences.remove(fence);
	}

	@Override
	public List<GeoFence> getAllGeoFence() {
		return new ArrayList<>(fences);
	}

	@Override
	public void setGeoFenceAble(String customId, boolean isEnable) {
		for (GeoFence fence : fences) {
			if (fence.getCustomId().equals(customId)) {
				fence.setAble(isEnable);
			}
		}
	}

	@Override
	public void pauseGeoFence() {
		pause = true;
	}

	@Override
	public void resumeGeoFence() {
		pause = false;
	}

	@Override
	public boolean isPause() {
		return pause;
	}
}
