/*
 * Receives push-service callbacks for messages and commands, logs each one, lets the base receiver
 * handle it, and then forwards the same arguments to a second receiver held in a field, so both
 * see every overridden event. The pass-through and notification-click handlers also report the
 * message as clicked before forwarding. Arrival, plain receive, register and command callbacks
 * only log, call the base class and forward.
 */
package com.base.mipush;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.milink.sdk.mipush.receiver.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class TplMiPushMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "TplMiPushMessageReceiver";

    /**
     * Created once per receiver object. Every overridden callback below hands its context and
     * message to it after the base class has run.
     */
    private MiPushMessageReceiver milinkReceiver = new MiPushMessageReceiver();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        MyLog.infoWithTag(TAG, "onReceivePassThroughMessage context=" + context + " miPushMessage=" + miPushMessage);
        super.onReceivePassThroughMessage(context, miPushMessage);
        // The report runs inside a try/catch, so a failure there is only logged and the forwarding
        // below still runs.
        try {
            MiPushClient.reportMessageClicked(context, miPushMessage);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }

        if (milinkReceiver != null) {
            milinkReceiver.onReceivePassThroughMessage(context, miPushMessage);
        }

        // This null check comes after the report and the forwarding, so those calls still receive
        // a null message. Only the topic read below is guarded.
        if (miPushMessage == null) {
            return;
        }
        String topic = miPushMessage.getTopic();
        if (!TextUtils.isEmpty(topic)) {
            if (topic.startsWith("game_")) {
                // game topics get no extra handling here
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        MyLog.infoWithTag(TAG, "onNotificationMessageClicked context=" + context + " miPushMessage=" + miPushMessage);
        super.onNotificationMessageClicked(context, miPushMessage);

        // Same click report as for pass-through messages, with any exception logged and ignored.
        try {
            MiPushClient.reportMessageClicked(context, miPushMessage);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        }

        if (milinkReceiver != null) {
            milinkReceiver.onNotificationMessageClicked(context, miPushMessage);
        }

        if (miPushMessage == null) {
            return;
        }
        String topic = miPushMessage.getTopic();
        if (!TextUtils.isEmpty(topic)) {
            if (topic.startsWith("game_")) {
                // game topics get no extra handling here
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        MyLog.infoWithTag(TAG, "onNotificationMessageArrived context=" + context + " miPushMessage=" + miPushMessage);
        super.onNotificationMessageArrived(context, miPushMessage);
        if (milinkReceiver != null) {
            milinkReceiver.onNotificationMessageArrived(context, miPushMessage);
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage miPushMessage) {
        MyLog.infoWithTag(TAG, "onReceiveMessage context=" + context + " miPushMessage=" + miPushMessage);
        super.onReceiveMessage(context, miPushMessage);
        if (milinkReceiver != null) {
            milinkReceiver.onReceiveMessage(context, miPushMessage);
        }
    }

    /**
     * Like the other command callback, this only logs, calls the base class and forwards.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        MyLog.infoWithTag(TAG, "onReceiveRegisterResult context=" + context + " miPushCommandMessage=" + miPushCommandMessage);
        super.onReceiveRegisterResult(context, miPushCommandMessage);
        if (milinkReceiver != null) {
            milinkReceiver.onReceiveRegisterResult(context, miPushCommandMessage);
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        MyLog.infoWithTag(TAG, "onCommandResult context=" + context + " miPushCommandMessage=" + miPushCommandMessage);
        super.onCommandResult(context, miPushCommandMessage);
        if (milinkReceiver != null) {
            milinkReceiver.onCommandResult(context, miPushCommandMessage);
        }
    }

}
