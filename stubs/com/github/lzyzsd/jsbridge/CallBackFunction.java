package com.github.lzyzsd.jsbridge;

/** Stand-in for JsBridge's answer channel. */
public interface CallBackFunction {
    void onCallBack(String data);
}
