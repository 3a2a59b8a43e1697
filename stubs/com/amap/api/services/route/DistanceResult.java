package com.amap.api.services.route;

import java.util.List;

/** Stand-in for AMap's distance result: one item per origin, in order. */
public class DistanceResult {
	private final List<DistanceItem> distanceResults;

	public DistanceResult(List<DistanceItem> distanceResults) {
		this.distanceResults = distanceResults;
	}

	public List<DistanceItem> getDistanceResults() {
		return distanceResults;
	}
}
