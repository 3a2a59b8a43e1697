/*
 * Tests MainActivity's page-facing jobs: offline start and the error page, QR scanning through
 * CameraActivity, and device, calendar, account, clipboard and cache jobs. It also covers image
 * saving, toasts, the ad page, notifications, the bottom bar, the back key, the file chooser and
 * permission prompts. Each test builds a Bridge and triggers a job by name, or calls the activity
 * or its web clients directly. It then reads the outcome from Robolectric shadows: started
 * intents, toasts, content resolver inserts, notifications, looper-posted view changes and the
 * last loaded URL. Activities started for a result are built by hand from the captured intent, and
 * their results are handed back with receiveResult. tearDown requires the bridge field to be set.
 */
package com.rallevel.student;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {
    /**
     * Assigned by every test and finished in tearDown.
     */
    private Bridge bridge;

    @After
    public void tearDown() throws Exception {
        bridge.finish();
    }

    @Test
    public void noNetworkUsesCacheAndLoadErrorShowsOfflinePageThenReloads() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection at startup, so creating the Bridge must toast
        // a network warning and switch the cache mode to LOAD_CACHE_ELSE_NETWORK.
        shadowOf(cm).setActiveNetworkInfo(null);
        bridge = new Bridge(Bridge.PERMISSIONS);
        assertEquals("请检查网络，网络连接失败！", Bridge.toast());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, bridge.web.getSettings().getCacheMode());

        // A main-frame error while loading TARGETURL must swap the page for ERRORURL. The request
        // comes from mainFrameRequest, and the error supplies code -2 and a resolver message.
        bridge.client().onReceivedError(bridge.web, mainFrameRequest(), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        assertEquals(MainActivity.ERRORURL, bridge.lastUrl());
        // Ten seconds of main-looper time is enough for the delayed reload that brings TARGETURL
        // back.
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(MainActivity.TARGETURL, bridge.lastUrl());
    }

    @Test
    public void scanReturnsDecodedQrTextAndNoCodeReturnsNothing() {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // scan starts CameraActivity for a result; the decoded text becomes the reply.
        String id = bridge.call("scan", "");
        ShadowActivity main = shadowOf(bridge.activity);
        Intent camera = main.getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        BitMatrix matrix;
        try {
            // ZXing encodes a known text into a 200x200 QR matrix; the checked exception is
            // rethrown as a test failure.
            matrix = new QRCodeWriter().encode("ykt://pay?id=42", BarcodeFormat.QR_CODE, 200, 200);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        int[] pixels = new int[200 * 200];
        // Index i maps to x = i % 200 and y = i / 200, so i = 201 is cell (1, 1). This row-major
        // order matches setPixels with stride 200; a set cell becomes opaque black, any other
        // opaque white.
        for (int i = 0; i < pixels.length; i++) pixels[i] = matrix.get(i % 200, i / 200) ? 0xFF000000 : 0xFFFFFFFF;
        Bitmap qr = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        qr.setPixels(pixels, 0, 200, 0, 0, 200, 200);

        ShadowActivity photo = takePhoto(camera, qr);
        main.receiveResult(camera, photo.getResultCode(), photo.getResultIntent());
        // The text decoded from the photo is what the page receives.
        assertEquals("ykt://pay?id=42", bridge.reply(id));

        id = bridge.call("scan", "");
        // A blank bitmap holds no code, so CameraActivity finishes without a result intent and the
        // call gets no reply.
        photo = takePhoto(camera, Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertNull(photo.getResultIntent());
        main.receiveResult(camera, photo.getResultCode(), photo.getResultIntent());
        assertNull(bridge.reply(id));
    }

    /**
     * Builds CameraActivity from the captured intent and checks that it asks for
     * ACTION_IMAGE_CAPTURE. It answers with the bitmap in the "data" extra, checks that the
     * activity finishes, and returns the shadow so the caller can read the result.
     */
    private static ShadowActivity takePhoto(Intent camera, Bitmap bitmap) {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, camera).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        Intent capture = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadow.receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
        assertTrue(controller.get().isFinishing());
        return shadow;
    }

    @Test
    public void imeiCalendarAccountAndClipJobsReachThePageAndSystem() {
        bridge = new Bridge(Bridge.PERMISSIONS);
        Context app = RuntimeEnvironment.getApplication();
        // The faked device id must come back as the imeiTask reply.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("867530900000001");
        assertEquals("867530900000001", bridge.reply(bridge.call("imeiTask", "")));

        // The fake cursor claims a first row and returns 3 for every getLong, so whatever calendar
        // id the job reads is 3; close does nothing.
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public long getLong(int column) {
                return 3L;
            }

            @Override
            public void close() {
            }
        });
        // The argument splits on underscores into title, description and start time in
        // milliseconds. The first insert must go to the Events table with calendar id 3.
        bridge.call("addCalendar", "期末考试_带上学生证_1767225600000");
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.getUri());
        ContentValues event = insert.getContentValues();
        assertEquals(3L, (long) event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("期末考试", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("带上学生证", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(1767225600000L, (long) event.getAsLong(CalendarContract.Events.DTSTART));

        // Before anything is saved, getAccount replies with an empty string. After saveAccount, it
        // returns the saved JSON text unchanged.
        assertEquals("", bridge.reply(bridge.call("getAccount", "")));
        bridge.call("saveAccount", "{\"user\":\"s1\"}");
        assertEquals("{\"user\":\"s1\"}", bridge.reply(bridge.call("getAccount", "")));

        // The Data string becomes the clipboard's first item, and a toast confirms the copy.
        bridge.call("putTextIntoClip", "{\"Data\":\"订单号 A1\"}");
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("订单号 A1", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", Bridge.toast());

        bridge.call("clearCache", "");
        assertTrue(shadowOf(bridge.web).wasClearCacheCalled());
    }

    @Test
    public void saveImgWritesPngUnderYktOrToastsFailure() {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // An eight-byte payload; the saved file must have exactly this length.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};
        File dir = new File(Environment.getExternalStorageDirectory(), "ykt");
        // A data URL prefix followed by base64; one successful save leaves exactly one .png file
        // in ykt under external storage.
        bridge.call("saveImg", "data:image/png;base64," + Base64.getEncoder().encodeToString(png));
        assertEquals("保存成功！", Bridge.toast());
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".png"));
        assertEquals(png.length, files[0].length());

        // Input that is not base64 gives the failure toast.
        bridge.call("saveImg", "不是base64");
        assertEquals("保存失败！", Bridge.toast());
    }

    @Test
    public void pageJobsOnScreenToastAdNotificationAndBottomBar() {
        bridge = new Bridge(Bridge.PERMISSIONS);
        bridge.call("toast", "请按时交作业");
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请按时交作业", Bridge.toast());

        // clickAd starts an activity for the Data URL. ThirdAdActivity, built from that intent,
        // loads the URL into the WebView that is the first child of its content view.
        bridge.call("clickAd", "{\"Data\":\"http://ad.example/x\",\"Action\":\"clickAd\"}");
        Intent ad = shadowOf(bridge.activity).getNextStartedActivity();
        ThirdAdActivity adActivity = Robolectric.buildActivity(ThirdAdActivity.class, ad).setup().get();
        WebView adView = (WebView) ((ViewGroup) adActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://ad.example/x", shadowOf(adView).getLastLoadedUrl());

        bridge.call("notifyMsg", "{\"Data\":{\"title\":\"通知\",\"content\":\"明天放假\"}}");
        // The notification is posted on the main looper. Its title and text come from Data, it
        // uses the app icon, and its channel must already exist.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("通知", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天放假", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.icon, n.getSmallIcon().getResId());
        assertTrue(nm.getNotificationChannel(n.getChannelId()) != null);

        // Both visibility jobs run on the main looper, so each is followed by an idle before
        // buttom_edt is checked.
        bridge.call("setEdtVisible", "");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, bridge.activity.findViewById(R.id.buttom_edt).getVisibility());
        bridge.call("setEdtGone", "");
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, bridge.activity.findViewById(R.id.buttom_edt).getVisibility());
    }

    @Test
    public void backKeyExitsOnSecondPressOnlyOnMainPage() {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // Each back press asks the page through onBack. The answer "detail" changes nothing, the
        // first "main" only toasts a hint, and the second "main" finishes the activity.
        bridge.activity.onBackPressed();
        bridge.answer("onBack", "detail");
        assertFalse(bridge.activity.isFinishing());
        bridge.activity.onBackPressed();
        bridge.answer("onBack", "main");
        assertEquals("再按一次退出程序！", Bridge.toast());
        assertFalse(bridge.activity.isFinishing());
        bridge.activity.onBackPressed();
        bridge.answer("onBack", "main");
        assertTrue(bridge.activity.isFinishing());
    }

    @Test
    public void fileChooserReturnsPickedImageOrNullToBothCallbackForms() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        WebChromeClient chrome = shadowOf(bridge.web).getWebChromeClient();
        // A one-slot holder lets the anonymous callback store the array that the assertion reads.
        final Uri[][] picked = new Uri[1][];
        chrome.onShowFileChooser(bridge.web, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                picked[0] = value;
            }
        }, null);
        Uri image = Uri.parse("content://media/external/images/media/7");
        Intent chooser = shadowOf(bridge.activity).getNextStartedActivityForResult().intent;
        Intent getContent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, getContent.getAction());
        assertEquals("image/*", getContent.getType());
        // An OK result carrying data is delivered as a one-element Uri array.
        shadowOf(bridge.activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[]{image}, picked[0]);

        // old starts non-null, so the final assertion proves that the cancel path writes null to
        // the single-Uri callback.
        final Uri[] old = {image};
        // The single-Uri openFileChooser form is found by reflection on the client's own class and
        // invoked directly.
        Method openFileChooser = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
        openFileChooser.setAccessible(true);
        openFileChooser.invoke(chrome, new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                old[0] = value;
            }
        });
        chooser = shadowOf(bridge.activity).getNextStartedActivityForResult().intent;
        shadowOf(bridge.activity).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(old[0]);
    }

    @Test
    public void permissionsAskedAtStartAndDenialsToastedOrSendToSettings() {
        bridge = new Bridge();
        // With nothing granted, startup requests the whole Bridge.PERMISSIONS set under
        // REQUEST_ALLNEED_PERM.
        ShadowActivity.PermissionsRequest asked = shadowOf(bridge.activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_ALLNEED_PERM, asked.requestCode);
        assertEquals(Bridge.PERMISSIONS.length, asked.requestedPermissions.length);

        // Without permission, imeiTask requests only READ_PHONE_STATE.
        bridge.call("imeiTask", "");
        asked = shadowOf(bridge.activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_IMEI_PERM, asked.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE), Arrays.asList(asked.requestedPermissions));

        // Without permission, the file chooser first requests storage access. Once the grant is
        // reported with two zeros (PERMISSION_GRANTED), the chooser opens.
        shadowOf(bridge.web).getWebChromeClient().onShowFileChooser(bridge.web, null, null);
        asked = shadowOf(bridge.activity).getLastRequestedPermission();
        assertEquals(MainActivity.REQUEST_READ_SD, asked.requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        bridge.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Intent chooser = shadowOf(bridge.activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        bridge.call("scan", "");
        // A camera denial toasts and shows a dialog. Clearing the started activities first makes
        // the settings intent the next one read after the positive button is clicked.
        bridge.activity.onRequestPermissionsResult(MainActivity.REQUEST_CAMERA_PERM,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请求读取相机权限拒绝！", Bridge.toast());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        shadowOf(bridge.activity).clearNextStartedActivities();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(bridge.activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.rallevel.student", settings.getDataString());
    }

    /**
     * A GET request for TARGETURL marked as main frame, with no redirect, no gesture and null
     * headers, which is what the error handler is given.
     */
    private static WebResourceRequest mainFrameRequest() {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(MainActivity.TARGETURL);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
