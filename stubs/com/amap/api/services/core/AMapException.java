package com.amap.api.services.core;

/** Stand-in for AMap's search error, with AMap's error codes. */
public class AMapException extends Exception {
	public static final int CODE_AMAP_SUCCESS = 1000;
	public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
	public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
	public static final int CODE_AMAP_CLIENT_IO_EXCEPTION = 1902;
	private final int errorCode;

	public AMapException(String errorMessage, int errorCode) {
		super(errorMessage);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
