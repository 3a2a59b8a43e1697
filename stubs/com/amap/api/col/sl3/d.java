/*
 * Only the mode and once-location options are read: continuous fixes come every 2000 ms whatever
 * interval the option sets, and each fix is geocoded even if the option asks for no address.
 */
package com.amap.api.col.sl3;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.IOException;
import java.util.List;

/**
 * Stand-in for AMap's location client: fixes come from Android's LocationManager and addresses
 * from Geocoder. Errors use AMap's codes: 12 no permission, 13 no provider, 14 the fix failed.
 */
public class d implements LocationListener {
	private final Context context;
	private final LocationManager manager;
	private final Geocoder geocoder;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private AMapLocation last;
	private boolean started;
	private int notificationId;

	public d(Context context, Intent intent) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context);
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void startLocation() {
		String provider = option.getLocationMode() == AMapLocationClientOption.AMapLocationMode.Device_Sensors
				? LocationManager.GPS_PROVIDER : manager.getBestProvider(new Criteria(), true);
		if (provider == null || !manager.isProviderEnabled(provider)) {
			fail(13, "定位失败，没有可用的定位服务");
			return;
		}
		try {
			if (option.isOnceLocation()) {
				manager.requestSingleUpdate(provider, this, Looper.getMainLooper());
			} else {
				manager.requestLocationUpdates(provider, 2000, 0, this, Looper.getMainLooper());
			}
			started = true;
		} catch (SecurityException e) {
			fail(12, "缺少定位权限");
		}
	}

	public void stopLocation() {
		manager.removeUpdates(this);
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public AMapLocation getLastKnownLocation() {
		return last;
	}

	/** The page's own geolocation runs in the WebView; here assistant location starts the native fixes. */
	public void startAssistantLocation() {
		startLocation();
	}

	public void startAssistantLocation(WebView webview) {
		startLocation();
	}

	public void stopAssistantLocation() {
		stopLocation();
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/**
	 * AMap also makes its location service a foreground service with this notification; here the
	 * notification is only posted.
	 */
	public void enableBackgroundLocation(int notificationId, Notification notification) {
		this.notificationId = notificationId;
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
	}

	public void disableBackgroundLocation(boolean removeNotification) {
		if (removeNotification) {
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		Address address = null;
		try {
			List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (list != null && !list.isEmpty()) {
				address = list.get(0);
			}
		} catch (IOException e) {
			address = null;
		}
		if (option.isOnceLocation()) {
			stopLocation();
		}
		deliver(new AMapLocation(location, 0, "success", address));
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (started) {
			stopLocation();
			fail(14, "定位失败，定位服务已关闭");
		}
	}

	private void fail(int errorCode, String errorInfo) {
		deliver(new AMapLocation(new Location(""), errorCode, errorInfo, null));
	}

	private void deliver(AMapLocation location) {
		last = location;
		if (listener != null) {
			listener.onLocationChanged(location);
		}
	}
}
