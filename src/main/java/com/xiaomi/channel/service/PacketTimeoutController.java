/*
 * Detects sends that get no answer. onPacketSent schedules a connection check 15 seconds later
 * unless one is already pending, and onPacketArrival cancels it. The check therefore fires only if
 * nothing arrives within 15 seconds of the first unanswered send. It runs on the global
 * application handler's looper and is skipped while the user is logged off.
 */
package com.xiaomi.channel.service;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.client.MLServiceClient;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;

public class PacketTimeoutController {

    /**
     * Shares the looper of ChannelApplication's global handler, so the timeout is handled on that
     * thread.
     */
    private Handler mHandler = new Handler(ChannelApplication.getGlobalHandler().getLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RESET_CONNECTION:
                    if(!MLPreferenceUtils.getIsLogOff(GlobalData
                            .app())){
                        MyLog.warn("send packet timeout, reset the connection");
                        MLServiceClient.checkConnectionAlive();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

    };

    private static PacketTimeoutController sInstance = null;

    public static PacketTimeoutController getInstance() {
        if (sInstance == null) {
            sInstance = new PacketTimeoutController();
        }
        return sInstance;
    }

    private PacketTimeoutController() {
    }

    public void onPacketSent() {
        // A pending check is not pushed back. With sends at 0 s and 10 s and no arrival, the check
        // still fires at 15 s.
        if (!mHandler.hasMessages(MSG_RESET_CONNECTION)) {
            mHandler.sendEmptyMessageDelayed(MSG_RESET_CONNECTION, SEND_PACKET_TIMEOUT);
        }
    }

    public void onPacketArrival() {
        // Any arrival cancels the pending check, whether or not it answers the packet that was
        // sent.
        mHandler.removeMessages(MSG_RESET_CONNECTION);
    }

    private static final int MSG_RESET_CONNECTION = 0;

    /**
     * 15000 ms, which is 15 seconds.
     */
    private static final int SEND_PACKET_TIMEOUT = 15000;
}
