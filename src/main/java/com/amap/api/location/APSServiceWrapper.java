/*
 * Passes Android service lifecycle callbacks to one delegate built from the given context,
 * returning its start mode and binder unchanged; the wrapper adds no checks of its own.
 */
package com.amap.api.location;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.col.sl3.f;

public class APSServiceWrapper implements APSServiceBase {
	
	f service;

	public APSServiceWrapper(Context context){
		service = new f(context);
	}
	
	@Override
	public void onCreate() {
		service.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return service.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		service.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return service.onBind(intent);
	}

}
