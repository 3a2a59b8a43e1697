/*
 * Shared constants for WeChat payment: the app id and the prepay order request URL.
 */
package com.rallevel.student.wxapi;

public class WXConstant {
    //微信支付关于实现移动应用上微信支付的AppId
    public static final String AppID ="YOUR_WECHAT_APP_ID";//移动APP
    //获取预支付订单
    public static final String getPrePayURL = "https://backend.example:8080/pay/prepay.do";
}
