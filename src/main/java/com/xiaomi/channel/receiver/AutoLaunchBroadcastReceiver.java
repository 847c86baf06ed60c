/*
 * Starts the packet-processing service when an auto-launch broadcast arrives, but only if a user
 * is logged in; otherwise it logs and drops the broadcast.
 */
package com.xiaomi.channel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.xiaomi.channel.service.PacketProcessService;

public class AutoLaunchBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UserAccountManager.getInstance().isLoggedIn()) {
            MyLog.d("miliao not login  , ignore auto launch broadcast");
            return;
        }

        // Passes true and no packet list, unlike the MiLink receiver, which passes false together
        // with the packets it received.
        PacketProcessService.startPacketProcessService(context, true, null);

    }
}
