package com.amap.api.services.route;

/** Stand-in for AMap's distance from one origin, in metres. */
public class DistanceItem {
	private final float distance;

	public DistanceItem(float distance) {
		this.distance = distance;
	}

	public float getDistance() {
		return distance;
	}
}
