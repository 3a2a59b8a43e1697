package com.amap.api.col.sl3;

import android.content.Context;
import android.view.MotionEvent;

import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.interfaces.IAMap;
import com.autonavi.amap.mapcore.interfaces.IMapFragmentDelegate;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Plain stand-in for AMap's map fragment delegate and its map; AMap's renderer is not rebuilt.
 * It keeps the surface size, shows the surface's corners as the visible rectangle and asks for a
 * frame after each change (surface, touch, resume) until one is rendered.
 */
public class ab implements IMapFragmentDelegate, IAMap {
	private Context context;
	private int width;
	private int height;
	private boolean dirty;
	private boolean paused;

	public ab(int type) {
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public IAMap getMap() {
		return this;
	}

	@Override
	public void onPause() {
		paused = true;
	}

	@Override
	public void onResume() {
		paused = false;
		dirty = true;
	}

	@Override
	public void onDestroy() {
		paused = true;
		context = null;
	}

	@Override
	public boolean canStopMapRender() {
		return paused || !dirty;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dirty = true;
		return true;
	}

	@Override
	public void createSurface(GL10 gl, EGLConfig config) {
		dirty = true;
	}

	@Override
	public void changeSurface(GL10 gl, int width, int height) {
		this.width = width;
		this.height = height;
		dirty = true;
	}

	@Override
	public void renderSurface(GL10 gl) {
		if (!paused) {
			dirty = false;
		}
	}

	@Override
	public void getLatLngRect(DPoint[] rect) {
		rect[1].x = width;
		rect[2].x = width;
		rect[2].y = height;
		rect[3].y = height;
	}
}
