/*
 * Builds and posts the app's call notifications through the system NotificationManager, and
 * cancels them by id or all at once. showSingleCallNotify reads the current call from
 * CallStateManager, picks the text for the speaking, calling or ringing state, and posts it under
 * the fixed in-call id, so each update replaces the last one. Missed calls get a separate,
 * non-ongoing notification keyed by an id the caller supplies.
 */
package com.xiaomi.channel.voip.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.buddycache.BuddyCache;
import com.evteria.live.common.notification.NotificationCenter;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.activity.MiTalkMainActivity;
import com.xiaomi.channel.voip.NotificationJumpActivity;
import com.xiaomi.channel.voip.signal.CallState;
import com.xiaomi.channel.voip.signal.CallStateManager;

import java.util.Vector;

public class VoipNotificationUtils {
    private static final String TAG = "VoipNotificationUtils";

    // 通话中Notification id
    public final static int INCALL_NOTIFICATON_ID = 1001;

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(int notificationId, Context context, String title, String body,
                                        Intent intent) {
        // The notification id is also the PendingIntent request code, so different ids keep
        // separate intents. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_mitalk)
                .setContentTitle(SmileyParser.getInstance().addSmileySpans(title, 2))
                .setContentText(SmileyParser.getInstance().addSmileySpans(body, 2))
                .setContentIntent(pendingIntent)
                .setOngoing(true);
        // On Android 8.0 and later a notification needs a channel, so the channel is created
        // before it is referenced and the notification is tagged as a call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationCenter.getInstance().createUpgradeChannel();
            builder.setCategory(Notification.CATEGORY_CALL);
            builder.setChannelId("mitalk_upgrade_notification_channel");
        }

        notification = builder.build();
        MyLog.verbose(TAG + " showNotification id=" + notificationId);
        getNotificationManager(context).notify(notificationId, notification);
    }

    public static void removeAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, not only the call ones.
        notificationManager.cancelAll();
    }

    public static void removeNotification(Context context, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notifyId);
    }

    public static void showSingleCallNotify(Context context) {
        Intent intent = new Intent(GlobalData.app(), NotificationJumpActivity.class);
        String title;
        String body;
        Vector<BuddyCache.BuddyCacheEntry> buddyList = CallStateManager.getsInstance().getJoinedUsers();
        // With no joined user there is no name to show, so nothing is posted.
        if (buddyList == null || buddyList.size() < 1) {
            return;
        }

        String buddyName = buddyList.get(0).getDisplayName();
        boolean isVideoCall = CallStateManager.getsInstance().isVideo();
        // While speaking, the speaking string is the format for the body and is filled with the
        // elapsed time. For example, 125000 ms since getSpeakTime gives 125 s, formatted as 02:05.
        if (CallStateManager.getsInstance().getCallState() == CallState.SPEAKING) {
            title = context.getString(isVideoCall ? R.string.voip_video_speaking : R.string.voip_audio_speaking);
            long duration = System.currentTimeMillis() - CallStateManager.getsInstance().getSpeakTime();
            body = String.format(title, DateUtils.formatElapsedTime(duration / 1000));
        } else {
            // When canReceiveAcceptPush holds, the calling text is used. Otherwise only a RINGING
            // state gets the invite text, and any other state posts nothing.
            if (CallStateManager.getsInstance().canReceiveAcceptPush()) {
                body = context.getString(isVideoCall ? R.string.voip_video_calling : R.string.voip_audio_calling);
            } else if (CallStateManager.getsInstance().getCallState() == CallState.RINGING) {
                body = context.getString(isVideoCall ? R.string.voip_single_video_invite :
                        R.string.voip_single_audio_invite);
            } else {
                return;
            }
        }

        showNotification(INCALL_NOTIFICATON_ID, context, buddyName, body, intent);
    }

    public static void showMissCallNotification(Context context, String title, String body, long id) {
        Intent intent = new Intent(context, MiTalkMainActivity.class);
        // REORDER_TO_FRONT brings an existing main activity forward instead of starting another
        // one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        // Casting the long id to int keeps its low 32 bits. That value is both the notification id
        // and the request code.
        int notificationId = (int) id;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher_mitalk)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent);

        // Builder.build does not exist before Jelly Bean, so older devices use getNotification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }
        getNotificationManager(context).notify(notificationId, notification);
    }
}
