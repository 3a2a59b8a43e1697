package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/** Stand-in for AMap's distance search types. */
public class DistanceSearch {
	public interface OnDistanceSearchListener {
		void onDistanceSearched(DistanceResult result, int errorCode);
	}

	public static class DistanceQuery {
		private List<LatLonPoint> origins;
		private LatLonPoint destination;

		public List<LatLonPoint> getOrigins() {
			return origins;
		}

		public void setOrigins(List<LatLonPoint> origins) {
			this.origins = origins;
		}

		public LatLonPoint getDestination() {
			return destination;
		}

		public void setDestination(LatLonPoint destination) {
			this.destination = destination;
		}
	}
}
