package com.amap.api.location;

import android.content.Context;

/** Stand-in for AMap's location client: each call goes through LocationManagerWrapper. */
public class AMapLocationClient {
	private final LocationManagerBase manager;

	/**
	 * A null context fails here with a NullPointerException from getApplicationContext, unlike
	 * AMap's client, which checks it and throws IllegalArgumentException.
	 */
	public AMapLocationClient(Context context) {
		manager = new LocationManagerWrapper(context.getApplicationContext(), null);
	}

	public void setLocationOption(AMapLocationClientOption option) {
		manager.setLocationOption(option);
	}

	public void setLocationListener(AMapLocationListener listener) {
		manager.setLocationListener(listener);
	}

	public void startLocation() {
		manager.startLocation();
	}

	public void stopLocation() {
		manager.stopLocation();
	}

	public void onDestroy() {
		manager.onDestroy();
	}

	public boolean isStarted() {
		return manager.isStarted();
	}
}
