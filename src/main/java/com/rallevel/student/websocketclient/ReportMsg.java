package com.rallevel.student.websocketclient;

/**
 * 通过 websocket 回报给服务器的消息，type 0 为 who am i
 */
public class ReportMsg {
    int type;
    long userid;

    public ReportMsg(int type) {
        this.type = type;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }
}
