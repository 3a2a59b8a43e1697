package com.autonavi.amap.mapcore;

/** Stand-in for AMap's map-core point. */
public class DPoint {
	public double x;
	public double y;

	public static DPoint obtain(double x, double y) {
		DPoint point = new DPoint();
		point.x = x;
		point.y = y;
		return point;
	}
}
