package com.amap.api.services.traffic;

/** Plain stand-in for AMap's RoadTrafficQuery. */
public class RoadTrafficQuery {
}
