package com.github.lzyzsd.jsbridge;

/** Stand-in for JsBridge's default handler: answers a call with no or an unknown name. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack("DefaultHandler response data");
    }
}
