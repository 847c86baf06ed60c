/*
 * Posts and removes the status-bar notices for voice and video calls. showSingleCallNotify reads
 * the current call from CallStateManager, picks a status text and passes it to showNotification,
 * which posts an ongoing notice under the fixed id INCALL_NOTIFICATON_ID. That notice stays until
 * removeNotification or removeAllNotification cancels it. showMissCallNotification posts a
 * separate, dismissable missed-call notice that opens the main tab screen for the caller's
 * account.
 */
package com.xiaomi.channel.ui.voip.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.voip.NotificationJumpActivity;
import com.xiaomi.channel.ui.voip.controller.CallState;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;

import java.util.Vector;

public class VoipNotificationUtils
{

	private static final String TAG = "VoipNotificationUtils";
	
	
	/**
	 * Looked up on each call rather than cached, so every method works with whichever Context it
	 * is handed.
	 */
	private static NotificationManager getNotificationManager(Context context)
	{
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * 展示通话中notification
	 * 
	 * @param context
	 */
	public static void showNotification( int notifyId, Context context, String from, String text, Intent intent)
	{
		// The notify id is also the PendingIntent request code, and FLAG_UPDATE_CURRENT swaps in
		// the new intent's extras, so reposting under the same id updates the existing notice.
		PendingIntent pi = PendingIntent.getActivity(context, notifyId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(SmileyParser.getInstance().convertString(from, 2))
				.setContentText(SmileyParser.getInstance().convertString(text, 2))
				.setContentIntent(pi).setOngoing(true);

		Notification n = null;
		// Notification.Builder.build() exists only from API 16, so older devices fall back to the
		// deprecated getNotification().
		if (Build.VERSION.SDK_INT >= 16) {
			n = builder.build();
		} else {
			n = builder.getNotification();
		}

		VoipLog.w(TAG + " showNotification id=" + notifyId);
		getNotificationManager(context).notify(notifyId, n);
	}

	public static void removeAllNotification(Context context)
	{
		getNotificationManager(context).cancelAll();
	}

	public static void removeNotification(Context context, int notificationId)
	{
		getNotificationManager(context).cancel(notificationId);
	}
	
	public static final int INCALL_NOTIFICATON_ID = 1001;
	/*
	 * 单聊notification
	 */
	public static void showSingleCallNotify(Context context)
	{
		// The intent is built from the application context, so it does not depend on the context
		// passed in.
		Intent notificationIntent = new Intent(GlobalData.app(), NotificationJumpActivity.class);

		Vector<BuddyEntry> buddys = CallStateManager.getsInstance().getJoinedUsers();
		// With no joined users, nothing is posted and any notice already shown is left as it is.
		if (buddys != null && buddys.size() >= 1)
		{
			// Only the first joined user's name becomes the title.
			BuddyEntry buddy = buddys.get(0);

			String buddyName = buddy.getLocalDisplayName();
			String msgText = "";
			
			boolean isVideoCall = CallStateManager.getsInstance().isVideo();
            if (CallStateManager.getsInstance().getCallState() == CallState.SPEAKING)
            {
                long current = System.currentTimeMillis();
                // The speak time and the current time are in milliseconds, so dividing by 1000
                // gives whole seconds. For example, 125,000 ms since the call was answered gives
                // 125, which formatElapsedTime renders as "02:05".
                long durition = (current - CallStateManager.getsInstance().getSpeakTime()) / 1000;
                String durationStr = DateUtils.formatElapsedTime(durition);
                msgText = String.format(context.getString(isVideoCall? R.string.voip_video_speaking : R.string.voip_audio_speaking), durationStr);
            }
            else if(CallStateManager.getsInstance().canReceiveAcceptPush())
            {
            	msgText = context.getString(isVideoCall? R.string.voip_video_calling : R.string.voip_audio_calling);
            }
            else if(CallStateManager.getsInstance().getCallState() == CallState.RINGING)
            {
            	msgText = context.getString(isVideoCall? R.string.voip_single_video_invite : R.string.voip_single_audio_invite);
            }
            else
            {
            	// In any other state the method returns without posting, and an earlier notice
            	// stays up.
            	return;
            }
			
			showNotification(INCALL_NOTIFICATON_ID, context, buddyName, msgText, notificationIntent);
		}
	}
	
	
	/**
	 * 展示未接电话notification
	 * 
	 * @param context
	 */
	public static void showMissCallNotification(Context context, String title, String content, long id)
	{
		Intent intent = new Intent(context, XMMainTabActivity.class);
		Bundle bundle = new Bundle();
		// The contact is looked up by the id as a string, and its account name goes in the
		// forwarded bundle for the main tab screen.
		bundle.putString("account_name", BuddyCache.getBuddyEntryFromUuid(String.valueOf(id)).accountName);
		intent.putExtra("forward_bundle", bundle);
		// The long id is cast to int, which keeps its low 32 bits. That value is both the request
		// code and the notification id, so a second missed call with the same id replaces the
		// first notice.
		PendingIntent pi = PendingIntent.getActivity(context, (int) id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(content)
				.setContentIntent(pi);

		Notification n = null;
		if (Build.VERSION.SDK_INT >= 16) {
			n = builder.build();
		} else {
			n = builder.getNotification();
		}

		getNotificationManager(context).notify((int) id, n);
	}


}
