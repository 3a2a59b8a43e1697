/*
 * Starts AMap route navigation to given coordinates through its URI scheme, or shows a toast when
 * that app cannot take the intent.
 */
package com.rallevel.student.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class MapUtils {
    public static final String GAODE_PACKAGE = "com.autonavi.minimap";

    /**
     * 用高德地图导航到目的地（高德地图的公开 URI：androidamap://route）
     */
    public static void openGaoDeMap(Context context, double lat, double lon, String desname) {
        // Package name and destination name are URL-encoded; the coordinates are appended as the
        // doubles' decimal text.
        Uri uri = Uri.parse("androidamap://route?sourceApplication=" + Uri.encode(context.getPackageName())
                + "&dlat=" + lat + "&dlon=" + lon + "&dname=" + Uri.encode(desname) + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(GAODE_PACKAGE);
        // setPackage limits resolution to that one app, so null means it is not installed or has
        // no activity for this URI.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            ToastUtils.showToast("请先安装高德地图");
            return;
        }
        context.startActivity(intent);
    }
}
