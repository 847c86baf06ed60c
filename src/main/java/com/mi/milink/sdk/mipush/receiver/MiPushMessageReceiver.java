package com.mi.milink.sdk.mipush.receiver;

import android.content.Context;

import com.mi.milink.sdk.mipush.MiPushMessageListener;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

/**
 * The link's side of the push receiver: hands messages to the listener the app set.
 */
public class MiPushMessageReceiver {

    private static volatile MiPushMessageListener sListener;

    public static void setMiPushMessageListener(MiPushMessageListener listener) {
        sListener = listener;
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        MiPushMessageListener listener = sListener;
        if (listener != null) {
            listener.onReceivePassThroughMessage(context, message);
        }
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        MiPushMessageListener listener = sListener;
        if (listener != null) {
            listener.onNotificationMessageClicked(context, message);
        }
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        MiPushMessageListener listener = sListener;
        if (listener != null) {
            listener.onNotificationMessageArrived(context, message);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
        onReceivePassThroughMessage(context, message);
    }

    /**
     * Registration is kept by the push SDK itself; the link has nothing to add.
     */
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }
}
