package com.mi.milink.sdk.mipush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * Gets the push messages that MiPushMessageReceiver hands on.
 */
public interface MiPushMessageListener {
    void onNotificationMessageArrived(Context context, MiPushMessage message);

    void onReceivePassThroughMessage(Context context, MiPushMessage message);

    void onNotificationMessageClicked(Context context, MiPushMessage message);
}
