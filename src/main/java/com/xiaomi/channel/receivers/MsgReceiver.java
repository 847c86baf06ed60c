/*
 * Forwards each broadcast it receives to MiLinkMsgService, starting the service with the same
 * action, but only when stored account credentials exist; otherwise the broadcast is logged and
 * dropped.
 */
package com.xiaomi.channel.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.log.MyLog;
import com.xiaomi.channel.service.MiLinkMsgService;

public class MsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.warn("MiLink MsgReceiver收到" + intent.getAction() + ", time="
                + intent.getLongExtra("extra_act_time", -1L));

        if (XiaoMiJID.hasXMAccountAndPassword(context)) {
            Intent milinkMsgService = new Intent(context, MiLinkMsgService.class);
            // Only the action is copied; the incoming intent's extras are not passed to the
            // service.
            milinkMsgService.setAction(intent.getAction());
            context.startService(milinkMsgService);
        } else {
            MyLog.warn("MiLink MsgReceiver start MiLinkMsgService cancel ," +
                    "because not account info");
        }
    }

    @Override
    public IBinder peekService(Context myContext, Intent service) {
        return super.peekService(myContext, service);
    }
}
