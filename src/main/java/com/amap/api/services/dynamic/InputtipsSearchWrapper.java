/*
 * Forwards input-tip calls to a delegate built from the context and either a listener or a query.
 * Every method checks the delegate for null before forwarding: value-returning calls give null and
 * the others do nothing when it is missing. The listener or query not supplied at construction can
 * be passed to the delegate later through the setters.
 */
package com.amap.api.services.dynamic;

import android.content.Context;

import com.amap.api.col.sl3.ib;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.interfaces.IInputtipsSearch;

import java.util.ArrayList;

public class InputtipsSearchWrapper implements IInputtipsSearch {

	/**
	 * The null initial value is always overwritten by whichever constructor runs.
	 */
	private IInputtipsSearch delegate = null;

	/**
	 * The two constructors differ only in which second argument reaches the delegate.
	 */
	public InputtipsSearchWrapper(Context context,
			Inputtips.InputtipsListener listener) {
		delegate = new ib(context, listener);
	}

	public InputtipsSearchWrapper(Context context, InputtipsQuery query) {
		delegate = new ib(context, query);
	}

	@Override
	public InputtipsQuery getQuery() {
		if (delegate != null) {
			return delegate.getQuery();
		}
		return null;
	}

	@Override
	public void setQuery(InputtipsQuery query) {
		if (delegate != null) {
			delegate.setQuery(query);
		}
	}

	@Override
	public void setInputtipsListener(Inputtips.InputtipsListener listener) {
		if (delegate != null) {
			delegate.setInputtipsListener(listener);
		}
	}

	@Override
	public void requestInputtipsAsyn() {
		if (delegate != null) {
			delegate.requestInputtipsAsyn();
		}
	}

	@Override
	public ArrayList<Tip> requestInputtips() throws AMapException {
		if (delegate != null) {
			return delegate.requestInputtips();
		}
		return null;
	}

	@Override
	public void requestInputtips(String keyWord, String city)
            throws AMapException {
		if (delegate != null) {
			delegate.requestInputtips(keyWord, city);
		}
	}

	@Override
	public void requestInputtips(String keyWord, String city, String datatype)
            throws AMapException {
		if (delegate != null) {
			delegate.requestInputtips(keyWord, city, datatype);
		}
	}
}
