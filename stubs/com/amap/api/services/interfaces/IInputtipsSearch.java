package com.amap.api.services.interfaces;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;

/** Stand-in for AMap's input tips interface. */
public interface IInputtipsSearch {
	InputtipsQuery getQuery();

	void setQuery(InputtipsQuery query);

	void setInputtipsListener(Inputtips.InputtipsListener listener);

	void requestInputtipsAsyn();

	ArrayList<Tip> requestInputtips() throws AMapException;

	void requestInputtips(String keyWord, String city) throws AMapException;

	void requestInputtips(String keyWord, String city, String datatype) throws AMapException;
}
