package com.github.lzyzsd.jsbridge;

/** Stand-in for JsBridge's handler of a page call. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
