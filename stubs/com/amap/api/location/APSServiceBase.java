package com.amap.api.location;

import android.content.Intent;
import android.os.IBinder;

/** Stand-in for AMap's location service interface, as APSServiceWrapper implements it. */
public interface APSServiceBase {
	void onCreate();

	int onStartCommand(Intent intent, int flags, int startId);

	void onDestroy();

	IBinder onBind(Intent intent);
}
