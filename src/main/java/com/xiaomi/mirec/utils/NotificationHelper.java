/*
 * Builds and posts notifications through a ContextWrapper that lazily holds the
 * NotificationManager. getNotification returns a Builder with the title, the text and the launcher
 * icon. On Android O and later it first registers the "default" channel and binds the builder to
 * it. notify builds the notification and posts it under an id, and cancel later removes it by that
 * id.
 */
package com.xiaomi.mirec.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.xiaomi.mirec.R;

/**
 * 알림 관련 작업 방법 정의
 */

public class NotificationHelper extends ContextWrapper {
    public static final  String PRIMARY_CHANNEL  = "default";
    private  NotificationManager manager;

    public NotificationHelper(Context base) {
        super(base);
    }

    public Notification.Builder getNotification(String title, String body) {
        Notification.Builder builder;
        // From Android O a notification without a channel is not shown, so the channel is created
        // before each build. Creating a channel id that already exists does not reset the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            builder = new Notification.Builder(getApplicationContext(), PRIMARY_CHANNEL)
                    .setSmallIcon(getSmallIcon())
                    .setContentTitle(title)
                    .setContentText(body);
        } else {
            builder = new Notification.Builder(getApplicationContext())
                    .setSmallIcon(getSmallIcon())
                    .setContentTitle(title)
                    .setContentText(body);
        }
        return builder;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(PRIMARY_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setVibrationPattern(new long[100]);
        getManager().createNotificationChannel(channel);
    }

    public void notify(int id, Notification.Builder notification) {
        getManager().notify(id, notification.build());
    }

    public void cancel(int id) {
        getManager().cancel(id);
    }

    private int getSmallIcon() {
        return R.mipmap.ic_launcher;
    }

    /**
     * Fetched once from the system service and cached in the field for later calls.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
