package com.amap.api.fence;

import com.amap.api.location.DPoint;

import java.util.List;

/** Stand-in for AMap's geofence: a round or polygon area under a custom id. */
public class GeoFence {
	public static final int ADDGEOFENCE_SUCCESS = 0;
	public static final int ERROR_CODE_FAILURE_CONNECTION = 4;
	public static final int TYPE_ROUND = 0;
	public static final int TYPE_POLYGON = 1;
	private final String customId;
	private final int type;
	private final DPoint center;
	private final float radius;
	private final List<DPoint> pointList;
	private boolean able = true;

	public GeoFence(String customId, int type, DPoint center, float radius, List<DPoint> pointList) {
		this.customId = customId;
		this.type = type;
		this.center = center;
		this.radius = radius;
		this.pointList = pointList;
	}

	public String getCustomId() {
		return customId;
	}

	public int getType() {
		return type;
	}

	public DPoint getCenter() {
		return center;
	}

	public float getRadius() {
		return radius;
	}

	public List<DPoint> getPointList() {
		return pointList;
	}

	public boolean isAble() {
		return able;
	}

	public void setAble(boolean able) {
		this.able = able;
	}
}
