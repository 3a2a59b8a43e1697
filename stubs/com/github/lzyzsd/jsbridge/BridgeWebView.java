package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for JsBridge's BridgeWebView: a WebView whose handlers the page calls by URL.
 * Page to app: jsbridge://call?handler=NAME&id=ID&data=DATA (the answer goes back under ID), and
 * jsbridge://reply?id=ID&data=DATA (the page's answer to callHandler). DATA is URL-encoded.
 * App to page: javascript:WebViewJavascriptBridge._call("NAME","ID","DATA") and
 * javascript:WebViewJavascriptBridge._reply("ID","DATA"). What is sent before the first page has
 * finished loading waits until then, as in JsBridge.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> pending = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();
    private List<String> startupMessages = new ArrayList<>();
    private int lastId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void callHandler(String name, String data, CallBackFunction callBack) {
        String id = "java_" + ++lastId;
        pending.put(id, callBack);
        send("_call(\"" + name + "\",\"" + id + "\",\"" + Uri.encode(data) + "\")");
    }

    private void send(String call) {
        String js = "javascript:WebViewJavascriptBridge." + call;
        if (startupMessages != null) {
            startupMessages.add(js);
        } else {
            loadUrl(js);
        }
    }

    void onPageFinished() {
        if (startupMessages == null) return;
        List<String> messages = startupMessages;
        startupMessages = null;
        for (String js : messages) loadUrl(js);
    }

    void handle(Uri uri) {
        final String id = uri.getQueryParameter("id");
        String data = uri.getQueryParameter("data");
        if ("reply".equals(uri.getHost())) {
            CallBackFunction callBack = pending.remove(id);
            if (callBack != null) callBack.onCallBack(data);
            return;
        }
        BridgeHandler handler = handlers.get(uri.getQueryParameter("handler"));
        (handler == null ? defaultHandler : handler).handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                if (id != null) send("_reply(\"" + id + "\",\"" + Uri.encode(answer) + "\")");
            }
        });
    }
}
