/*
 * Holds a chosen place as latitude, longitude, name and area code; each field has a setter and
 * none has a getter.
 */
package com.rallevel.student.bean;

public class ChoosePoiResModel {
    private double lat;
    private double lon;
    private String position;
    private String adCode;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
