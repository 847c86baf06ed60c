/*
 * Posts and cancels the app's system notifications through one shared instance. Shows and cancels
 * are each wrapped in a one-element Rx stream and queued on one single-thread scheduler. There,
 * ShowNotificationAction runs the registered NotifyConfig filters and CancelNotificationAction
 * removes a notification by id, both through the shared notificationManager field. The
 * create…Channel methods register Android O channels on demand and do nothing if the channel
 * already exists; NotificationItem.toNotification calls them before building.
 * removeAllNotifications, removeNotification and showUpgradeNotification act directly on the
 * caller's thread rather than going through the queue.
 */
package com.evteria.live.common.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.live.module.common.R;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.common.notify.config.DefaultNotifyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

public class NotificationCenter {
    /**
     * Shared log tag, also used by ShowNotificationAction when it posts to the system.
     */
    public static String TAG = "a";
    /**
     * Created eagerly when the class loads, so GlobalData's application must already be available
     * at that moment, because the notificationManager initializer below reads it.
     */
    private static NotificationCenter instance = new NotificationCenter();

    /**
     * Read by ShowNotificationAction on the serial thread; the constructor registers the one
     * default filter.
     */
    List<NotifyConfig> filters = new ArrayList<>();

    @Deprecated
    private final static Map<Integer, Integer> notifications = new ConcurrentHashMap<>();

    /**
     * Looked up once, at construction; both action classes use this field, while the channel
     * methods fetch their own manager.
     */
    NotificationManager notificationManager = (NotificationManager) GlobalData.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Shows and cancels run on one thread in the order they were asked for, so a newer notification
     * under an id is never replaced by an older one.
     */
    private final Scheduler serial = Schedulers.from(Executors.newSingleThreadExecutor());

    private NotificationCenter(){
        filters.add(new DefaultNotifyConfig());
    }

    public static NotificationCenter getInstance(){
        return instance;
    }

    /**
     * Registers the high-importance default channel on API 26 and later. Because it returns early
     * when the channel exists, repeated calls from every toNotification only cost one lookup.
     */
    public void createMiTalkChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) GlobalData.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                return;
            }
            String CHANNEL_ID = "mitalk_notification_channel";
            NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel != null) {
                return;
            }
            String CHANNEL_NAME = GlobalData.getApplication().getResources().getString(R.string.miliao);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);

            mChannel.enableLights(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Registers the recall channel at low importance with no sound, lights or vibration, so recall
     * items arrive quietly; a channel that already exists is left untouched.
     */
    public void createRecallChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) GlobalData.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                return;
            }
            String CHANNEL_ID = "mitalk_notification_channel_recall";
            NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel != null) {
                return;
            }
            String CHANNEL_NAME = GlobalData.getApplication().getResources().getString(R.string.miliao);
            int importance = NotificationManager.IMPORTANCE_LOW;
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.setSound(null,null);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Registers the minimum-importance channel used by showUpgradeNotification, with sound, lights
     * and vibration all off.
     */
    public void createUpgradeChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) GlobalData.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            if (null == notificationManager) {
                return;
            }
            String CHANNEL_ID = "mitalk_upgrade_notification_channel";
            NotificationChannel mChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
            if (mChannel != null) {
                return;
            }
            String CHANNEL_NAME = GlobalData.getApplication().getResources().getString(R.string.miliao_upgrade);
            int importance = NotificationManager.IMPORTANCE_MIN;
            mChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setSound(null,null);
            notificationManager.createNotificationChannel(mChannel);
        }
    }


    public void showNotification(NotificationItem data) {
        // Both the filtering and the posting run on the serial scheduler, not on the caller's
        // thread. Errors are only logged.
        Observable.just(data)
                .observeOn(serial)
                .subscribeOn(serial)
                .subscribe(new ShowNotificationAction(this), err -> logShowError(err));
    }

    private static void logShowError(Throwable err) {
        MyLog.verboseWithTagAndThrowable(TAG, "showNotification error from observable", err);
    }

    /**
     * Queued on the same serial thread as showNotification, so a cancel requested after a show for
     * the same id runs after that show has posted.
     */
    public void cancelNotification(final int notificationId) {
        Observable.just(notificationId)
                .observeOn(serial)
                .subscribeOn(serial)
                .subscribe(new CancelNotificationAction(this), err -> logCancelError(err));
    }

    private static void logCancelError(Throwable err) {
        MyLog.verboseWithTagAndThrowable(TAG, "showNotification error from observable", err);
    }

    /**
     * Clears the system shade and the id map, then tells PacketSender; any exception from these
     * three steps is logged instead of being thrown to the caller.
     */
    public void removeAllNotifications() {
        MyLog.infoWithTag("LiveNotificationManager", "removeAllNotification");
        try {
            notificationManager.cancelAll();
            notifications.clear();
            PacketSender.getInstance().onAllNotificationsRemoved();
        } catch (Exception re) {
            MyLog.logThrowable(re);
        }
    }

    /**
     * Cancels right away on the caller's thread, without waiting for shows still queued on the
     * serial scheduler.
     */
    public void removeNotification (final int notificationId) {
        MyLog.infoWithTag("LiveNotificationManager", "removeNotification notificationId=" + notificationId);
        notificationManager.cancel(notificationId);
        notifications.remove(notificationId);
    }

    /**
     * Always posts under the fixed id 1001, so each call replaces the previous upgrade
     * notification instead of adding another.
     */
    public void showUpgradeNotification(String text) {
        Notification.Builder mRecallBuilder = new Notification.Builder(GlobalData.getApplication());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createUpgradeChannel();
            mRecallBuilder.setCategory(Notification.CATEGORY_PROMO);
            mRecallBuilder.setChannelId("mitalk_upgrade_notification_channel");
        } else if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT_WATCH) {
            mRecallBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            mRecallBuilder.setCategory(Notification.CATEGORY_MESSAGE);
            mRecallBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        mRecallBuilder.setContentText(text);
        mRecallBuilder.setContentTitle(GlobalData.getApplication().getString(R.string.update_downloading));
        mRecallBuilder.setSmallIcon(R.mipmap.ic_launcher_mitalk);
        mRecallBuilder.setAutoCancel(true);
        mRecallBuilder.setDefaults(0);
        Notification notify = mRecallBuilder.build();
        notificationManager.notify(1001, notify);
    }
}
