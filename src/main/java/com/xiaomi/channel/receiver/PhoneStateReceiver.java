/*
 * Re-broadcasts each phone-state broadcast it receives under an app-specific action, and offers a
 * static check for whether a call is ringing or active.
 */
package com.xiaomi.channel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.base.utils.device.DeviceUtils;

public class PhoneStateReceiver  extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent();
        i.setAction("com.xiaomi.channel.phone_state_received");
        context.sendBroadcast(i);
    }
    
    /**
     * Returns true only when DeviceUtils reports off-hook (a call in progress) or ringing; idle
     * and any other value give false.
     */
    public static boolean isPhoneInUse() {
        int count = DeviceUtils.getCallState();
        switch (count) {
        case TelephonyManager.CALL_STATE_OFFHOOK:
        case TelephonyManager.CALL_STATE_RINGING:
            return true;
        default:
            return false;
        }
    }

}
