package com.autonavi.amap.mapcore.interfaces;

import android.view.MotionEvent;

import com.autonavi.amap.mapcore.DPoint;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Stand-in for AMap's map interface, with the members UnityGLRenderer calls. */
public interface IAMap {
	boolean canStopMapRender();

	boolean onTouchEvent(MotionEvent event);

	void createSurface(GL10 gl, EGLConfig config);

	void changeSurface(GL10 gl, int width, int height);

	void renderSurface(GL10 gl);

	void getLatLngRect(DPoint[] rect);
}
