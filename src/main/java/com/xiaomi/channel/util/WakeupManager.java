/*
 * Holds at most one pending wake-up alarm. scheduleWakeup registers a broadcast at an RTC_WAKEUP
 * time only if none is held, and cancelWakeup cancels and clears it. All three methods synchronize
 * on the instance so the held PendingIntent and isScheduled stay consistent.
 */
package com.xiaomi.channel.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.base.log.MyLog;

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
            MyLog.info("unregister wakeup timer");
        }
    }

    /**
     * duration is passed as the wall-clock trigger time in milliseconds, not as a delay. Calls
     * made while an alarm is held are ignored, even with a different intent.
     */
    public synchronized void scheduleWakeup(long duration, Intent intent) {
        if (pendingIntent == null) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            am.set(AlarmManager.RTC_WAKEUP, duration, pendingIntent);
            MyLog.info("register wakeup timer");
        }
    }

    /**
     * The intent stays held after the alarm fires, so this reports true until cancelWakeup runs.
     */
    public synchronized boolean isScheduled() {
        return pendingIntent != null;
    }
}
