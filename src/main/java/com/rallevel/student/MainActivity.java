/*
 * Hosts one JsBridge web view that loads the portal page and acts as its native side. registerFun
 * exposes named handlers the page calls for scanning, login, payment, sharing, location, storage
 * and notifications, while native code calls the page's own handlers such as onBack, onMessage and
 * whoami. Requests that finish later park the page's CallBackFunction in mCallBack or
 * LocationCallBack and answer it from onActivityResult, a ShareSDK listener, the EventBus payment
 * event or the location listener. Runtime permissions go through EasyPermissions with one request
 * code per feature. A main-thread Handler retries the page after load errors and is handed to the
 * websocket client.
 */
package com.rallevel.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallevel.student.bean.ChoosePoiResModel;
import com.rallevel.student.bean.JsBridgeData;
import com.rallevel.student.bean.MessageEvent;
import com.rallevel.student.bean.NaviDataReq;
import com.rallevel.student.bean.NoticeDataReq;
import com.rallevel.student.bean.PrePayDataReq;
import com.rallevel.student.bean.ShareReqModel;
import com.rallevel.student.bean.WXLoginResModel;
import com.rallevel.student.map.MapActivity;
import com.rallevel.student.util.Base64Utils;
import com.rallevel.student.util.CalendarUtils;
import com.rallevel.student.util.DialogUtils;
import com.rallevel.student.util.MapUtils;
import com.rallevel.student.util.NotificationUtils;
import com.rallevel.student.util.ToastUtils;
import com.rallevel.student.websocketclient.MyWebsocketClient;
import com.rallevel.student.websocketclient.ReportMsg;
import com.rallevel.student.websocketclient.ReportMsgData;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks to react to denials, and AMapLocationListener so that
 * one-shot fixes arrive in onLocationChanged.
 */
public class MainActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, AMapLocationListener {

    /**
     * Start page, loaded by initWebView on creation and again on each retry.
     */
    public static final String TARGETURL = "https://portal.example:8081/";
    /**
     * Bundled offline page, shown after a main-frame load error while a retry is scheduled.
     */
    public static final String ERRORURL = "file:///android_asset/noNet.html";
    public static final int REQUEST_ALLNEED_PERM = 100;
    public static final int REQUEST_CAMERA_PERM = 101;
    public static final int REQUEST_IMEI_PERM = 102;
    public static final int REQUEST_ACCESS_FINE_LOCATION_PERM = 103;
    public static final int REQUEST_WRITE_CALENDAR = 104;
    public static final int REQUEST_WRITE_SD = 105;
    public static final int REQUEST_READ_SD = 106;
    /**
     * Activity result codes checked in onActivityResult; they must not clash with the permission
     * codes above.
     */
    public static final int REQUEST_CODE_CAMERA = 111;
    public static final int FILE_CHOOSER_RESULT_CODE = 112;
    public static final int REQUEST_CODE_MAP =113 ;
    /**
     * Pending callback from the older openFileChooser overloads; answered once in
     * onActivityResult, then set to null.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; answered in onActivityResultAboveL, which takes
     * priority when both are set.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;

    @Bind(R.id.js_webview)
    BridgeWebView bridgeWebView;
    /**
     * Location client built in initLocationService; stopped in onPause and destroyed in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Reply channel shared by the scan, wxLogin, choosePoi and wxPay handlers; each overwrites it,
     * so a result always goes to whichever of these the page started last, and it is not cleared
     * after use.
     */
    CallBackFunction mCallBack;
    /**
     * Kept apart from mCallBack so location fixes never land on another pending request;
     * stopLocation sets it to null to end replies.
     */
    CallBackFunction LocationCallBack;
    /**
     * WeChat API instance registered in onCreate; wxPay sends the built PayReq through it.
     */
    private IWXAPI wxApi;
    /**
     * Handler message codes; only MSG_RECONNECT_WEB is posted in this class, the others can only
     * come from the websocket client the handler is passed to.
     */
    private final int MSG_RECONNECT_WEB = 1;
    private final int MSG_RECONNECT_WEBSOCKET = 2;
    private final int MSG_SENDTOJS = 3;
    private final int MSG_CALL_WHO_AM_I = 4;
    @Bind(R.id.buttom_edt)
    LinearLayout buttom_edt;

