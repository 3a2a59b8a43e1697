package com.amap.api.services.traffic;

/** Plain stand-in for AMap's CircleTrafficQuery. */
public class CircleTrafficQuery {
}
