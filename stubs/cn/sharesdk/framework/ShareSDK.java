package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in for ShareSDK: keeps the app's context and hands out platforms by name. */
public class ShareSDK {
    static Context context;

    public static void initSDK(Context context) {
        ShareSDK.context = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
