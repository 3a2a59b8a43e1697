/*
 * Receives the payment result intent and hands it to the SDK, which reports back through onResp;
 * the activity then finishes at once. Only pay responses are forwarded, as a MessageEvent holding
 * errCode posted on the default EventBus; every response's errCode is logged first.
 */
package com.rallevel.student.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.rallevel.student.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果的回调页面：把 errCode 通过 EventBus 交给 MainActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, WXConstant.AppID).handleIntent(getIntent(), this);
        // finish runs right after handleIntent, so this screen never stays in front.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("url", "onResp: errCode=" + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Subscribers receive the raw errCode; nothing here maps it to success or failure.
            EventBus.getDefault().post(new MessageEvent(resp.errCode));
        }
    }
}
