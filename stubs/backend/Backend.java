package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend. ws://backend.example:8080/websocket/chat relays each text it gets
 * to every connected client. POST https://portal.example:8080/pay/prepay.do checks the form
 * (total_fee a whole number of fen, out_trade_no, body) and answers a signed WeChat prepay order,
 * or retcode/retmsg for a bad form. WeChat's own payment is not here. The host names come from the
 * JVM's hosts file (-Djdk.net.hosts.file=.ci/hosts); its certificate from javax.net.ssl.keyStore
 * (.ci/portal.p12, self-signed for portal.example). Run alone: java backend.Backend
 */
public class Backend extends WebSocketServer {
    private static final String APPID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNERID = "1900000109";
    private static final String KEY = "backend-stand-in-key";
    private static Backend running;
    private final CountDownLatch started = new CountDownLatch(1);

    private Backend() throws IOException {
        super(new InetSocketAddress(InetAddress.getByName("backend.example"), 8080));
        setReuseAddr(true);
    }

    public static synchronized void start(boolean wait) throws Exception {
        if (running != null) return;
        running = new Backend();
        running.start();
        HttpsServer http = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("portal.example"), 8080), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        http.createContext("/pay/prepay.do", Backend::prepay);
        http.start();
        if (wait) running.started.await();
    }

    public static void main(String[] args) throws Exception {
        start(false);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/websocket/chat".equals(handshake.getResourceDescriptor())) conn.close();
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        broadcast(message);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception e) {
        e.printStackTrace();
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static void prepay(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        Map<String, String> out = new TreeMap<>();
        if (!form.getOrDefault("total_fee", "").matches("[1-9][0-9]*")
                || form.getOrDefault("out_trade_no", "").isEmpty() || form.getOrDefault("body", "").isEmpty()) {
            out.put("retcode", "-1");
            out.put("retmsg", "参数错误");
        } else {
            out.put("appid", APPID);
            out.put("partnerid", PARTNERID);
            out.put("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
            out.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            out.put("package", "Sign=WXPay");
            StringBuilder s = new StringBuilder();
            for (Map.Entry<String, String> e : out.entrySet()) s.append(e.getKey()).append('=').append(e.getValue()).append('&');
            try {
                byte[] md5 = MessageDigest.getInstance("MD5").digest((s + "key=" + KEY).getBytes(StandardCharsets.UTF_8));
                out.put("sign", String.format("%032X", new BigInteger(1, md5)));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        byte[] body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
