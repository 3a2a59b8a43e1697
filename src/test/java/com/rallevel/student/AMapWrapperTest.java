/*
 * Exercises the app's AMap wrapper classes under Robolectric the way the SDK and Unity call them.
 * The tests cover the location key and listener check, geofence creation and bookkeeping, distance
 * and input-tips searches both synchronously and through listeners, the route-POI and traffic
 * searches that must fail, and the Unity renderer's render flag and deferred resize. Callbacks
 * record into the answers list, and asynchronous results are awaited with Bridge.await, which
 * idles the main looper until a condition holds or ten seconds pass.
 */
package com.rallevel.student;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.location.Geocoder;
import android.view.MotionEvent;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.fence.GeoFenceManagerWrapper;
import com.amap.api.location.APSServiceWrapper;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.LocationManagerWrapper;
import com.amap.api.maps.UnityGLRenderer;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.dynamic.DistanceSearchWrapper;
import com.amap.api.services.dynamic.InputtipsSearchWrapper;
import com.amap.api.services.dynamic.RoutePOISearchWrapper;
import com.amap.api.services.dynamic.TrafficSearchWrapper;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;
import com.amap.api.services.traffic.RoadTrafficQuery;
import com.amap.api.services.traffic.TrafficSearch;
import com.amap.api.services.traffic.TrafficStatusResult;
import com.autonavi.amap.mapcore.DPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The AMap wrappers, called as AMap's SDK and Unity call them. */
@RunWith(RobolectricTestRunner.class)
public class AMapWrapperTest {
    /**
     * Robolectric's application context, passed to every wrapper under test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects callback results as strings or codes; JUnit makes a new instance for each test
     * method, so the list starts empty in each test.
     */
    private final List<Object> answers = new ArrayList<>();

