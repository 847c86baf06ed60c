package com.xiaomi.channel.alarm;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.service.PacketProcessService;

/**
 * What the push alarms do: a push timer tick and a wakeup both bring the link back up for the
 * stored account, so pushed packets keep arriving.
 */
public class PushAlarmManager {
    private static final String TAG = "PushAlarmManager";

    public static void onPushTimer() {
        MyLog.d(TAG, "onPushTimer");
        keepLinkAlive();
    }

    public static void onWakeup() {
        MyLog.d(TAG, "onWakeup");
        keepLinkAlive();
    }

    private static void keepLinkAlive() {
        PacketProcessService.startPacketProcessService(GlobalData.app(), true, null);
    }
}
