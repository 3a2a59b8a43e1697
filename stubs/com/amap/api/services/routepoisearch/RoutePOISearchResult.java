package com.amap.api.services.routepoisearch;

/** Plain stand-in for AMap's RoutePOISearchResult. */
public class RoutePOISearchResult {
}
