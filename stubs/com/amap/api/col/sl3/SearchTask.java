package com.amap.api.col.sl3;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

/** Runs a search of the AMap stand-ins off the main thread and answers on it with AMap's result code. */
abstract class SearchTask<T> extends Thread {
	private final Handler main = new Handler(Looper.getMainLooper());

	abstract T search() throws AMapException;

	abstract void answer(T result, int code);

	@Override
	public void run() {
		T result = null;
		int code = AMapException.CODE_AMAP_SUCCESS;
		try {
			result = search();
		} catch (AMapException e) {
			code = e.getErrorCode();
		}
		final T r = result;
		final int c = code;
		main.post(new Runnable() {
			@Override
			public void run() {
				answer(r, c);
			}
		});
	}
}
