/*
 * Stand-in for the push SDK's keep-alive alarm receiver (stand-in, not the real SDK). The app only enables or
 * disables the component; with no push connection here there is nothing to ping.
 */
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
