/*
 * Read-only shape of a share request: title, text, image URL, link URL, an integer share type and
 * a platform name, each with a getter only.
 */
package com.rallevel.student.bean;

public class ShareReqModel {
    String title;
    String text;
    String imageUrl;
    String url;
    int shareType;
    String platformName;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getShareType() {
        return shareType;
    }

    public String getPlatformName() {
        return platformName;
    }
}
