package com.autonavi.amap.mapcore.interfaces;

import android.content.Context;
import android.os.RemoteException;

/** Stand-in for AMap's map fragment delegate, with the members UnityGLRenderer calls. */
public interface IMapFragmentDelegate {
	void setContext(Context context);

	IAMap getMap() throws RemoteException;

	void onPause() throws RemoteException;

	void onResume() throws RemoteException;

	void onDestroy() throws RemoteException;
}
