/*
 * Immutable event carrying one integer code, fixed at construction and read through getCode.
 */
package com.rallevel.student.bean;

/**
 * 微信支付结果，code 为 errCode
 */
public class MessageEvent {
    private final int code;

    public MessageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
