/*
 * Forwards route POI search calls to a delegate built from the context and an initial query. Each
 * method checks the delegate for null, so without one the getters return null and the other calls
 * do nothing. The query passed to the constructor goes to the delegate, and setQuery replaces it
 * there.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.col.sl3.ie;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IRoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearch;
import com.amap.api.services.routepoisearch.RoutePOISearchQuery;
import com.amap.api.services.routepoisearch.RoutePOISearchResult;

public class RoutePOISearchWrapper implements IRoutePOISearch{

	private IRoutePOISearch delegate;

	public RoutePOISearchWrapper(Context context, RoutePOISearchQuery searchQuery) {
		delegate = new ie(context, searchQuery);
	}

	@Override
	public void setRoutePOISearchListener(RoutePOISearch.OnRoutePOISearchListener listener) {
		if (delegate != null) {
			delegate.setRoutePOISearchListener(listener);
		}
	}

	@Override
	public void searchRoutePOIAsyn() {
		if (delegate != null) {
			delegate.searchRoutePOIAsyn();
		}
	}

	@Override
	public void setQuery(RoutePOISearchQuery searchQuery) {
		if (delegate != null) {
			delegate.setQuery(searchQuery);
		}
	}

	@Override
	public RoutePOISearchQuery getQuery() {
		if (delegate != null) {
			return delegate.getQuery();
		}
		return null;
	}

	@Override
	public RoutePOISearchResult searchRoutePOI() throws AMapException {
		if (delegate != null) {
			return delegate.searchRoutePOI();
		}
		return null;
	}

}
