package com.amap.api.col.sl3;

/** Stand-in for AMap's SDK information. */
public class fe {
	public static String f() {
		return "3dmap";
	}
}
