/*
 * Holder that wraps one ReportMsg in a field named Data.
 */
package com.rallevel.student.websocketclient;

public class ReportMsgData {
    ReportMsg Data;

    public ReportMsg getData() {
        return Data;
    }

    public void setData(ReportMsg data) {
        Data = data;
    }

}
