/*
 * Keeps the device's push topic subscriptions in line with the app version code and release
 * channel. When registration with the push service succeeds, onCommandResult reads the subscribed
 * topic list, cancelTopic unsubscribes the topics built from the saved version code, and setTopic
 * then subscribes those built from the running version code. Each pass handles three topics: the
 * version code, the release channel, and both joined by an underscore. Subscribing happens only
 * while no user account is present, and the single-argument overloads read the topic list
 * themselves first.
 */
package com.xiaomi.channel.service.receiver;

import android.content.Context;

import com.base.utils.version.AppVersion;
import com.mi.live.data.account.UserAccountManager;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * 接收处理小米推送消息。
 */
public class MLPushMessageReceiver extends PushMessageReceiver {
    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();

        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            // Only a successful registration refreshes the topics; failed registrations and every
            // other command result are ignored.
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                List<String> topics = MiPushClient.getAllTopic(context);
                // 先取消旧版本的topic，再订阅当前版本的topic
                cancelTopic(context, topics);
                // The list read before cancelling still holds what was just cancelled (the current
                // channel, and on a relaunch of the same version its own topics), so it would keep
                // them from being subscribed again: null subscribes all current topics.
                setTopic(context, null);
            }
        }
    }

    /**
     * Unsubscribes only those of the three topics that appear in the given list, so a null list
     * does nothing; the version part comes from the saved version code rather than the running
     * one.
     */
    public static void cancelTopic(Context context, List<String> topics) {
        if (topics != null) {
            int oldVersionCode = AppVersion.getInstance().getSavedVersionCode();

            if (topics.contains(String.valueOf(oldVersionCode))) {
                MiPushClient.unsubscribe(context, String.valueOf(oldVersionCode), null);
            }
            if (topics.contains(ReleaseChannelUtils.getReleaseChannel())) {
                MiPushClient.unsubscribe(context, ReleaseChannelUtils.getReleaseChannel(), null);
            }

            // For a saved version code of 120 this is "120_" followed by the release channel name.
            String verChannel = oldVersionCode + "_" + ReleaseChannelUtils.getReleaseChannel();
            if (topics.contains(verChannel)) {
                MiPushClient.unsubscribe(context, verChannel, null);
            }
        }
    }

    public static void cancelTopic(Context context) {
        List<String> topics = MiPushClient.getAllTopic(context);
        cancelTopic(context, topics);
    }

    /**
     * With an account present nothing is subscribed. A null list skips the membership checks and
     * subscribes all three topics; a list skips topics already in it.
     */
    public static void setTopic(Context context, List<String> topics) {
        if (!UserAccountManager.getInstance().hasAccount()) {
            int currentVersionCode = AppVersion.getVersionCode(context);

            if (topics == null || !topics.contains(String.valueOf(currentVersionCode))) {
                MiPushClient.subscribe(context, String.valueOf(currentVersionCode), null);
            }
            if (topics == null || !topics.contains(ReleaseChannelUtils.getReleaseChannel())) {
                MiPushClient.subscribe(context, ReleaseChannelUtils.getReleaseChannel(), null);
            }
            String verChannel = currentVersionCode + "_" + ReleaseChannelUtils.getReleaseChannel();
            if (topics == null || !topics.contains(verChannel)) {
                MiPushClient.subscribe(context, verChannel, null);
            }
        }
    }

    /**
     * Passing the current list keeps topics that are already subscribed from being subscribed
     * again.
     */
    public static void setTopic(Context context) {
        List<String> topics = MiPushClient.getAllTopic(context);

        setTopic(context, topics);
    }
}
