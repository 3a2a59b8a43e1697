/*
 * Forwards traffic status queries, by road or by circle and in both synchronous and asynchronous
 * forms, plus listener registration, to a delegate built from the context. Unlike the other search
 * wrappers there are no null checks here; the constructor always assigns the delegate or throws.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.col.sl3.ih;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.ITrafficSearch;
import com.amap.api.services.traffic.CircleTrafficQuery;
import com.amap.api.services.traffic.RoadTrafficQuery;
import com.amap.api.services.traffic.TrafficSearch;
import com.amap.api.services.traffic.TrafficStatusResult;

public class TrafficSearchWrapper implements ITrafficSearch {
	private ITrafficSearch delegate;

	public TrafficSearchWrapper(Context context) {
		delegate = new ih(context);
	}

	@Override
	public void setTrafficSearchListener(TrafficSearch.OnTrafficSearchListener listener) {
		delegate.setTrafficSearchListener(listener);
	}

	@Override
	public TrafficStatusResult loadTrafficByRoad(RoadTrafficQuery query)
			throws AMapException {

		return delegate.loadTrafficByRoad(query);
	}

	@Override
	public void loadTrafficByRoadAsyn(RoadTrafficQuery query) {
		delegate.loadTrafficByRoadAsyn(query);
	}

	@Override
	public TrafficStatusResult loadTrafficByCircle(CircleTrafficQuery query)
			throws AMapException {
		return delegate.loadTrafficByCircle(query);
	}

	@Override
	public void loadTrafficByCircleAsyn(CircleTrafficQuery query) {
		delegate.loadTrafficByCircleAsyn(query);
	}
}
