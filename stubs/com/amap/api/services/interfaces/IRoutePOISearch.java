package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;

/** Stand-in for AMap's route POI search interface. */
public interface IRoutePOISearch {
	void setRoutePOISearchListener(RoutePOISearch.OnRoutePOISearchListener listener);

	void searchRoutePOIAsyn();

	void setQuery(RoutePOISearchQuery query);

	RoutePOISearchQuery getQuery();

	RoutePOISearchResult searchRoutePOI() throws AMapException;
}
