package com.xiaomi.channel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.toolkit.log.Logger;

public class WakeupManager {
    private PendingIntent pendingIntent = null;
    private Context context = null;

    public WakeupManager(Context context) {
        this.context = context;
    }

    public synchronized void cancelWakeup() {
        if (pendingIntent != null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pendingIntent);
            pendingIntent = null;
            Logger.info("unregister wakeup timer");
        }
    }

    public synchronized void scheduleWakeup(long duration, Intent intent) {
        if (pendingIntent == null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            am.set(AlarmManager.RTC_WAKEUP, duration, pendingIntent);
            Logger.info("register wakeup timer");
        }
    }

    public synchronized boolean isScheduled() {
        return pendingIntent != null;
    }
}
