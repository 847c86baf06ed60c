/*
 * Builds nothing itself: it gives MiTalk screen class names and intent extra keys to callers, plus
 * three ways to start an intent. startActivityWithPrompt logs the route, then either starts the
 * intent at once or first shows a confirm dialog. Both of those paths end in startActivity, which
 * swallows ActivityNotFoundException. route is separate: it can start from any Context, and it
 * does not catch that exception.
 */
package com.xiaomi.channel.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.base.log.MyLog;

public class ActionRoutingUtils {
	public static final String MI_TALK_PACKAGE_NAME = "com.xiaomi.channel";
	
	public static final String CHANNEL_TARGET_COMPONENT = "target_component";
	
	public static final String CHANNEL_LAUNCHER_ACTIVITY = "com.xiaomi.channel.ui.ChannelLauncherActivity";
	
	public static final String COMPOSE_MESSAGE_ACTIVITY = "com.xiaomi.channel.ui.ComposeMessageActivity";
	
	public static final String COMPOSE_MESSAGE_EXTRA_KEY_ACCOUNT_NAME = "account_name";
	
	public static final String SIXIN_COMPOSE_ACTIVITY = "com.xiaomi.channel.sixin.SixinComposeActivity";
	
	public static final String SIXIN_COMPOSE_EXTRA_KEY_TARGET_ID = "target_id";
	public static final String SIXIN_COMPOSE_EXTRA_KEY_TARGET_NAME = "target_name";
	public static final String SIXIN_COMPOSE_EXTRA_KEY_TARGET_AVATAR = "target_avatar";
	public static final String SIXIN_COMPOSE_EXTRA_KEY_FROM_KIND = "from_kind";
	
	public static final String NEARBY_SECRETARY_ACTIVITY = "com.xiaomi.channel.ui.NearbySecretaryActivity";
	
	public static final String AUDIO_CALL_ACTIVITY = "com.xiaomi.channel.ui.AudioCallActivity";
	
	public static final String AUDIO_CALL_EXTRA_BUDDY_ACCOUNT = "buddy_account";
	
	public static final String AUDIO_CALL_EXTRA_IS_CALLER_MODE = "is_caller_mode";
	
	public static final String AUDIO_CALL_EXTRA_REMOTE_PUBLICIP = "remote_public_ip";
	public static final String AUDIO_CALL_EXTRA_REMOTE_CODEC = "remote_codec";
	public static final String AUDIO_CALL_EXTRA_REMOTE_IS_SPLIT_VOICE = "extra_remote_is_split_voice";
	public static final String AUDIO_CALL_EXTRA_REMOTE_IS_PEER_ALIVE_DETECT_SUPPORTED = "is_remote_peer_alive_detected_supported";
	
	public static final String MI_TALK_PREFERENCES_ACTIVITY = "com.xiaomi.channel.ui.PreferencesActivity"; 
	public static final String MI_TALK_PREFERENCES_EXTRA_SUB_SCREEN = "ext_sub_scr";
	/**
	 * Unlike the String keys above it, this is a plain int field and not final; its only shown
	 * value is 0.
	 */
	public static int MI_TALK_PREFERENCES_SUB_SCREEN_PRIVACY = 0;

	/** Starts the intent; a target that is not installed is logged instead of crashing. */
	public static void startActivity(Activity activity, Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MyLog.error(e);
		}
	}

	/**
	 * Inside the MiTalk app the intent starts at once; from another package the user is first
	 * asked with prompt. routeSource/routeTarget name the calling and the called screen (logged).
	 */
	public static void startActivityWithPrompt(final Activity activity, final Intent intent,
			String prompt, String routeSource, String routeTarget) {
		MyLog.debug("ActionRoutingUtils route " + routeSource + " -> " + routeTarget);
		// The check compares the hosting app's package with the MiTalk package, ignoring case. So
		// every activity inside that app skips the dialog, whatever screen it is.
		if (MI_TALK_PACKAGE_NAME.equalsIgnoreCase(activity.getPackageName())) {
			startActivity(activity, intent);
			return;
		}
		// From other packages the intent starts only on OK. The cancel button has a null listener,
		// so it just dismisses the dialog and the intent is dropped.
		new AlertDialog.Builder(activity)
				.setMessage(prompt)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This goes through startActivity, so a missing target is logged, not
						// thrown, even after the user confirmed.
						startActivity(activity, intent);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/** Starts the intent; outside an activity it starts in a new task. */
	public static void route(Context context, Intent intent) {
		// A non-Activity context, such as a Service or the Application, has no task of its own,
		// and Android refuses to start an activity from it without FLAG_ACTIVITY_NEW_TASK. Note
		// that addFlags changes the caller's intent object itself.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// ActivityNotFoundException is not caught here; it reaches the caller.
		context.startActivity(intent);
	}
}
