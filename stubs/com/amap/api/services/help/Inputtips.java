package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.dynamic.InputtipsSearchWrapper;
import com.amap.api.services.interfaces.IInputtipsSearch;

import java.util.List;

/** Stand-in for AMap's input tips: each call goes through InputtipsSearchWrapper. */
public class Inputtips {
	private final IInputtipsSearch search;

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	public Inputtips(Context context, InputtipsListener listener) {
		search = new InputtipsSearchWrapper(context, listener);
	}

	public void setQuery(InputtipsQuery query) {
		search.setQuery(query);
	}

	public void requestInputtipsAsyn() {
		search.requestInputtipsAsyn();
	}
}
