package com.amap.api.col.sl3;

import android.content.Context;

/** Stand-in for AMap's loader of dynamically updated classes: builds the named class if it is present. */
public class kg {
	public static Object a(Context context, String sdkInfo, String className, Class<?> fallback,
			Class<?>[] types, Object[] args) throws Exception {
		return Class.forName(className).getConstructor(types).newInstance(args);
	}
}
