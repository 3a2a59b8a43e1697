/*
 * Tests jobs that reach a backend started by backend.Backend.start, plus the WebSocket link,
 * WeChat pay, login, message entry activities and sharing, all through Bridge. NAME_ASCENDING
 * sorts "a_" before "ap" because '_' comes before 'p', so a_payWithoutServerFails runs before any
 * test starts the backend; every later test that needs it starts it itself. WeChat's answers are
 * simulated by building WXPayEntryActivity or WXEntryActivity from an intent made by fromWeChat.
 * Network-bound steps are waited on with Bridge.await and checked through ShadowLog text, toasts
 * and replies.
 */
package com.rallevel.student;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.rallevel.student.websocketclient.MyWebsocketClient;
import com.rallevel.student.wxapi.WXEntryActivity;
import com.rallevel.student.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigInteger;
import java.net.URI;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs that reach the backend stand-in, WeChat or ShareSDK. The first test runs before the backend starts. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerJobsTest {
    /**
     * The total_fee is filled in by String.format: "1" reaches WeChat, while an empty fee makes
     * the backend report a parameter error.
     */
    private static final String PAY = "{\"Req\":{\"total_fee\":\"%s\",\"out_trade_no\":\"A1\",\"body\":\"书费\",\"request\":\"x\"}}";
    private Bridge bridge;

    @After
    public void tearDown() throws Exception {
        bridge.finish();
    }

    /**
     * Searches the captured log text of every tag.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().toString().contains(text);
    }

    @Test
    public void a_payWithoutServerFails() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // With no backend, the pay job must end with the failure toast and dismiss its loading
        // dialog.
        bridge.call("wxPay", String.format(PAY, "1"));
        Bridge.await(() -> "支付失败！".equals(Bridge.toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The README's start command runs this test and prints what the app shows. */
    @Test
    public void appStartsWithPortalHandlersPageAnswerAndWebsocket() throws Exception {
        backend.Backend.start(true);
        bridge = new Bridge(Bridge.PERMISSIONS);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertEquals(MainActivity.TARGETURL, bridge.startUrl);
        assertTrue(bridge.startUrl.startsWith("https:"));
        // The start page uses https, and mixed content is never allowed.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, bridge.web.getSettings().getMixedContentMode());
        // functionFromJs11 is the first call to the page; whoami may follow it at once.
        bridge.client().shouldOverrideUrlLoading(bridge.web, "jsbridge://reply?id=java_1&data=" + Uri.encode("你好，学生"));
        assertEquals("你好，学生", Bridge.toast());
        // An unknown handler name is answered by the default handler with fixed text.
        assertEquals("DefaultHandler response data", bridge.reply(bridge.call("noSuchHandler", "x")));
        // Waits until the WebSocket reports it is open.
        Bridge.await(() -> logged("onOpen: "));
        System.out.println("loaded: " + bridge.startUrl + "\ntoast: " + Bridge.toast()
                + "\nhandlers: " + ((Map<?, ?>) Bridge.field(bridge.web, "handlers")).keySet()
                + "\nwebsocket: open");
    }

    @Test
    public void websocketReportsWhoamiRelaysMessagesAndReconnects() throws Exception {
        backend.Backend.start(true);
        bridge = new Bridge(Bridge.PERMISSIONS);
        // Waits until the app injects a whoami call into the page.
        Bridge.await(() -> bridge.lastUrl().contains("_call(\"whoami\""));
        final BlockingQueue<String> peer = new LinkedBlockingQueue<>();
        // A second client on the backend's chat endpoint acts as the peer and queues every message
        // the app sends through the backend.
        WebSocketClient client = new WebSocketClient(new URI("ws://backend.example:8080/websocket/chat")) {
            public void onOpen(ServerHandshake handshake) {
            }

            public void onMessage(String message) {
                peer.add(message);
            }

            public void onClose(int code, String reason, boolean remote) {
            }

            public void onError(Exception ex) {
            }
        };
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
        // Answering whoami with Data "42" makes the app send type 0 with the numeric userid 42.
        bridge.answer("whoami", "{\"Data\":\"42\"}");
        assertEquals("{\"type\":0,\"userid\":42}", peer.poll(5, TimeUnit.SECONDS));
        // sendMsgToServer forwards the Data object as is and replies "success".
        assertEquals("success", bridge.reply(bridge.call("sendMsgToServer", "{\"Data\":{\"type\":1,\"userid\":7}}")));
        assertEquals("{\"type\":1,\"userid\":7}", peer.poll(5, TimeUnit.SECONDS));

        // The empty message is only logged. The text message reaches the page URL-encoded and is
        // read back through onMessage.
        client.send("");
        client.send("明天八点上课");
        Bridge.await(() -> bridge.lastUrl().contains(Uri.encode("明天八点上课")));
        assertEquals("明天八点上课", bridge.answer("onMessage", ""));
        assertTrue(logged("s是空字符串"));

        // After the connection is closed, whoami must not be asked again after 14 seconds of
        // main-looper time, but must be asked after 15.
        MyWebsocketClient.getInstance().closeConnection();
        Bridge.await(() -> logged("重新连接websocket"));
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(bridge.lastUrl().contains("whoami"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Bridge.await(() -> bridge.lastUrl().contains("_call(\"whoami\""));
        client.closeBlocking();
    }

    @Test
    public void wxPaySendsPrepayOrderToWeChatAndShowsItsAnswer() throws Exception {
        backend.Backend.start(true);
        bridge = new Bridge(Bridge.PERMISSIONS);
        String id = bridge.call("wxPay", String.format(PAY, "1"));
        // The loading dialog stays showing while the pay request is pending.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // In tests the SDK's sendReq fails its signature check, but the log shows that a prepay
        // order with an id starting "wx" came back from the backend.
        Bridge.await(() -> logged("sendReq failed for wechat app signature check failed"));
        assertTrue(logged("\"prepayid\":\"wx"));

        // Each error code goes through WXPayEntryActivity, which finishes at once. The reply is
        // the code as text, and -2, -1 and 0 map to the cancel, failure and success toasts.
        String[][] answers = {{"-2", "支付取消！"}, {"-1", "支付失败！"}, {"0", "支付成功！"}};
        for (String[] answer : answers) {
            PayResp resp = new PayResp();
            resp.errCode = Integer.parseInt(answer[0]);
            assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, resp, null)).setup().get().isFinishing());
            assertEquals(answer[0], bridge.reply(id));
            assertEquals(answer[1], Bridge.toast());
        }
        // The loading dialog is dismissed once the answers arrive.
        assertFalse(loading.isShowing());

        bridge.call("wxPay", String.format(PAY, ""));
        Bridge.await(() -> logged("返回错误参数错误"));
        assertEquals("支付失败！", Bridge.toast());
    }

    /** An intent as WeChat sends it, checked by the Open SDK's handleIntent. */
    static Intent fromWeChat(Class<?> target, BaseResp resp, ShowMessageFromWX.Req req) throws Exception {
        Bundle extras = new Bundle();
        if (resp != null) resp.toBundle(extras);
        if (req != null) req.toBundle(extras);
        byte[] md5 = MessageDigest.getInstance("MD5").digest("0com.tencent.mmmMcShCsTr".substring(1, 9).getBytes());
        return new Intent(RuntimeEnvironment.getApplication(), target).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", String.format("%032x", new BigInteger(1, md5)).getBytes());
    }

    @Test
    public void shareGoesToInstalledPlatformAppAndLoginAnswersError() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        // imageUrl is percent-encoded, and NAME is replaced with the target platform for each
        // call.
        String share = "{\"Data\":{\"title\":\"成绩单\",\"text\":\"期末成绩\",\"imageUrl\":\"http%3A%2F%2Fportal.example%2Fa.png\","
                + "\"url\":\"http://portal.example/s\",\"shareType\":4,\"platformName\":\"NAME\"}}";
        // WeChat is not installed yet, so sharing fails.
        bridge.call("share", share.replace("NAME", "Wechat"));
        ShadowLooper.idleMainLooper();
        assertEquals("分享失败！", Bridge.toast());

        // Registering an ACTION_SEND text/plain activity in WeChat's package lets the share
        // succeed. The intent carries the title as subject and "text url" as its text.
        Bridge.install("com.tencent.mm/.ui.tools.ShareImgUI", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        bridge.call("share", share.replace("NAME", "Wechat"));
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功！", Bridge.toast());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("成绩单", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("期末成绩 http://portal.example/s", sent.getStringExtra(Intent.EXTRA_TEXT));

        // Any other platform name only gets a coming-soon toast.
        bridge.call("share", share.replace("NAME", "Other"));
        assertEquals("敬请期待！", Bridge.toast());

        // wxLogin replies "onError" with the cancel toast. After getAccount and qqLogin, the reply
        // read for this id is still "onError".
        String id = bridge.call("wxLogin", "");
        ShadowLooper.idleMainLooper();
        assertEquals("onError", bridge.reply(id));
        assertEquals("登录取消！", Bridge.toast());
        bridge.call("getAccount", "");
        bridge.activity.qqLogin();
        ShadowLooper.idleMainLooper();
        assertEquals("onError", bridge.reply(id));
    }

    @Test
    public void weChatMessageToastsExtInfoOrOpensTheApp() throws Exception {
        bridge = new Bridge(Bridge.PERMISSIONS);
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // A ShowMessageFromWX request has its extInfo toasted, and the entry activity finishes.
        show.message = new WXMediaMessage(new WXAppExtendObject("class=3", (String) null));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, null, show)).setup().get();
        assertEquals("class=3", Bridge.toast());
        assertTrue(entry.isFinishing());

        // A GetMessageFromWX request makes the entry activity open MainActivity.
        Bundle get = new Bundle();
        new GetMessageFromWX.Req().toBundle(get);
        Intent intent = fromWeChat(WXEntryActivity.class, null, null).putExtras(get);
        entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        Intent launched = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launched.getComponent().getClassName());
    }
}
