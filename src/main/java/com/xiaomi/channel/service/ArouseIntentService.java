package com.xiaomi.channel.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MLNotificationUtils;

/**
 * The "arouse" reminder: at a set time of day the user who has unread chats gets the aggregated
 * unread notification, as the main tab shows it on the first connection of the day.
 */
public class ArouseIntentService extends IntentService {

    private static final String ACTION_AROUSE = "com.xiaomi.channel.action.AROUSE";

    public ArouseIntentService() {
        super("ArouseIntentService");
    }

    /** Sets (or moves) the one arouse alarm to the given wall-clock time in milliseconds. */
    public static void scheduleArouse(long time, Context context) {
        Intent intent = new Intent(context, ArouseIntentService.class);
        intent.setAction(ACTION_AROUSE);
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
        MyLog.v("arouse scheduled at " + time);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !ACTION_AROUSE.equals(intent.getAction())) {
            return;
        }
        int unreadThreads = 0;
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            Cursor cursor = getContentResolver().query(WifiMessage.Threads.CONTENT_URI,
                    new String[]{"unread_count"}, "unread_count > ?", new String[]{"0"}, null);
            if (cursor != null) {
                unreadThreads = cursor.getCount();
                cursor.close();
            }
        }
        MyLog.v("arouse unread notification, unreadThreads=" + unreadThreads);
        if (unreadThreads > 0) {
            MLNotificationUtils.MLNotificationData notiData = new MLNotificationUtils.MLNotificationData(9, unreadThreads,
                    R.plurals.unread_message_aggregation_notification_content_plurals,
                    R.string.unread_aggregation_when_exceed_ten_notification_content, this);
            MLNotificationUtils.doNotify(notiData, this);
        }
    }
}
