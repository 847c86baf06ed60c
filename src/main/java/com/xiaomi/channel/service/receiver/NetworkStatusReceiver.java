/*
 * Reacts to every broadcast it receives as a network change. It first tells XMPushService of the
 * change, then schedules the arouse alarm when a saved account can log in again.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.helper.TimeHelper;
import com.xiaomi.channel.service.ArouseIntentService;
import com.xiaomi.push.service.XMPushService;

//监听网络状态，连接网络后自动上线
public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, XMPushService.class);
        i.setAction("com.xiaomi.push.network_status_changed");
        context.startService(i);

        // schedule the arouse broadcast if the user has already logged in.
        XiaoMiJID account = XiaoMiJID.load(context);
        // An account counts as logged in when it has a token or a password. With neither, or with
        // no saved account, no arouse is scheduled.
        if (account != null && (!TextUtils.isEmpty(account.getToken()) || !TextUtils.isEmpty(account.getPassword()))) {
            ArouseIntentService.scheduleArouse(TimeHelper.parseTimeOfDay("12:00") + TimeHelper.getTodayStart(), context);
        }

    }
}
