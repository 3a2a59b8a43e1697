/*
 * Collects login profile fields, unionid, openid, nickname, headimgurl, sex, province, city,
 * country and language, through setters only; no getters exist.
 */
package com.rallevel.student.bean;

public class WXLoginResModel {
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * sex is the only numeric field and defaults to 0; every other field is a string and starts as
     * null.
     */
    private int sex;
    private String openid;
    private String province;
    private String language;
    private String city;
    private String country;

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
