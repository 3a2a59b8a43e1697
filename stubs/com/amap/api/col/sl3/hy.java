/*
 * The query's distance type is never read, so a driving-distance query also gets straight-line
 * metres, where AMap measures it along roads.
 */
package com.amap.api.col.sl3;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.interfaces.IDistanceSearch;
import com.amap.api.services.route.DistanceItem;
import com.amap.api.services.route.DistanceResult;
import com.amap.api.services.route.DistanceSearch;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for AMap's distance search: straight-line distances in metres (no AMap route server). */
public class hy implements IDistanceSearch {
	private DistanceSearch.OnDistanceSearchListener listener;

	public hy(Context context) {
	}

	@Override
	public DistanceResult calculateRouteDistance(DistanceSearch.DistanceQuery query) throws AMapException {
		if (query == null || query.getOrigins() == null || query.getDestination() == null) {
			throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
		}
		LatLonPoint to = query.getDestination();
		List<DistanceItem> items = new ArrayList<>();
		float[] result = new float[1];
		for (LatLonPoint from : query.getOrigins()) {
			Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
			items.add(new DistanceItem(result[0]));
		}
		return new DistanceResult(items);
	}

	@Override
	public void calculateRouteDistanceAsyn(final DistanceSearch.DistanceQuery query) {
		new SearchTask<DistanceResult>() {
			@Override
			DistanceResult search() throws AMapException {
				return calculateRouteDistance(query);
			}

			@Override
			void answer(DistanceResult result, int code) {
				if (listener != null) {
					listener.onDistanceSearched(result, code);
				}
			}
		}.start();
	}

	@Override
	public void setDistanceSearchListener(DistanceSearch.OnDistanceSearchListener listener) {
		this.listener = listener;
	}
}
