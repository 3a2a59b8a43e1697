/*
 * Tests MainActivity's location, place-picking and navigation jobs under Robolectric by faking the
 * system services each job reads. Each test builds a Bridge, with Bridge.PERMISSIONS granted or
 * with none, and calls a job by name. It then supplies the fake input: a simulated GPS fix,
 * programmed geocoder results, an activity result or an installed app. Finally it checks the reply
 * stored for the call id, or the intent or toast the job produced. tearDown finishes whatever
 * Bridge the test stored, so each test must assign the field first.
 */
package com.rallevel.student;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rallevel.student.map.MapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationMapJobsTest {
    /**
     * Assigned by every test and finished in tearDown; if it were left null, tearDown would throw
     * a NullPointerException.
     */
    private Bridge bridge;

    @After
    public void tearDown() throws Exception {
        bridge.finish();
    }

    /**
     * Builds a Chinese-locale address whose first address line is a fixed province, city and
     * district prefix followed by the name. The location test expects that whole line at the end
     * of its reply, and the place-picking test expects the feature name as "position".
     */
    static Address place(String name, double lat, double lon) {
        Address a = new Address(Locale.CHINA);
        a.setFeatureName(name);
        a.setAddressLine(0, "浙江省杭州市西湖区" + name);
        a.setAdminArea("浙江省");
        a.setLocality("杭州市");
        a.setThoroughfare("文三路");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    @Test
    public void startLocationSendsFixWithAddressOnceAndStopClearsIt() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // Uses Bridge.field with field names to reach the client behind the activity's location
        // client, so its geocoder can be programmed before the job starts.
        Object client = Bridge.field(bridge.activity.mlocationClient, "manager", "locationClient");
        shadowOf((Geocoder) Bridge.field(client, "geocoder")).setFromLocation(Arrays.asList(place("学校", 30.27, 120.12)));
        // The returned id is the key that bridge.reply later looks up.
        String id = bridge.call("startLocation", "");
        assertTrue(bridge.activity.mlocationClient.isStarted());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.12);
        fix.setAccuracy(10);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The fix has the same coordinates as the programmed address, so the reply joins latitude,
        // longitude, an empty third field and the address line: 30.27,120.12,,<line>.
        shadowOf(lm).simulateLocation(fix);
        Bridge.await(() -> bridge.reply(id) != null);
        assertEquals("30.27,120.12,,浙江省杭州市西湖区学校", bridge.reply(id));
        // One delivered fix is enough to leave the client stopped.
        assertFalse(bridge.activity.mlocationClient.isStarted());

        // A second start with no fix, followed by stopLocation, must stop the client and also
        // clear the activity's LocationCallBack.
        bridge.call("startLocation", "");
        bridge.call("stopLocation", "");
        assertFalse(bridge.activity.mlocationClient.isStarted());
        assertNull(bridge.activity.LocationCallBack);
    }

    @Test
    public void locationWithoutPermissionAsksAndWithoutProviderReportsError() {
        bridge = new Bridge();
        // With no permission granted, startLocation requests fine location under the activity's
        // request code instead of starting.
        bridge.call("startLocation", "");
        assertEquals(MainActivity.REQUEST_ACCESS_FINE_LOCATION_PERM, shadowOf(bridge.activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // All four providers are disabled, so even with permission no source can produce a fix.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER, LocationManager.FUSED_PROVIDER}) {
            lm.setProviderEnabled(provider, false);
        }
        String id = bridge.call("startLocation", "");
        // No reply reaches the page; the only trace is an error code in the log under tag "url".
        assertNull(bridge.reply(id));
        assertFalse(bridge.activity.mlocationClient.isStarted());
        assertTrue(ShadowLog.getLogsForTag("url").toString().contains("ErrCode:13"));
    }

    @Test
    public void choosePoiListsGeocodedPlacesAndReturnsThePickedOne() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // choosePoi starts MapActivity for a result; the reply comes only after that result is
        // delivered.
        String id = bridge.call("choosePoi", "");
        ShadowActivity main = shadowOf(bridge.activity);
        Intent pick = main.getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), pick.getComponent().getClassName());

        // Robolectric does not launch started activities, so MapActivity is built by hand from the
        // captured intent.
        final MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        shadowOf((Geocoder) Bridge.field(map, "inputtips", "search", "delegate", "geocoder")).setFromLocation(
                Arrays.asList(place("西湖", 30.25, 120.14), place("西溪湿地", 30.27, 120.06)));
        // The content view's children are expected in this order: keyword box, empty-state text,
        // result list.
        LinearLayout layout = (LinearLayout) shadowOf(map).getContentView();
        final EditText keyword = (EditText) layout.getChildAt(0);
        final TextView empty = (TextView) layout.getChildAt(1);
        final ListView list = (ListView) layout.getChildAt(2);

        // Typing and then clearing checks that an empty keyword shows the prompt text and an empty
        // list, with no results left over.
        keyword.setText("西");
        keyword.setText("");
        Bridge.await(() -> "请输入地点关键字".equals(empty.getText().toString()) && list.getCount() == 0);
        keyword.setText("西湖");
        Bridge.await(() -> list.getCount() == 2);
        // Position 1 picks the second place, 西溪湿地. The map then finishes, and its result is passed
        // back to the main activity by hand.
        list.performItemClick(null, 1, 1);
        assertTrue(map.isFinishing());
        main.receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        // The reply is JSON holding the picked place's lat and lon, its feature name as position,
        // and an empty adCode.
        assertEquals("{\"lat\":30.27,\"lon\":120.06,\"position\":\"西溪湿地\",\"adCode\":\"\"}", bridge.reply(id));

        id = bridge.call("choosePoi", "");
        // A cancelled result with no intent leaves the new call unanswered.
        main.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(bridge.reply(id));
    }

    @Test
    public void openNavigationHandsDestinationToAMapAppOrToastsWhenMissing() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // The destination name contains a space; it must come back unchanged in the dname query
        // parameter.
        String data = "{\"Data\":{\"lat\":30.25,\"lon\":120.14,\"desname\":\"西湖 景区\"}}";
        bridge.call("openNavigation", data);
        // No installed app can handle the navigation intent yet, so the job only toasts.
        assertEquals("请先安装高德地图", Bridge.toast());

        // Registers an activity for ACTION_VIEW on the navigation app's URI scheme so the second
        // call's intent resolves.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("androidamap");
        Bridge.install("com.autonavi.minimap/.Route", filter);
        bridge.call("openNavigation", data);
        // The started intent targets the installed package with host "route"; dlat, dlon and dname
        // are copied from the Data object.
        Intent nav = shadowOf(bridge.activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", nav.getPackage());
        assertEquals("route", nav.getData().getHost());
        assertEquals("30.25", nav.getData().getQueryParameter("dlat"));
        assertEquals("120.14", nav.getData().getQueryParameter("dlon"));
        assertEquals("西湖 景区", nav.getData().getQueryParameter("dname"));
    }
}
