package com.amap.api.maps.model;

import android.os.RemoteException;

/** Stand-in for AMap's unchecked form of RemoteException. */
public class RuntimeRemoteException extends RuntimeException {
	public RuntimeRemoteException(RemoteException e) {
		super(e);
	}
}
