/*
 * Queries are never read or checked, so a null query also ends in the unknown-host code, where
 * AMap answers invalid parameter.
 */
package com.amap.api.col.sl3;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.interfaces.ITrafficSearch;
import com.amap.api.services.traffic.CircleTrafficQuery;
import com.amap.api.services.traffic.RoadTrafficQuery;
import com.amap.api.services.traffic.TrafficSearch;
import com.amap.api.services.traffic.TrafficStatusResult;

/** Plain stand-in for AMap's traffic search: AMap's server is not here, so each query fails with unknown host. */
public class ih implements ITrafficSearch {
	private TrafficSearch.OnTrafficSearchListener listener;

	public ih(Context context) {
	}

	@Override
	public void setTrafficSearchListener(TrafficSearch.OnTrafficSearchListener listener) {
		this.listener = listener;
	}

	@Override
	public TrafficStatusResult loadTrafficByRoad(RoadTrafficQuery query) throws AMapException {
		throw new AMapException("未知主机 - UnKnowHostException", AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
	}

	@Override
	public void loadTrafficByRoadAsyn(RoadTrafficQuery query) {
		answerLater();
	}

	@Override
	public TrafficStatusResult loadTrafficByCircle(CircleTrafficQuery query) throws AMapException {
		return loadTrafficByRoad(null);
	}

	@Override
	public void loadTrafficByCircleAsyn(CircleTrafficQuery query) {
		answerLater();
	}

	private void answerLater() {
		new SearchTask<TrafficStatusResult>() {
			@Override
			TrafficStatusResult search() throws AMapException {
				return loadTrafficByRoad(null);
			}

			@Override
			void answer(TrafficStatusResult result, int code) {
				if (listener != null) {
					listener.onRoadTrafficSearched(result, code);
				}
			}
		}.start();
	}
}
