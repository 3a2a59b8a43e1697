/*
 * The query is never checked, so even a null or incomplete query yields the unknown-host code
 * rather than AMap's invalid-parameter code.
 */
package com.amap.api.col.sl3;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IRoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;

/** Plain stand-in for AMap's route POI search: AMap's server is not here, so each search fails with unknown host. */
public class ie implements IRoutePOISearch {
	private RoutePOISearch.OnRoutePOISearchListener listener;
	private RoutePOISearchQuery query;

	public ie(Context context, RoutePOISearchQuery query) {
		this.query = query;
	}

	@Override
	public void setRoutePOISearchListener(RoutePOISearch.OnRoutePOISearchListener listener) {
		this.listener = listener;
	}

	@Override
	public void searchRoutePOIAsyn() {
		new SearchTask<RoutePOISearchResult>() {
			@Override
			RoutePOISearchResult search() throws AMapException {
				return searchRoutePOI();
			}

			@Override
			void answer(RoutePOISearchResult result, int code) {
				if (listener != null) {
					listener.onRoutePoiSearched(result, code);
				}
			}
		}.start();
	}

	@Override
	public void setQuery(RoutePOISearchQuery query) {
		this.query = query;
	}

	@Override
	public RoutePOISearchQuery getQuery() {
		return query;
	}

	@Override
	public RoutePOISearchResult searchRoutePOI() throws AMapException {
		throw new AMapException("未知主机 - UnKnowHostException", AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
	}
}
