/*
 * Drives a map from an outside render loop through one shared instance. That instance lazily
 * builds a map fragment delegate and wraps its map in an AMap. The usual order is setContext,
 * which takes the screen size and builds the map, then initAMap, then renderAMap once per frame,
 * with setSize whenever the size changes. onDestroy tears everything down and clears the shared
 * instance, so the next getInstance starts fresh.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import com.amap.api.col.sl3.ab;
import com.amap.api.col.sl3.fe;
import com.amap.api.col.sl3.kg;
import com.amap.api.maps.model.RuntimeRemoteException;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

public class UnityGLRenderer {
    private Context context = null;
    private int width = 0;
    private int height = 0;
    /**
     * Starts true, is set by setSize and is cleared once changeSurface has passed width and height
     * to the map.
     */
    private boolean needsResize = true;

    /**
     * One four-point buffer filled by getVisibleRect; it is allocated once and overwritten on
     * every call, so any caller holding the returned array sees it change.
     */
    DPoint[] visibleRect = null;

    private AMap aMap;
    IAMap map;
    private IMapFragmentDelegate fragmentDelegate;

    static UnityGLRenderer instance;

    private UnityGLRenderer() {
    }

    public static UnityGLRenderer getInstance() {
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both saw null from each creating one.
        if (instance == null)
            synchronized (UnityGLRenderer.class) {
                if (instance == null) {
                    instance = new UnityGLRenderer();
                }
            }
        return instance;
    }

    public void setSize(int width, int height) {
        // Only records the size; the map receives it on the next renderAMap, which calls
        // changeSurface.
        needsResize = true;
        this.width = width;
        this.height = height;
    }

    public boolean isNeedRenderer() {
        if (map != null) {
            return !map.canStopMapRender();
        }
        return false;
    }

    public void setContext(Context context) {
        // A null context is ignored, which keeps the previous context and size. Otherwise the size
        // defaults to the full display in pixels (for example 1080 by 2340) until setSize
        // overrides it.
        if (context != null) {
            this.context = context;
            DisplayMetrics displayMetrics = this.context.getResources()
                    .getDisplayMetrics();
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            getMap();
        }

    }

    public void onTouch(MotionEvent event) {
        if (map != null) {
            map.onTouchEvent(event);
        }
    }

    public void initAMap() {
        // Retries map creation when setContext ran but the delegate then returned no map.
        if (map == null && context != null) {
            getMap();
        }
        if (map != null) {
            // Creates the surface, then sizes it; clearing the flag stops renderAMap from sizing
            // it again on the first frame.
            map.createSurface(null, null);
            map.changeSurface(null, width, height);
            needsResize = false;
        }

    }

    public void renderAMap() {
        if (map != null) {
            // Size changes are applied on the render path, so a setSize call takes effect on the
            // next frame.
            if (needsResize) {
                map.changeSurface(null, width, height);
                needsResize = false;
            }
            map.renderSurface(null);
        }
    }

    public void onPause() {
        if (fragmentDelegate != null) {
            try {
                fragmentDelegate.onPause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume() {
        if (fragmentDelegate != null) {
            try {
                fragmentDelegate.onResume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void onDestroy() {
        if (fragmentDelegate != null) {
            try {
                fragmentDelegate.onDestroy();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Drops the references and the shared instance so a later getInstance builds a new
        // renderer; the context and point buffer stay on this object, but getInstance no longer
        // returns it.
        fragmentDelegate = null;
        map = null;
        aMap = null;
        needsResize = true;
        instance = null;
    }

    protected IMapFragmentDelegate getMapFragmentDelegate() {

        if (fragmentDelegate == null) {
            try {
                // First asks kg.a for the delegate, passing the wrapper class name, the ab class,
                // one int parameter type and the argument 2; any Throwable is only printed.
                fragmentDelegate = (IMapFragmentDelegate) kg.a(context, fe
                        .f(), "com.amap.api.wrapper.MapFragmentDelegateWrapper",
                        ab.class, new Class[]{int.class},
                        new Object[]{2});
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // 兼容目前未更新的情况
            if (fragmentDelegate == null) {
                // After this line a delegate always exists, even if the lookup above threw or
                // returned null.
                fragmentDelegate = new ab(2);
            }
            // getMap may run before setContext, leaving the context null; this block runs only
            // once, so a delegate created then never receives a context later.
            if (context != null) {
                fragmentDelegate.setContext(context);
            }
        }
        return fragmentDelegate;
    }

    public AMap getMap() {
        IMapFragmentDelegate delegate;
        try {
            delegate = getMapFragmentDelegate();
            map = delegate.getMap();
        } catch (RemoteException e) {
            // Rethrows the checked RemoteException as the unchecked RuntimeRemoteException.
            throw new RuntimeRemoteException(e);
        }
        if (map == null) {
            return null;
        }
        // The AMap wrapper is built on the first successful call and reused after that.
        if (aMap == null) {
            aMap = new AMap(map);
        }
        return aMap;
    }

    public DPoint[] getVisibleRect() {
        if (visibleRect == null) {
            visibleRect = new DPoint[4];
            visibleRect[0] = DPoint.obtain(0, 0);
            visibleRect[1] = DPoint.obtain(0, 0);
            visibleRect[2] = DPoint.obtain(0, 0);
            visibleRect[3] = DPoint.obtain(0, 0);
        }
        // Without a map the points come back unchanged, which is all zeros on the first call.
        if (map != null) {
            map.getLatLngRect(visibleRect);
        }
        return visibleRect;
    }
}
