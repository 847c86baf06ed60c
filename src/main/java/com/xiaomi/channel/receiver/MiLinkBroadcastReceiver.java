/*
 * Dispatches broadcasts by their action string. Message broadcasts carry a parcelable list under
 * "extra_msg_ary", which is handed to the packet-processing service. Both the service-token
 * request and the token-expired action trigger the same token refresh through the shared packet
 * sender. The remaining recognised actions are only logged.
 */
package com.xiaomi.channel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.network.PacketSender;
import com.xiaomi.channel.service.PacketProcessService;

import java.util.ArrayList;

/**
 * 接收miLink的广播
 */
public class MiLinkBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "MiLinkBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        MyLog.d(
                "action=" + action + ", time=" + intent.getLongExtra("extra_act_time", -1));

        // A broadcast with a null or empty action is ignored before any branch is tested.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if ("com.mi.milink.ACTION_MSG".equals(action)) {
            ArrayList packetDatas;
            // Reading the list is wrapped because unparcelling extras can throw. A failure is
            // treated the same as a missing list, so the method returns without starting the
            // service.
            try {
                packetDatas = intent.getParcelableArrayListExtra("extra_msg_ary");
            } catch (Exception e) {
                MyLog.d("MiLinkBroadcastReceiveronReceive getParcelableArrayListExtra throws " + e.getMessage());
                packetDatas = null;
            }
            if (packetDatas == null) {
                MyLog.d("MiLinkBroadcastReceiveronReceive packetDatas is null!");
                return;
            }

            MyLog.d("MiLinkBroadcastReceiveronReceive packetDatas.size=" + packetDatas.size());

            // False plus a non-null list hands the received packets to the service, even when the
            // list is empty.
            PacketProcessService.startPacketProcessService(context, false, packetDatas);
        } else if ("com.mi.milink.ACTION_GET_ST".equals(action)) {
            MyLog.d("MiLinkBroadcastReceiveronReceive get service token");
            PacketSender.getInstance().refreshServiceToken();
        } else if ("com.mi.milink.ACTION_ST_EXPIRED".equals(action)) {
            MyLog.d("MiLinkBroadcastReceiveronReceive service token expired");
            PacketSender.getInstance().refreshServiceToken();
        } else if ("com.mi.milink.ACTION_CHECK_UPDATE".equals(action)) {
            // Update checks and invalid packets only produce a log line here.
            MyLog.d("MiLinkBroadcastReceiveronReceive check update MsgReceiver");
        } else if ("com.mi.milink.ACTION_INVALID_PACKET".equals(action)) {
            MyLog.d("MiLinkBroadcastReceiveronReceive invalid packet");
        } else if ("com.mi.milink.ACTION_KICKED_BY_SERVER".equals(action)) {
        }
    }
}
