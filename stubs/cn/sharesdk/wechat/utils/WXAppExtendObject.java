package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's copy of WeChat's app-extend message content. */
public class WXAppExtendObject {
    public String extInfo;
}
