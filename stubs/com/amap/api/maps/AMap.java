package com.amap.api.maps;

import com.autonavi.amap.mapcore.interfaces.IAMap;

/** Stand-in for AMap's public map object around the map interface. */
public class AMap {
	private final IAMap map;

	public AMap(IAMap map) {
		this.map = map;
	}
}
