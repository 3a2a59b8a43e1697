/*
 * Forwards location client calls to one delegate built from a context and an Intent, with two
 * additions. A null listener is rejected before it reaches the delegate, and a static method sets
 * an API key that all clients share. Start and stop, last known location, assistant location and
 * background location calls go straight to the delegate.
 */
package com.amap.api.location;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.amap.api.col.sl3.d;

public class LocationManagerWrapper implements LocationManagerBase {
    /**
     * Stored as given, not reduced to the application context the way the geofence wrapper does.
     */
    Context context;
    d locationClient;

    public LocationManagerWrapper(Context context, Intent intent) {
        this.context = context;
        this.locationClient = new d(this.context, intent);
    }

    @Override
    public void setLocationOption(AMapLocationClientOption option) {
        this.locationClient.setLocationOption(option);
    }

    @Override
    public void setLocationListener(AMapLocationListener listener) {
        // Fails fast with IllegalArgumentException (the message says the listener argument must
        // not be null) instead of handing null to the delegate.
        if (listener == null) {
            throw new IllegalArgumentException("listener参数不能为null");
        }
        this.locationClient.setLocationListener(listener);
    }

    @Override
    public void startLocation() {
        this.locationClient.startLocation();
    }

    @Override
    public void stopLocation() {
        this.locationClient.stopLocation();
    }

    @Override
    public AMapLocation getLastKnownLocation() {
        return this.locationClient.getLastKnownLocation();
    }

    @Override
    public void startAssistantLocation() {
        this.locationClient.startAssistantLocation();
    }

    @Override
    public void startAssistantLocation(WebView webview) {
        this.locationClient.startAssistantLocation(webview);
    }

    @Override
    public void stopAssistantLocation() {
        this.locationClient.stopAssistantLocation();
    }

    /**
     * Needs no instance: it writes the key into a static field of AMapLocationClientOption, so the
     * value is shared by every client in the process.
     */
    public static void setApiKey(String apiKey) {
        AMapLocationClientOption.a = apiKey;
    }

    @Override
    public boolean isStarted() {
        return this.locationClient.isStarted();
    }

    @Override
    public void unRegisterLocationListener(AMapLocationListener listener) {
        // Unlike setLocationListener, there is no null check, so null goes straight to the
        // delegate.
        this.locationClient.unRegisterLocationListener(listener);

    }

    @Override
    public void onDestroy() {
        this.locationClient.onDestroy();
    }

    @Override
    public void disableBackgroundLocation(boolean removeNotification) {
        this.locationClient.disableBackgroundLocation(removeNotification);

    }

    @Override
    public void enableBackgroundLocation(int notificationId, Notification notification) {
        this.locationClient.enableBackgroundLocation(notificationId, notification);

    }

}
