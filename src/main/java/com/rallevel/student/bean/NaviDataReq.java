/*
 * Read-only shape of a navigation request: a Data object holding the destination's latitude,
 * longitude and name, with getters and no setters.
 */
package com.rallevel.student.bean;

public class NaviDataReq {
    DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        double lat;
        double lon;
        String desname;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }

        public String getDesname() {
            return desname;
        }
    }
}
