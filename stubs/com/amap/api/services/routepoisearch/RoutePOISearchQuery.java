package com.amap.api.services.routepoisearch;

/** Plain stand-in for AMap's RoutePOISearchQuery. */
public class RoutePOISearchQuery {
}
