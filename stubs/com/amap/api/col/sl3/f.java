package com.amap.api.col.sl3;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Plain stand-in for AMap's location service (APS): a lifecycle around a binder, no positioning engine. */
public class f {
	private IBinder binder;

	public f(Context context) {
	}

	public void onCreate() {
		binder = new Binder();
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	public void onDestroy() {
		binder = null;
	}

	public IBinder onBind(Intent intent) {
		return binder;
	}
}
