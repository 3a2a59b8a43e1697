package com.amap.api.services.routepoisearch;

/** Stand-in for AMap's route POI search types. */
public class RoutePOISearch {
	public interface OnRoutePOISearchListener {
		void onRoutePoiSearched(RoutePOISearchResult result, int errorCode);
	}
}
