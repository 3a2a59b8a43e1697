package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.traffic.CircleTrafficQuery;
import com.amap.api.services.traffic.RoadTrafficQuery;
import com.amap.api.services.traffic.TrafficSearch;
import com.amap.api.services.traffic.TrafficStatusResult;

/** Stand-in for AMap's traffic search interface. */
public interface ITrafficSearch {
	void setTrafficSearchListener(TrafficSearch.OnTrafficSearchListener listener);

	TrafficStatusResult loadTrafficByRoad(RoadTrafficQuery query) throws AMapException;

	void loadTrafficByRoadAsyn(RoadTrafficQuery query);

	TrafficStatusResult loadTrafficByCircle(CircleTrafficQuery query) throws AMapException;

	void loadTrafficByCircleAsyn(CircleTrafficQuery query);
}
