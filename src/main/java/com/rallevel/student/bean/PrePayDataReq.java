/*
 * Read-only shape of a prepay request: a Req object whose four string fields have getters and no
 * setters.
 */
package com.rallevel.student.bean;

public class PrePayDataReq {
    ReqBean Req;

    public ReqBean getReq() {
        return Req;
    }

    public static class ReqBean {
        /**
         * The fee is kept as a string, so any conversion to a number is left to the caller.
         */
        String total_fee;
        String out_trade_no;
        String body;
        String request;

        public String getTotal_fee() {
            return total_fee;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getBody() {
            return body;
        }

        public String getRequest() {
            return request;
        }
    }
}
