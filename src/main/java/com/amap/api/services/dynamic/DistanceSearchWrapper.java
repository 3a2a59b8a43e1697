/*
 * Forwards distance search calls to a delegate built from the context. Each method first checks
 * the delegate for null: if it is missing, the synchronous query returns null and the other calls
 * do nothing. The constructor always assigns the delegate or throws, so a constructed wrapper
 * always takes the forwarding branch.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.col.sl3.hy;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.IDistanceSearch;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

public class DistanceSearchWrapper implements IDistanceSearch {
	private IDistanceSearch delegate;

	public DistanceSearchWrapper(Context context) {
		delegate = new hy(context);
	}

	@Override
	public DistanceResult calculateRouteDistance(
            DistanceSearch.DistanceQuery query) throws AMapException {
		if (delegate != null) {
			// Any AMapException from the delegate reaches the caller; the asynchronous variant
			// below gives nothing back through its return value.
			return delegate.calculateRouteDistance(query);
		}
		return null;
	}

	@Override
	public void calculateRouteDistanceAsyn(
            DistanceSearch.DistanceQuery query) {
		if (delegate != null) {
			delegate.calculateRouteDistanceAsyn(query);
		}
	}

	@Override
	public void setDistanceSearchListener(
            DistanceSearch.OnDistanceSearchListener listener) {
		if (delegate != null) {
			delegate.setDistanceSearchListener(listener);
		}
	}
}
