package com.amap.api.services.traffic;

/** Plain stand-in for AMap's TrafficStatusResult. */
public class TrafficStatusResult {
}
