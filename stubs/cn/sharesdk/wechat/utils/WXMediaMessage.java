package cn.sharesdk.wechat.utils;

/** Stand-in for ShareSDK's copy of a WeChat message. */
public class WXMediaMessage {
    public Object mediaObject;
}
