/*
 * The city is always put in front of the keyword, and the query's city limit and location are not
 * read, whereas AMap treats the city as a preference unless the city limit is set.
 */
package com.amap.api.col.sl3;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.interfaces.IInputtipsSearch;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Stand-in for AMap's input tips: the keyword (within the city) is looked up with Android's Geocoder. */
public class ib implements IInputtipsSearch {
	private final Geocoder geocoder;
	private Inputtips.InputtipsListener listener;
	private InputtipsQuery query;

	public ib(Context context, Inputtips.InputtipsListener listener) {
		geocoder = new Geocoder(context);
		this.listener = listener;
	}

	public ib(Context context, InputtipsQuery query) {
		geocoder = new Geocoder(context);
		this.query = query;
	}

	@Override
	public InputtipsQuery getQuery() {
		return query;
	}

	@Override
	public void setQuery(InputtipsQuery query) {
		this.query = query;
	}

	@Override
	public void setInputtipsListener(Inputtips.InputtipsListener listener) {
		this.listener = listener;
	}

	@Override
	public void requestInputtipsAsyn() {
		new SearchTask<ArrayList<Tip>>() {
			@Override
			ArrayList<Tip> search() throws AMapException {
				return requestInputtips();
			}

			@Override
			void answer(ArrayList<Tip> result, int code) {
				if (listener != null) {
					listener.onGetInputtips(result, code);
				}
			}
		}.start();
	}

	@Override
	public ArrayList<Tip> requestInputtips() throws AMapException {
		if (query == null || TextUtils.isEmpty(query.getKeyword())) {
			throw new AMapException("无效的参数 - IllegalArgumentException", AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
		}
		ArrayList<Tip> tips = new ArrayList<>();
		try {
			String city = query.getCity() == null ? "" : query.getCity();
			for (Address a : lookUp(city + query.getKeyword())) {
				String name = a.getFeatureName() == null ? query.getKeyword() : a.getFeatureName();
				tips.add(new Tip(name, a.getAddressLine(0), new LatLonPoint(a.getLatitude(), a.getLongitude())));
			}
		} catch (IOException e) {
			throw new AMapException("IO 操作异常 - IOException", AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
		}
		return tips;
	}

	/** From Android 13 on, Geocoder answers a name through a listener. */
	private List<Address> lookUp(String name) throws IOException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
			return geocoder.getFromLocationName(name, 10);
		}
		final List<Address> found = new ArrayList<>();
		final String[] error = {"超时"};
		final CountDownLatch done = new CountDownLatch(1);
		geocoder.getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
			@Override
			public void onGeocode(List<Address> addresses) {
				found.addAll(addresses);
				error[0] = null;
				done.countDown();
			}

			@Override
			public void onError(String message) {
				error[0] = message;
				done.countDown();
			}
		});
		try {
			// A Geocoder that gives no answer within 30 seconds ends in
			// CODE_AMAP_CLIENT_IO_EXCEPTION rather than AMap's socket-timeout code.
			done.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
		if (error[0] != null) {
			throw new IOException(error[0]);
		}
		return found;
	}

	@Override
	public void requestInputtips(String keyWord, String city) throws AMapException {
		setQuery(new InputtipsQuery(keyWord, city));
		requestInputtipsAsyn();
	}

	/** Geocoder knows no AMap data types, so datatype does not narrow the lookup. */
	@Override
	public void requestInputtips(String keyWord, String city, String datatype) throws AMapException {
		requestInputtips(keyWord, city);
	}
}