    @Test
    public void locationWrapperKeepsApiKeyAndRejectsNullListener() {
        // setApiKey is static and the check reads a static field, so the key is not tied to any
        // wrapper instance.
        LocationManagerWrapper.setApiKey("key-1");
        assertEquals("key-1", AMapLocationClientOption.a);
        try {
            // A null context is accepted here; only the null listener must raise
            // IllegalArgumentException with exactly this message.
            new LocationManagerWrapper(context, null).setLocationListener(null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("listener参数不能为null", expected.getMessage());
        }
    }

    @Test
    public void geoFencesAreCreatedListedEnabledPausedAndRemoved() {
        GeoFenceManagerWrapper fences = new GeoFenceManagerWrapper(context);
        // The answers are checked right after the three create calls without waiting, so each
        // create must report to the listener synchronously.
        fences.setGeoFenceListener(new GeoFenceListener() {
            @Override
            public void onGeoFenceCreateFinished(List<GeoFence> list, int errorCode, String customId) {
                answers.add(customId + ":" + errorCode + ":" + list.size());
            }
        });
        fences.addRoundGeoFence(new com.amap.api.location.DPoint(30.27, 120.12), 200, "school");
        fences.addPolygonGeoFence(Arrays.asList(new com.amap.api.location.DPoint(30, 120),
                new com.amap.api.location.DPoint(30, 121), new com.amap.api.location.DPoint(31, 120)), "campus");
        // Round and polygon fences each report code 0 with one fence; the district fence must
        // report code 4 with an empty list, and it never appears in getAllGeoFence, which later
        // holds only the polygon.
        fences.addDistrictGeoFence("西湖区", "district");
        assertEquals(Arrays.asList("school:0:1", "campus:0:1", "district:4:0"), answers);

        // Fences are listed in creation order, round first and polygon second.
        List<GeoFence> all = fences.getAllGeoFence();
        assertEquals(GeoFence.TYPE_ROUND, all.get(0).getType());
        assertEquals(GeoFence.TYPE_POLYGON, all.get(1).getType());
        // Disabling goes by custom id and changes only the fence with that id.
        fences.setGeoFenceAble("school", false);
        assertFalse(fences.getAllGeoFence().get(0).isAble());
        assertTrue(fences.getAllGeoFence().get(1).isAble());
        fences.pauseGeoFence();
        assertTrue(fences.isPause());
        fences.resumeGeoFence();
        assertFalse(fences.isPause());
        // Removing one fence returns true and leaves the polygon; the no-argument overload then
        // removes the rest.
        assertTrue(fences.removeGeoFence(all.get(0)));
        assertEquals(1, fences.getAllGeoFence().size());
        fences.removeGeoFence();
        assertTrue(fences.getAllGeoFence().isEmpty());

        // The pending intent must be a broadcast carrying exactly the given action.
        PendingIntent pi = fences.createPendingIntent("com.rallevel.student.FENCE");
        assertTrue(shadowOf(pi).isBroadcastIntent());
        assertEquals("com.rallevel.student.FENCE", shadowOf(pi).getSavedIntent().getAction());
    }

    @Test
    public void distanceAndInputtipsSearchAnswerSyncAndThroughListener() throws Exception {
        DistanceSearchWrapper distance = new DistanceSearchWrapper(context);
        DistanceSearch.DistanceQuery query = new DistanceSearch.DistanceQuery();
        // The first origin equals the destination, so its distance is 0; the second lies one
        // degree of latitude further north, about 111 km, hence 110900 m within 300 m.
        query.setOrigins(Arrays.asList(new LatLonPoint(30, 120), new LatLonPoint(31, 120)));
        query.setDestination(new LatLonPoint(30, 120));
        DistanceResult result = distance.calculateRouteDistance(query);
        assertEquals(0, result.getDistanceResults().get(0).getDistance(), 0.01);
        assertEquals(110900, result.getDistanceResults().get(1).getDistance(), 300);
        // The same query runs again asynchronously, and its code reaches the listener through the
        // main looper that await idles.
        distance.setDistanceSearchListener(new DistanceSearch.OnDistanceSearchListener() {
            @Override
            public void onDistanceSearched(DistanceResult r, int code) {
                answers.add(code);
            }
        });
        distance.calculateRouteDistanceAsyn(query);
        Bridge.await(() -> answers.contains(AMapException.CODE_AMAP_SUCCESS));

        InputtipsSearchWrapper tips = new InputtipsSearchWrapper(context, new InputtipsQuery("西湖", "杭州"));
        assertEquals("西湖", tips.getQuery().getKeyword());
        // The input-tips wrapper looks places up through an Android Geocoder held in private
        // fields, reached by reflection along delegate then geocoder; Robolectric's shadow
        // supplies the address it returns.
        shadowOf((Geocoder) Bridge.field(tips, "delegate", "geocoder")).setFromLocation(
                Arrays.asList(LocationMapJobsTest.place("西湖", 30.25, 120.14)));
        // The synchronous call turns the first address into a Tip carrying its name and point.
        Tip tip = tips.requestInputtips().get(0);
        assertEquals("西湖", tip.getName());
        assertEquals(120.14, tip.getPoint().getLongitude(), 1e-9);
        // An empty keyword must throw with the invalid-parameter code instead of returning an
        // empty list; MapActivity treats that code as a prompt to type again.
        tips.setQuery(new InputtipsQuery("", "杭州"));
        try {
            tips.requestInputtips();
            fail();
        } catch (AMapException e) {
            assertEquals(AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER, e.getErrorCode());
        }

        final List<Tip> found = new ArrayList<>();
        // A second wrapper built with a listener instead of a query; requestInputtips(keyword,
        // city) answers through that listener asynchronously.
        tips = new InputtipsSearchWrapper(context, new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int code) {
                found.addAll(list);
            }
        });
        shadowOf((Geocoder) Bridge.field(tips, "delegate", "geocoder")).setFromLocation(
                Arrays.asList(LocationMapJobsTest.place("西溪", 30.27, 120.06)));
        tips.requestInputtips("西溪", "杭州");
        // Waits until the one geocoded place has reached the listener.
        Bridge.await(() -> found.size() == 1);
    }

    @Test
    public void plainStandInWrappersPassAnswersAndErrorsThrough() throws Exception {
        // The service wrapper answers START_STICKY and returns a binder until onDestroy, after
        // which onBind returns null.
        APSServiceWrapper aps = new APSServiceWrapper(context);
        aps.onCreate();
        assertEquals(Service.START_STICKY, aps.onStartCommand(null, 0, 1));
        assertTrue(aps.onBind(null) != null);
        aps.onDestroy();
        assertNull(aps.onBind(null));

        RoutePOISearchQuery query = new RoutePOISearchQuery();
        RoutePOISearchWrapper route = new RoutePOISearchWrapper(context, query);
        assertSame(query, route.getQuery());
        try {
            // The synchronous search must throw the unknown-host error; the asynchronous one below
            // must report code 1804 to its listener.
            route.searchRoutePOI();
            fail();
        } catch (AMapException e) {
            assertEquals(AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, e.getErrorCode());
        }
        route.setRoutePOISearchListener(new RoutePOISearch.OnRoutePOISearchListener() {
            @Override
            public void onRoutePoiSearched(RoutePOISearchResult result, int code) {
                answers.add("route:" + code);
            }
        });
        // No wait here; the route answer is awaited together with the traffic answer at the end.
        route.searchRoutePOIAsyn();

        TrafficSearchWrapper traffic = new TrafficSearchWrapper(context);
        try {
            traffic.loadTrafficByRoad(new RoadTrafficQuery());
            fail();
        } catch (AMapException e) {
            assertEquals(AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION, e.getErrorCode());
        }
        traffic.setTrafficSearchListener(new TrafficSearch.OnTrafficSearchListener() {
            @Override
            public void onRoadTrafficSearched(TrafficStatusResult result, int code) {
                answers.add("traffic:" + code);
            }
        });
        traffic.loadTrafficByRoadAsyn(new RoadTrafficQuery());
        // Both listener answers must arrive within the ten-second limit, in either order, since
        // containsAll is used.
        Bridge.await(() -> answers.containsAll(Arrays.asList("route:1804", "traffic:1804")));
    }

    @Test
    public void unityRendererBuildsMapResizesOnceAndStartsAnewAfterDestroy() {
        // getInstance hands out one shared renderer until onDestroy, and a fresh one has no render
        // pending.
        UnityGLRenderer renderer = UnityGLRenderer.getInstance();
        assertFalse(renderer.isNeedRenderer());
        renderer.setContext(context);
        // initAMap marks a render pending and the first renderAMap clears the mark.
        renderer.initAMap();
        assertTrue(renderer.isNeedRenderer());
        renderer.renderAMap();
        assertFalse(renderer.isNeedRenderer());

        // The visible rect starts at the display size; element 2 holds the width as x and the
        // height as y.
        DPoint[] rect = renderer.getVisibleRect();
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, rect[2].x, 0);
        // setSize is deferred: the rect keeps the display width until the next renderAMap, which
        // updates the same array in place to 640 by 480.
        renderer.setSize(640, 480);
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, renderer.getVisibleRect()[2].x, 0);
        renderer.renderAMap();
        assertSame(rect, renderer.getVisibleRect());
        assertEquals(640, rect[2].x, 0);
        assertEquals(480, rect[2].y, 0);

        // A touch or onResume marks a render pending, while onPause and onDestroy clear the mark.
        renderer.onTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(renderer.isNeedRenderer());
        renderer.onPause();
        assertFalse(renderer.isNeedRenderer());
        renderer.onResume();
        assertTrue(renderer.isNeedRenderer());
        renderer.onDestroy();
        assertFalse(renderer.isNeedRenderer());
        // After onDestroy, getInstance builds a new renderer, so later callers start from a clean
        // state.
        assertNotSame(renderer, UnityGLRenderer.getInstance());
    }
}