    /**
     * Created during construction on the main thread, so handleMessage runs on the main looper and
     * may touch the web view directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECONNECT_WEB:
                    // Connectivity is checked again so the cache mode matches the network at retry
                    // time.
                    initWebView(isNetworkConnected(MainActivity.this));
                    break;
                case MSG_RECONNECT_WEBSOCKET:
                    // Rebuilds the socket with the same web view and handler, keeping it wired to
                    // this activity.
                    MyWebsocketClient.getInstance().initSockect(bridgeWebView, handler);
                    break;
                case MSG_SENDTOJS:
                    // msg.obj must be a String; it is forwarded unchanged to the page's onMessage
                    // handler.
                    final String message = (String) msg.obj;
                    bridgeWebView.callHandler("onMessage", message, new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("url", "onMessage onCallBack: data=" + data);
                        }
                    });
                    Log.i("url", "onMessage: end");
                    break;
                case MSG_CALL_WHO_AM_I:
                    bridgeWebView.callHandler("whoami", "", new CallBackFunction() {
                        @Override
                        public void onCallBack(String data) {
                            Log.i("url", "whoami: data=" + data);
                            Gson gson = new Gson();
                            // The page replies with a JsBridgeData whose Data field holds the
                            // numeric user id; a non-numeric value makes Long.parseLong throw
                            // NumberFormatException inside this callback.
                            JsBridgeData jsBridgeData = gson.fromJson(data, JsBridgeData.class);
                            String id = jsBridgeData.getData();
                            // Builds ReportMsg(0) carrying the user id, e.g. Data "42" gives
                            // userid 42, and sends it as JSON over the socket.
                            ReportMsg reportMsg = new ReportMsg(0);
                            reportMsg.setUserid(Long.parseLong(id));
                            MyWebsocketClient.getInstance().sendMsg(gson.toJson(reportMsg));
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // On Lollipop and later the layout extends under a transparent status bar; LAYOUT_STABLE
        // keeps the insets steady while system bars change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        AndroidBug5497Workaround.assistActivity(this);

        // Registered so onMoonEvent receives payment results; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Binding must come before initWebView, which dereferences bridgeWebView and registers
        // every bridge handler on it.
        ButterKnife.bind(this);
        boolean isNetwork = isNetworkConnected(this);
        initWebView(isNetwork);
        initLocationService();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");

        // Calls a page handler right after the page load was queued and shows whatever the page
        // answers as a toast.
        bridgeWebView.callHandler("functionFromJs11", "Android消息", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Toast.makeText(MainActivity.this,data,Toast.LENGTH_SHORT).show();
            }
        });

        // Asks for all six permissions up front; each feature task below still checks and requests
        // again when used.
        preRequestPermissions();
        // Opens the websocket, handing it the web view and the handler whose codes 2 to 4 serve
        // it.
        MyWebsocketClient.getInstance().initSockect(bridgeWebView, handler);
    }

    /**
     * Prepares but does not start the client; startLocation runs it after the permission check,
     * and one-shot mode means each start yields a single fix in onLocationChanged.
     */
    private void initLocationService() {
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //只定位一次。
        mLocationOption.setOnceLocation(true);

        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
    }

    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" +
                resources.getResourcePackageName(id) +
                "/" +
                resources.getResourceTypeName(id) +
                "/" +
                resources.getResourceEntryName(id);
        return uriPath;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reached from the page's startLocation handler; once code 103 is granted EasyPermissions
     * calls this again, so the fix starts without the page retrying.
     */
    @AfterPermissionGranted(REQUEST_ACCESS_FINE_LOCATION_PERM)
    public void locationTask() {
        Log.i("url", "locationTask: ");
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Have permission, do the thing!
            startLocation();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求定位权限",
                    REQUEST_ACCESS_FINE_LOCATION_PERM, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Opens CameraActivity for a scan; its result string returns to onActivityResult under
     * REQUEST_CODE_CAMERA and goes to mCallBack.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERM)
    public void cameraTask() {
        Log.i("url", "cameraTask: ");
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            // Have permission, do the thing!
            Intent intent = new Intent(this, CameraActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求相机权限",
                    REQUEST_CAMERA_PERM, Manifest.permission.CAMERA);
        }
    }

    //需要电话状态的权限
    @AfterPermissionGranted(REQUEST_IMEI_PERM)
    public void imeiTask(CallBackFunction callBackFunction) {
        Log.i("url", "imeiTask: ");
        // With permission the device id goes straight to the page's callback; without it only the
        // request is made and the page gets no reply.
        if (EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
            // Have permission, do the thing!
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            String strIMEI = tm.getDeviceId();
            callBackFunction.onCallBack(strIMEI);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求读取手机状态权限",
                    REQUEST_IMEI_PERM, Manifest.permission.READ_PHONE_STATE);
        }
    }

    @AfterPermissionGranted(REQUEST_WRITE_CALENDAR)
    public void calendarTask(String title, String desc, long time) {
        Log.i("url", "calendarTask: ");
        // title, desc and time come from the addCalendar handler; without permission this call
        // only issues the request and keeps none of the values.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_CALENDAR)) {
            // Have permission, do the thing
            CalendarUtils.addCalendarEvent(this, title,desc,time);
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求读写日历权限",
                    REQUEST_WRITE_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        }
    }

    @AfterPermissionGranted(REQUEST_WRITE_SD)
    public void saveImgTask(String data) {//data=图片的base64编码
        Log.i("url", "saveImgTask: ");
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            // Saves under an ykt folder at the external storage root, created on first use; the
            // file name is the current time in milliseconds, e.g. 1700000000000.png, so saves in
            // different milliseconds never collide.
            String dirPath = Environment.getExternalStorageDirectory() + "/ykt";
            File appFile = new File(dirPath);
            if (!appFile.exists()) {
                appFile.mkdirs();
            }
            String filePath = dirPath + "/" + System.currentTimeMillis() + ".png";
            // data arrives with backslashes already stripped by the saveImg handler; the boolean
            // from Base64Utils picks the toast.
            boolean isSaved = Base64Utils.base64ToFile(data, filePath);
            if (isSaved) {
                ToastUtils.showToast("保存成功！");
            } else {
                ToastUtils.showToast("保存失败！");
            }
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求读写SD卡权限",
                    REQUEST_WRITE_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @AfterPermissionGranted(REQUEST_READ_SD)
    public void openReadSD() {
        // Both storage permissions are needed before the picker opens; a denial for code 106
        // answers the pending upload with null in onPermissionsDenied.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openImageChooserActivity();
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "需要请求读写SD卡权限",
                    REQUEST_READ_SD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

        // Each feature code gets its own toast; REQUEST_ALLNEED_PERM matches none of these
        // branches.
        if (REQUEST_IMEI_PERM == requestCode) {
            Toast.makeText(this, "请求读取手机串号权限拒绝！", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CAMERA_PERM) {
            Toast.makeText(this, "请求读取相机权限拒绝！", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_ACCESS_FINE_LOCATION_PERM) {
            Toast.makeText(this, "请求定位权限拒绝！", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_WRITE_CALENDAR) {
            Toast.makeText(this, "请求读写日历权限拒绝！", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_WRITE_SD) {
            Toast.makeText(this, "请求读取权限拒绝！", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_READ_SD) {
            // Feeds a cancelled chooser result through onActivityResult so the web view's pending
            // upload callback receives null and is cleared instead of staying pending.
            onActivityResult(FILE_CHOOSER_RESULT_CODE, RESULT_CANCELED, null);
        }

        for (String perm : perms) {
            Log.i("url", "onPermissionsDenied: " + perm);
        }
        // Once any permission is marked don't-ask-again only the system settings page can grant
        // it, so a dialog offers to open it.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "一些权限被拒绝可能导致APP的某些功能无法正常使用,是否打开设置页面重新授权？")
                    .setTitle("权限申请")
                    .setPositiveButton("确认")
                    .setNegativeButton("取消", null)
                    .build()
                    .show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }


    /**
     * If any one of the six is missing, all six are requested together under code 100; with all
     * granted nothing happens.
     */
    public void preRequestPermissions() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)
                || !EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_CALENDAR)
                || !EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
                || !EasyPermissions.hasPermissions(this, Manifest.permission.READ_PHONE_STATE)
                || !EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || !EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(this, "为了保证程序的正常运行需要请求一些权限", REQUEST_ALLNEED_PERM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_CALENDAR, Manifest.permission.CAMERA,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Runs from onCreate and again on every MSG_RECONNECT_WEB retry, so each call reapplies
     * settings, installs fresh clients, reloads TARGETURL and re-registers every bridge handler.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(boolean isNetwork) {
        WebSettings webSettings = bridgeWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);//开启 database storage API 功能

        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setAllowContentAccess(true);//是否允许在WebView中访问内容URL（Content Url）
        webSettings.setAppCacheEnabled(true);//设置应用程序缓存 API 的使用状态
        // 1024 * 1024 * 50 = 52,428,800 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 50);//缓存最大为50M

        // getDir creates an app-private folder named app_cache in the app's data directory.
        String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        Log.i("url", "initWebView: appCacheDir=" + appCacheDir);
        webSettings.setAppCachePath(appCacheDir);//设置Application缓存目录

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//使用缓存
        // Offline, cached copies are served even when stale, and the network is tried only for
        // uncached resources.
        if (!isNetwork) {
            ToastUtils.showToast("请检查网络，网络连接失败！");
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //优先读取缓存数据

        }

        webSettings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持内容重新布局

        bridgeWebView.requestFocus();
        // Messages the page sends without a handler name go to this DefaultHandler.
        bridgeWebView.setDefaultHandler(new DefaultHandler());
        bridgeWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Grants double the space asked for, e.g. 4 MB needed gives an 8 MB quota.
                quotaUpdater.updateQuota(spaceNeeded * 2);
            }

            // The openFileChooser overloads are not overrides; pre-Lollipop WebViews look them up
            // by signature. Each stores the callback and goes through the storage permission
            // check.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                openReadSD();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                openReadSD();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                openReadSD();
            }

            // Returning true commits this app to answering filePathCallback, which
            // onActivityResultAboveL or the READ_SD denial path does.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                uploadMessageAboveL = filePathCallback;
                openReadSD();
                return true;
            }

        });
        // The page load is queued before the BridgeWebViewClient below is installed.
        bridgeWebView.loadUrl(TARGETURL);

        bridgeWebView.setWebViewClient(new BridgeWebViewClient(bridgeWebView) {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.i("url", "onPageStarted: 页面开始加载!url=" + url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.i("url", "onPageFinished: 页面加载完毕!url=" + url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On M and later this old callback returns at once, so the request-based overload
                // is the only one that schedules a retry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Android6及以上由另一个 onReceivedError 处理
                    return;
                } else {
                    Log.i("url", "onReceivedError: ");
                    // Shows the local error page now and reruns initWebView after 10,000 ms; if
                    // that load fails as well, the cycle repeats.
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT_WEB, 10000);
                    bridgeWebView.loadUrl(ERRORURL);
                }
            }

            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(view, req, rerr);
                // Only main-frame failures swap in the error page; a failed image or script leaves
                // the page as it is.
                if (req.isForMainFrame()) {//只会在Android6及以上调用
                    Log.i("url", "onReceivedError: 只会在Android6及以上调用");
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT_WEB, 10000);
                    bridgeWebView.loadUrl(ERRORURL);
                }
            }
        });
        // Handlers are registered last, after the page load has been queued.
        registerFun();
    }

    /**
     * Each name is what the page passes to callHandler; JsBridge supplies the data string and the
     * reply function, and handlers needing a later result store that function in mCallBack or
     * LocationCallBack.
     */
    private void registerFun() {
        bridgeWebView.registerHandler("scan", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "handler: data：" + data);
                mCallBack = function;
                cameraTask();
            }
        });
        bridgeWebView.registerHandler("imeiTask", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "handler: data：" + data);
                imeiTask(function);
            }
        });
        bridgeWebView.registerHandler("addCalendar", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "handler: data：" + data);
                // data is title_desc_millis split on underscores, e.g. Exam_Room 3_1700000000000
                // gives title Exam, desc Room 3 and that millisecond time; fewer than three parts
                // throws ArrayIndexOutOfBoundsException, and extra underscores shift the fields.
                String[] strs = data.split("_");
                String title = strs[0];
                String desc = strs[1];
                long time = Long.parseLong(strs[2]);
                calendarTask(title, desc, time);
            }
        });
        bridgeWebView.registerHandler("share", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "handler: share data=" + data);
                // Removes every backslash so an escaped JSON string parses, e.g. {\"Data\":{...}}
                // becomes {"Data":{...}}; backslashes inside values are lost as well.
                String data2 = data.replace("\\", "");
                JsonParser parser = new JsonParser();
                Log.i("url", "handler: data2=" + data2);
                JsonObject json = parser.parse(data2).getAsJsonObject();
                // Share fields sit under Data; a missing Data key leaves pagedataObject null, and
                // toString then throws.
                JsonObject pagedataObject = json.getAsJsonObject("Data");
                Gson gson = new Gson();
                Log.i("url", "handler: pagedataObject=" + pagedataObject.toString());
                ShareReqModel shareModel = gson.fromJson(pagedataObject.toString(), ShareReqModel.class);
                doShare(shareModel);
            }
        });
        bridgeWebView.registerHandler("saveImg", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "handler: data==" + data);
                // The same backslash stripping as share, applied to the base64 image text.
                String data2 = data.replace("\\", "");
                saveImgTask(data2);
            }
        });
        bridgeWebView.registerHandler("wxLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The login JSON, or onError / onCancel, arrives later on this stored function.
                mCallBack = function;
                wxLogin();
            }
        });

        bridgeWebView.registerHandler("saveAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // 获取当前应用的SharedPreferences,然后保存data字段到SharedPreferences
                SharedPreferences sharedPreferences = getSharedPreferences("ykt", MODE_PRIVATE);
                // Stores the account string as-is under key account in the private ykt
                // preferences; apply writes to disk asynchronously and the page gets no reply.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("account", data);
                editor.apply();
            }
        });

        bridgeWebView.registerHandler("getAccount", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SharedPreferences sharedPreferences = getSharedPreferences("ykt", MODE_PRIVATE);
                // Empty string when nothing has been saved yet.
                String account = sharedPreferences.getString("account", "");
                function.onCallBack(account);
            }
        });

        bridgeWebView.registerHandler("clickAd", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {//data={"Data":"...","Action":"clickAd"}
                Log.i("url", "handler: data=" + data);
                Gson gson = new Gson();
                // data looks like {"Data":url,"Action":"clickAd"}; the Data value becomes the url
                // extra for ThirdAdActivity.
                JsBridgeData jsBridgeData = gson.fromJson(data, JsBridgeData.class);
                Log.i("url", "handler: jsBridgeData.toString()=" + jsBridgeData.toString());
                Intent intent = new Intent(MainActivity.this, ThirdAdActivity.class);
                intent.putExtra("url", jsBridgeData.getData());
                startActivity(intent);
            }
        });

        bridgeWebView.registerHandler("choosePoi", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // MapActivity returns lat, lon, position and adCode, which onActivityResult turns
                // into ChoosePoiResModel JSON for this callback.
                mCallBack = function;
                Intent intent = new Intent(MainActivity.this, MapActivity.class);
                startActivityForResult(intent, REQUEST_CODE_MAP);
            }
        });

        bridgeWebView.registerHandler("toast", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                // Toasts have to be shown on the UI thread, so the work is posted there.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(data);
                        Log.i("url", "handler: toast=" + data);
                    }
                });

            }
        });

        // 微信支付
        bridgeWebView.registerHandler("wxPay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "handler: data=" + data);
                mCallBack = function;
                Gson gson = new Gson();
                // The page's JSON maps to PrePayDataReq; getReq supplies the form fields sent to
                // the prepay endpoint.
                PrePayDataReq prePayReq = gson.fromJson(data, PrePayDataReq.class);
                Log.i("url", "handler: " + prePayReq.toString());
                try {
                    // Only URL-encoding the request field can throw here; the exception is printed
                    // and the page gets no reply.
                    postAsynHttp(prePayReq);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        bridgeWebView.registerHandler("startLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LocationCallBack = function;
                locationTask();
            }
        });

        bridgeWebView.registerHandler("stopLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                stopLocation();
            }
        });

        bridgeWebView.registerHandler("putTextIntoClip", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                // Copies the Data field of {"Data":...} to the clipboard.
                JsBridgeData jsBridgeData = gson.fromJson(data, JsBridgeData.class);
                putTextIntoClip(jsBridgeData.getData());
            }
        });

        bridgeWebView.registerHandler("clearCache", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // true also deletes disk cache files, not only the in-memory cache.
                if (bridgeWebView != null) {
                    bridgeWebView.clearCache(true);
                }
            }
        });

        bridgeWebView.registerHandler("openNavigation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Gson gson = new Gson();
                NaviDataReq naviDataReq = gson.fromJson(data, NaviDataReq.class);
                // Latitude, longitude and destination name come from the request's Data object.
                MapUtils.openGaoDeMap(MainActivity.this, naviDataReq.getData().getLat(), naviDataReq.getData().getLon(), naviDataReq.getData().getDesname());
            }
        });

        bridgeWebView.registerHandler("sendMsgToServer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                Log.i("url", "sendMsgToServerhandler: data=" + data);
                Gson gson = new Gson();
                ReportMsgData reportMsgData = gson.fromJson(data, ReportMsgData.class);
                // Only the inner Data object is serialized and sent over the socket; the page gets
                // success as soon as sendMsg returns, not after any server reply.
                String reportMsgData2 = gson.toJson(reportMsgData.getData());
                MyWebsocketClient.getInstance().sendMsg(reportMsgData2);
                function.onCallBack("success");
            }
        });

        bridgeWebView.registerHandler("notifyMsg", new BridgeHandler() {
            @Override
            public void handler(final String data, CallBackFunction function) {
                Log.i("url", "registerHandler handler: data=" + data);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Gson gson = new Gson();
                        // Builds and shows a notification from the title and content in Data, with
                        // the app icon.
                        NoticeDataReq noticeDataReq = gson.fromJson(data, NoticeDataReq.class);
                        Log.i("url", "handler: 发送普通通知栏消息");
                        NotificationUtils notificationUtils = new NotificationUtils(MainActivity.this, R.mipmap.icon, noticeDataReq.getData().getTitle(), noticeDataReq.getData().getContent());
                        notificationUtils.notifyed();
                    }
                });

            }
        });
        bridgeWebView.registerHandler("setEdtVisible", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // View visibility must change on the UI thread.
                        buttom_edt.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        bridgeWebView.registerHandler("setEdtGone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // GONE hides the bottom bar and frees its layout space for the web view.
                        buttom_edt.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Opens a system picker for any openable image; the choice returns under
     * FILE_CHOOSER_RESULT_CODE.
     */
    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A scan result arrives as the result extra; a null intent, e.g. when CameraActivity
        // closes without one, sends nothing to the page.
        if (requestCode == REQUEST_CODE_CAMERA && intent != null) {
            String data = intent.getStringExtra("result");
            Log.i("url", "onActivityResult: data=" + data);
            if (mCallBack != null) {
                mCallBack.onCallBack(data);
            }
        }
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // Nothing to do if no chooser is pending, e.g. after its callback was already
            // answered.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // null on cancel or a missing intent, so the older callback is still answered.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The Lollipop-style callback wins; only one of the two is answered per result.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // Set to null so a new chooser can start; each callback is answered exactly once.
                uploadMessage = null;
            }
        }

        if (requestCode == REQUEST_CODE_MAP) {
            // A cancelled pick sends no reply; with RESULT_OK the intent must be non-null, and
            // missing coordinates default to 0.
            if (resultCode == RESULT_OK) {
                double lat = intent.getDoubleExtra("lat", 0);
                double lon = intent.getDoubleExtra("lon", 0);
                String position = intent.getStringExtra("position");
                String adCode = intent.getStringExtra("adCode");
                ChoosePoiResModel model = new ChoosePoiResModel();
                model.setLat(lat);
                model.setLon(lon);
                model.setPosition(position);
                model.setAdCode(adCode);
                Log.i("url", "onActivityResult: " + model.toString());
                Gson gson = new Gson();
                if (mCallBack != null) {
                    // Replies with ChoosePoiResModel as JSON holding lat, lon, position and
                    // adCode.
                    mCallBack.onCallBack(gson.toJson(model));
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Only a chooser result with a pending callback is handled.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple selection arrives as ClipData with one URI per item, e.g. three picked
                // images give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a data string is also present, its single parsed URI replaces the clip
                // list.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // results stays null on cancel or missing data, which the WebView takes as no file chosen.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show it.
     */
    long exitTime = 0;

    @Override
    public void onBackPressed() {
        Log.i("url", "onCallBack: 用户点击返回键。。。");
        // super is never called, so back never closes the activity unless the page answers main.
        bridgeWebView.callHandler("onBack", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (data != null && data.equals("main")) {
                    // Two presses within 3 s exit, e.g. toast at t=0, a press at 2000 ms finishes,
                    // a press at 3500 ms only shows the toast again and resets the timer.
                    if (System.currentTimeMillis() - exitTime > 3000) {
                        ToastUtils.showToast("再按一次退出程序！");
                        exitTime = System.currentTimeMillis();
                    } else {
                        finish();
                    }
                } else {
                    Log.i("url", "onCallBack: 用户点击返回键。。。");
                }
            }
        });
    }

    private void putTextIntoClip(String data) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // The label is fixed; data is the text users will paste.
            ClipData clipData = ClipData.newPlainText("simple text copy", data);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showToast("复制成功！");
        } else {
            ToastUtils.showToast("复制失败！");
        }
    }

    private void postAsynHttp(PrePayDataReq prePayReq) throws UnsupportedEncodingException {
        // The loading dialog stays up until onFailure, a failure inside wxPay, or a payment result
        // in onMoonEvent hides it.
        DialogUtils.showLoading(this);
        Log.i("url", "postAsynHttp: prePayReq=" + prePayReq.toString());
        OkHttpClient client = new OkHttpClient();
        // request is URL-encoded as UTF-8 before FormBody applies its own form encoding, so the
        // server receives it encoded twice.
        FormBody formBody = new FormBody.Builder()
                .add("total_fee", prePayReq.getReq().getTotal_fee())
                .add("out_trade_no", prePayReq.getReq().getOut_trade_no())
                .add("body", prePayReq.getReq().getBody())
                .add("request", URLEncoder.encode(prePayReq.getReq().getRequest(), "utf-8"))
                .build();
        Request request = new Request.Builder()
                .url("https://portal.example:8080/pay/prepay.do")
                .post(formBody)
                .build();

        Call call = client.newCall(request);
        // enqueue runs the call on OkHttp's threads; both callbacks run off the UI thread, hence
        // runOnUiThread for UI work.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("支付失败！");
                        DialogUtils.hideLoading(MainActivity.this);
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it; the HTTP status is not checked, so
                // any body goes to wxPay.
                String str = response.body().string();
                Log.i("url", "onResponse: str=" + str);
                wxPay(str);
            }
        });
    }

    private void wxPay(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A retcode key marks a server error explained by retmsg; without it all seven payment
            // fields must be present, or getString throws JSONException, caught below.
            if (!json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                // This path leaves the loading dialog up; onMoonEvent hides it when a payment
                // result code arrives.
                wxApi.sendReq(req);
            } else {
                Log.i("url", "返回错误" + json.getString("retmsg"));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.hideLoading(MainActivity.this);
                        ToastUtils.showToast("支付失败！");
                    }
                });
            }
        } catch (Exception e) {
            Log.i("url", "异常：" + e.getMessage());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.hideLoading(MainActivity.this);
                    ToastUtils.showToast("支付失败！");
                }
            });
        }
    }

    /**
     * Logs every value of the QQ login result; only error and cancel reply to mCallBack, with the
     * strings onError and onCancel.
     */
    public void qqLogin() {
        Log.i("url", "wxLogin: ");
        Platform plat = ShareSDK.getPlatform(QQ.NAME);

        plat.setPlatformActionListener(new PlatformActionListener() {
            /**执行登录完成时调用此回调方法*/
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Set<String> keys = hashMap.keySet();
                for (String key : keys) {
                    Object value = hashMap.get(key);
                    Log.i("url", "onComplete: value=" + value);
                }
            }

            /**登录遇到错误时的回调*/
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("url", "XW onError: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onCallBack("onError");
                        }
                    }
                });
            }

            /**登录取消时调用此回调方法*/
            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("url", "WX onCancel: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onCallBack("onCancel");
                            ToastUtils.showToast("登录取消！");
                        }
                    }
                });
            }
        });
        plat.showUser(null);//执行登录，登录后在回调里面获取用户资料
    }

    public void wxLogin() {
        Log.i("url", "wxLogin: ");
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        plat.setPlatformActionListener(new PlatformActionListener() {
            /**执行登录完成时调用此回调方法*/
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Copies the WeChat user fields into WXLoginResModel; sex must be an Integer in
                // the map, or the cast throws ClassCastException.
                WXLoginResModel wxLoginResModel = new WXLoginResModel();
                wxLoginResModel.setUnionid((String) hashMap.get("unionid"));
                wxLoginResModel.setNickname((String) hashMap.get("nickname"));
                try {
                    // The avatar URL is URL-encoded before going into the model; an encoding
                    // failure leaves it unset.
                    wxLoginResModel.setHeadimgurl(URLEncoder.encode((String) hashMap.get("headimgurl"), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                wxLoginResModel.setSex((Integer) hashMap.get("sex"));
                wxLoginResModel.setOpenid((String) hashMap.get("openid"));
                wxLoginResModel.setProvince((String) hashMap.get("province"));
                wxLoginResModel.setLanguage((String) hashMap.get("language"));
                wxLoginResModel.setCity((String) hashMap.get("city"));
                wxLoginResModel.setCountry((String) hashMap.get("country"));

                Log.i("url", "onComplete: " + wxLoginResModel.toString());
                Gson gson = new Gson();
                // Serialized here, then replied on the UI thread, so the page receives the model
                // as a JSON string.
                final String json = gson.toJson(wxLoginResModel);
                Log.i("url", "onComplete: json:" + json);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 获取到登录信息
                        mCallBack.onCallBack(json);
                    }
                });
            }

            /**登录遇到错误时的回调*/
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("url", "XW onError: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onCallBack("onError");
                            ToastUtils.showToast("登录取消！");
                        }
                    }
                });
            }

            /**登录取消时调用此回调方法*/
            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("url", "WX onCancel: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mCallBack != null) {
                            mCallBack.onCallBack("onCancel");
                            ToastUtils.showToast("登录取消！");
                        }
                    }
                });
            }
        });
        plat.showUser(null);
    }

    private void doShare(ShareReqModel shareModel) {
        Log.i("url", "doShare: shareModel=" + shareModel.toString());
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(shareModel.getTitle());
        sp.setText(shareModel.getText());
        try {
            String decodeImgUrl = URLDecoder.decode(shareModel.getImageUrl(), "utf-8");
            sp.setImageUrl(decodeImgUrl);//客户端网络图片分享
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sp.setUrl(shareModel.getUrl());
        sp.setTitleUrl(shareModel.getUrl());  //网友点进链接后，可以看到分享的详情
        sp.setShareType(shareModel.getShareType());
        String platformName = getPlatformName(shareModel.getPlatformName());
        // Unsupported platform names show a coming-soon toast and nothing is shared.
        if (platformName.equals("")) {
            ToastUtils.showToast("敬请期待！");
            return;
        }
        Platform plat = ShareSDK.getPlatform(platformName);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.i("url", "onComplete: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("分享成功！");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.i("url", "onError: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("分享失败！");

                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.i("url", "onCancel: ");
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("分享取消！");
                    }
                });
            }
        }); // 设置分享事件回调
        // 执行图文分享
        plat.share(sp);
    }

    /**
     * Maps the page's platform string to a ShareSDK name; anything else, e.g. QQ, gives an empty
     * string, and a null name throws NullPointerException from the String switch.
     */
    private String getPlatformName(String platformName) {
        switch (platformName) {
            case "Wechat":
                return Wechat.NAME;
            case "WechatMoments":
                return WechatMoments.NAME;
            case "WechatFavorite":
                return WechatFavorite.NAME;
            case "QZone":
                return QZone.NAME;
            default:
                return "";
        }
    }

    /**
     * false for a null context, a missing ConnectivityManager or no active network; otherwise
     * isAvailable of the active network decides.
     */
    private boolean isNetworkConnected(Context context) {
        boolean available = false;
        if (context != null) {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                Toast.makeText(context, "访问网络权限失败！", Toast.LENGTH_SHORT).show();
            } else {
                // 获取网络连接管理的对象
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null) {
                    // 判断当前网络是否已经连接
                    available = info.isAvailable();
                }
            }
        }
        return available;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop EventBus delivery, stop and destroy the location client, then close
        // the websocket.
        super.onDestroy();
        Log.i("url", "onDestroy: ");
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        //如果AMapLocationClient是在当前Activity实例化的，
        if (null != mlocationClient && mlocationClient.isStarted()) {
            //如果调用了stopLocation方法，则定位请求会被移除。
            mlocationClient.stopLocation();
        }
        //在Activity的onDestroy中执行AMapLocationClient的onDestroy
        if (null != mlocationClient) {
            mlocationClient.onDestroy();
        }

        // 断开长链接
        MyWebsocketClient.getInstance().closeConnection();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("url", "onStart: ");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops whenever the activity leaves the foreground; the page has to ask again
        // after resuming.
        Log.i("url", "onPause: ");
        //如果AMapLocationClient是在当前Activity实例化的，
        if (null != mlocationClient && mlocationClient.isStarted()) {
            //如果调用了stopLocation方法，则定位请求会被移除。
            mlocationClient.stopLocation();
        }
    }

    /**
     * Delivered on the main thread, so toasts and the dialog are touched directly; the raw code
     * goes to mCallBack as text, e.g. -2 becomes "-2", whichever request last stored it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        Log.i("url", "onMoonEvent: errCode=" + messageEvent.getCode());
        if (mCallBack != null) {
            mCallBack.onCallBack(messageEvent.getCode() + "");
        }
        // Codes other than these three still reach the page but leave the loading dialog up.
        if (messageEvent.getCode() == BaseResp.ErrCode.ERR_OK) {
            ToastUtils.showToast("支付成功！");
            DialogUtils.hideLoading(this);
        }
        if (messageEvent.getCode() == BaseResp.ErrCode.ERR_COMM) {
            ToastUtils.showToast("支付失败！");
            DialogUtils.hideLoading(this);
        }
        if (messageEvent.getCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showToast("支付取消！");
            DialogUtils.hideLoading(this);
        }
    }

    /**
     * Relies on initLocationService having run; called only after the permission check in
     * locationTask.
     */
    private void startLocation() {
        mlocationClient.startLocation();
    }

    private void stopLocation() {
        if (null != mlocationClient && mlocationClient.isStarted()) {
            //如果调用了stopLocation方法，则定位请求会被移除。
            mlocationClient.stopLocation();
        }
        // Cleared even when the client was not running, so a late fix is not sent to the page.
        LocationCallBack = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Error code 0 means success; failures are only logged and the page gets no reply.
            if (aMapLocation.getErrorCode() == 0) {
                int locationType = aMapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                double latitude = aMapLocation.getLatitude();//获取纬度
                double longitude = aMapLocation.getLongitude();//获取经度
                float accuracy = aMapLocation.getAccuracy();//获取精度信息
                Log.i("url", "onLocationChanged: longitude=" + aMapLocation.getAddress());
                Log.i("url", "onLocationChanged: accuracy=" + aMapLocation.getProvince());
                Log.i("url", "onLocationChanged: ==============" + aMapLocation.getCity());
                Log.i("url", "onLocationChanged: ==============" + aMapLocation.getStreet());
                Log.i("url", "onLocationChanged: ==============" + aMapLocation.getAdCode());

                if (LocationCallBack != null) {
                    // Replies lat,lon,adCode,address joined by commas, e.g.
                    // 31.2,121.5,<adCode>,<address>; a comma inside the address adds extra fields.
                    LocationCallBack.onCallBack(latitude + "," + longitude + "," + aMapLocation.getAdCode() + "," + aMapLocation.getAddress());
                }
            } else {
                //定位失败
                Log.i("url", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }

}
