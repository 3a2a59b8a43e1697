/*
 * Keeps one process-wide WebSocket connection to a fixed server and turns its events into messages
 * for a caller's Handler. Once the socket is open, a timer posts a who-am-i code every two
 * minutes; each non-empty text frame is posted along with its string; a close drops the client and
 * timer and posts a reconnect code 15 seconds later. The class never reconnects by itself, so a
 * new connection needs another initSockect call.
 */
package com.rallevel.student.websocketclient;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Timer;
import java.util.TimerTask;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class MyWebsocketClient {

    //单例模式
    private static final MyWebsocketClient ourInstance = new MyWebsocketClient();

    public static MyWebsocketClient getInstance() {
        return ourInstance;
    }

    private MyWebsocketClient() {
    }

    private WebSocketClient mWebSocketClient;
    private URI uri;
    private BridgeWebView mBridgeWebView;
    //websocket 服务地址
    private String address = "ws://backend.example:8080/websocket/chat";
    /**
     * Null until onOpen and again after any close, so at most one timer runs.
     */
    private Timer timer = null;
    //重新连接websocket
    private final int MSG_RECONNECT_WEBSOCKET = 2;
    //发送给js ws收到的消息
    private final int MSG_SENDTOJS = 3;
    //问who am i
    private final int MSG_CALL_WHO_AM_I = 4;

    /**
     * The Handler is captured by the callbacks, so events keep going to the one passed when the
     * client was created.
     */
    public void initSockect(BridgeWebView bridgeWebView, Handler handler) {
        mBridgeWebView = bridgeWebView;
        try {
            uri = new URI(address);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // While a client exists, a repeat call changes only the stored view and URI.
        if (mWebSocketClient == null) {
            mWebSocketClient = new WebSocketClient(uri) {

                @Override
                public void onOpen(ServerHandshake handshake) {
                    Log.i("url", "onOpen: ");
                    //通过websocket回报who am i 每2分钟问一次
                    if (timer == null) {
                        timer = new Timer();
                        // Delay 0 posts the first request at once, then every 1000*60*2 = 120000
                        // ms, from the timer's thread via the Handler.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = MSG_CALL_WHO_AM_I;
                                handler.sendMessage(message);
                            }
                        }, 0, 1000 * 60 * 2);
                    }

                }

                @Override
                public void onMessage(String s) {
                    if (StringUtils.isEmpty(s)) {
                        Log.i("url", "onMessage: s是空字符串");
                        return;
                    }
                    Log.i("url", "onMessage: s=" + s);
                    Message message = new Message();
                    message.what = MSG_SENDTOJS;
                    message.obj = s;
                    handler.sendMessage(message);
                }

                @Override
                //如果连接关闭，15秒后重新连接
                public void onClose(int i, String s, boolean b) {
                    Log.i("url", "onClose: 重新连接websocket");
                    // Clearing the field lets the next initSockect pass its null check and build a
                    // new client.
                    mWebSocketClient = null;
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // Posted after 1000*15 = 15000 ms, with no payload.
                    handler.sendEmptyMessageDelayed(MSG_RECONNECT_WEBSOCKET, 1000 * 15);

                }

                @Override
                public void onError(Exception e) {
                    Log.i("url", "onError: ");
                }
            };
            mWebSocketClient.connect();
        }
    }

    /**
     * 参数为发送给websocket的内容
     */
    public void sendMsg(String s) {
        // Sends made while connecting or after a close are dropped, not queued.
        if (mWebSocketClient != null && mWebSocketClient.isOpen()) {
            mWebSocketClient.send(s);
        }
    }

    /**
     * 若websocket不为空，则断开；并停止定时器
     */
    public void closeConnection() {
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
