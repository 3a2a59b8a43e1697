package com.amap.api.location;

import android.app.Notification;
import android.webkit.WebView;

/** Stand-in for AMap's location manager interface, as LocationManagerWrapper implements it. */
public interface LocationManagerBase {
	void setLocationOption(AMapLocationClientOption option);

	void setLocationListener(AMapLocationListener listener);

	void startLocation();

	void stopLocation();

	AMapLocation getLastKnownLocation();

	void startAssistantLocation();

	void startAssistantLocation(WebView webview);

	void stopAssistantLocation();

	boolean isStarted();

	void unRegisterLocationListener(AMapLocationListener listener);

	void onDestroy();

	void disableBackgroundLocation(boolean removeNotification);

	void enableBackgroundLocation(int notificationId, Notification notification);
}
