/*
 * Posts a simple notification with the icon, title and text given at construction. On Android O
 * and later it first creates the channel that the builder names; creating a channel whose id
 * already exists does not add a second one, so repeating this on each call is harmless.
 */
package com.rallevel.student.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {
    private static final String CHANNEL_ID = "ykt";
    /**
     * Shared by all instances and incremented before each notify, so ids start at 1 and every call
     * posts a new notification instead of replacing the last one.
     */
    private static int notifyId = 0;
    private final Context context;
    private final int icon;
    private final String title;
    private final String content;

    public NotificationUtils(Context context, int icon, String title, String content) {
        this.context = context;
        this.icon = icon;
        this.title = title;
        this.content = content;
    }

    /**
     * 发送一条普通通知栏消息
     */
    public void notifyed() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        // setAutoCancel removes the notification when the user taps it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(content)
                .setAutoCancel(true);
        manager.notify(++notifyId, builder.build());
    }
}
