/*
 * Only app-extend content is copied on, GetMessageFromWX passes an empty message, and onResp drops
 * WeChat's responses, which ShareSDK would route to the platform's listener.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Stand-in for ShareSDK's WeChat entry activity: reads WeChat's request with the Open SDK and
 * passes its message on in ShareSDK's own WXMediaMessage.
 */
public class WechatHandlerActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof GetMessageFromWX.Req) {
            onGetMessageFromWXReq(new WXMediaMessage());
        } else if (req instanceof ShowMessageFromWX.Req) {
            com.tencent.mm.opensdk.modelmsg.WXMediaMessage in = ((ShowMessageFromWX.Req) req).message;
            WXMediaMessage msg = new WXMediaMessage();
            if (in != null && in.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
                WXAppExtendObject obj = new WXAppExtendObject();
                obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) in.mediaObject).extInfo;
                msg.mediaObject = obj;
            }
            onShowMessageFromWXReq(msg);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
