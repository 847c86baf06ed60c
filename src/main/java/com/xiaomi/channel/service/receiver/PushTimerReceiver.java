/*
 * Hands every broadcast it receives to PushAlarmManager.onPushTimer; the intent and its extras are
 * never read.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.channel.alarm.PushAlarmManager;

public class PushTimerReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        PushAlarmManager.onPushTimer();
    }
}
