/*
 * Read-only shape of a notice request whose Data object holds a title and content, each with a
 * getter only.
 */
package com.rallevel.student.bean;

public class NoticeDataReq {
    DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        String title;
        String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
