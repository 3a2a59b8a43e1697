/*
 * ShareSDK calls onComplete once the platform reports the share done and uses shareType to build
 * the content; here onComplete follows the Intent's start at once, and shareType only rides along
 * as an extra on plain text.
 */
package cn.sharesdk.framework;

import android.content.Intent;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform. share() hands the content to the platform's app as an Android
 * share Intent; showUser() needs the platform's client and server, which are not here, so it
 * answers onError.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .setPackage(name.startsWith("Wechat") ? "com.tencent.mm" : "com.tencent.mobileqq")
                .putExtra(Intent.EXTRA_SUBJECT, sp.title)
                .putExtra(Intent.EXTRA_TEXT, sp.text + " " + sp.url)
                .putExtra("imageUrl", sp.imageUrl)
                .putExtra("titleUrl", sp.titleUrl)
                .putExtra("shareType", sp.shareType)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(ShareSDK.context.getPackageManager()) == null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client not installed"));
        } else {
            ShareSDK.context.startActivity(intent);
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public void showUser(String account) {
        listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " sign-in is not available"));
    }

    public static class ShareParams {
        String title, text, imageUrl, url, titleUrl;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
