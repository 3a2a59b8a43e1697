/*
 * Publishes the application context through a static field at start-up and initialises ShareSDK
 * before any activity runs.
 */
package com.rallevel.student;

import android.app.Application;
import android.content.Context;

import cn.sharesdk.framework.ShareSDK;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ShareSDK.initSDK(this);
    }
}
