package com.rallevel.student;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.rallevel.student.websocketclient.MyWebsocketClient;

import org.java_websocket.client.WebSocketClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity from the launcher and plays the page through the bridge's URLs (README). */
class Bridge {
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final BridgeWebView web;
    /** What the WebView loaded at start, before the page finished loading. */
    final String startUrl;
    private int calls;

    Bridge(String... granted) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(granted);
        controller = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        activity = controller.get();
        web = activity.findViewById(R.id.js_webview);
        startUrl = lastUrl();
        client().onPageFinished(web, startUrl);
    }

    /** Destroys the activity and waits until its websocket has closed, so that the next test starts anew. */
    void finish() throws Exception {
        WebSocketClient socket = (WebSocketClient) field(MyWebsocketClient.getInstance(), "mWebSocketClient");
        controller.pause().stop().destroy();
        if (socket != null) socket.closeBlocking();
    }

    WebViewClient client() {
        return shadowOf(web).getWebViewClient();
    }

    String lastUrl() {
        return shadowOf(web).getLastLoadedUrl();
    }

    /** The page calls a handler; returns the id that the app answers under. */
    String call(String handler, String data) {
        String id = "page_" + ++calls;
        client().shouldOverrideUrlLoading(web, "jsbridge://call?handler=" + handler + "&id=" + id + "&data=" + Uri.encode(data));
        return id;
    }

    /** The app's answer to the page's call id, if it is the last thing the page got. */
    String reply(String id) {
        String prefix = "javascript:WebViewJavascriptBridge._reply(\"" + id + "\",\"";
        String url = lastUrl();
        return url != null && url.startsWith(prefix) ? Uri.decode(url.substring(prefix.length(), url.length() - 2)) : null;
    }

    /** The page answers the app's last callHandler, which must be the named one; returns its data. */
    String answer(String handler, String data) {
        String prefix = "javascript:WebViewJavascriptBridge._call(\"" + handler + "\",\"";
        String url = lastUrl();
        assertTrue(url, url.startsWith(prefix));
        String[] parts = url.substring(prefix.length()).split("\",\"");
        client().shouldOverrideUrlLoading(web, "jsbridge://reply?id=" + parts[0] + "&data=" + Uri.encode(data));
        return Uri.decode(parts[1].substring(0, parts[1].length() - 2));
    }

    /** Follows private fields, as the app's objects hold each other. */
    static Object field(Object target, String... path) throws Exception {
        for (String name : path) {
            java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            target = field.get(target);
        }
        return target;
    }

    /** Installs an app whose activity takes the filter's intents. */
    static void install(String component, IntentFilter filter) throws Exception {
        ComponentName activity = ComponentName.unflattenFromString(component);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(activity);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(activity, filter);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (work from other threads lands there). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
        }
        fail("timed out");
    }
}
