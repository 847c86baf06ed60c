/*
 * Keeps per-day and per-month counters of non-WiFi traffic in a private preferences file, split by
 * media type plus a running total, and formats them for display. recordTraffic and
 * generateTrafficString both call checkDate first. checkDate zeroes the day or month counters once
 * the stored day-of-year or month differs from now, so every read or write sees the current
 * period. clearData wipes the whole file, including the stored day and month, so the next
 * checkDate call resets everything. getNetworkInfoString builds a separate diagnostic text from
 * the connection state and HostManager.
 */
package com.xiaomi.channel.setting.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.network.HostManager;

import java.util.Calendar;
import java.util.Date;

public class DebugLogUtils {

	/**
	 * Type codes accepted by recordTraffic; OTHER_TRAFFIC, or any code not listed, matches no
	 * per-type key and is counted only in the totals.
	 */
	public static final int TEXT_TRAFFIC = 0x01;
	public static final int AUDIO_TRAFFIC = 0x03;
	public static final int VIDEO_TRAFFIC = 0x04;
	public static final int IMAGE_TRAFFIC = 0x02;
	public static final int VOIP_TRAFFIC = 0x05;
	public static final int OTHER_TRAFFIC = 0x00;

	private static final String STAT_PREF_NAME = "miliao_stat";
	/**
	 * Keys usable with generateTrafficString; the two totals include every type, while each pair
	 * below holds one type's today and month sums.
	 */
	public static final String STAT_PREF_TRAFFIC_TODAY = "stat_traf_today";
	public static final String STAT_PREF_TRAFFIC_MONTH = "stat_traf_month";
    public static final String STAT_IMG_MSG_TRAFFIC_TODAY = "stat_msg_img_traf_today";
    public static final String STAT_IMG_MSG_TRAFFIC_MONTH = "stat_msg_img_traf_month";
	public static final String STAT_PLAN_MSG_TRAFFIC_TODAY = "stat_msg_plan_traf_today";
    public static final String STAT_PLAN_MSG_TRAFFIC_MONTH = "stat_msg_plan_traf_month";
	public static final String STAT_AUD_MSG_TRAFFIC_TODAY = "stat_msg_aud_traf_today";
    public static final String STAT_AUD_MSG_TRAFFIC_MONTH = "stat_msg_aud_traf_month";
	public static final String STAT_VIDEO_MSG_TRAFFIC_TODAY = "stat_msg_video_traf_today";
	public static final String STAT_VIDEO_MSG_TRAFFIC_MONTH = "stat_msg_video_traf_month";
	public static final String STAT_VOIP_TRAFFIC_TODAY = "stat_voip_traf_today";
	public static final String STAT_VOIP_TRAFFIC_MONTH = "stat_voip_traf_month";

	/**
	 * Day-of-year and month last seen by checkDate, read with -1 as the default so the first call
	 * always resets the counters.
	 */
	private static final String STAT_CURRENT_DAY = "stat_cur_day";
	private static final String STAT_CURRENT_MONTH = "stat_cur_month";

	public static void recordTraffic(Context context, int type, long traffic) {
		// WiFi traffic is dropped entirely, so every counter reflects only non-WiFi use.
		boolean isWIFI = Network.isWIFIConnected(context);
		if (isWIFI) {
			return;
		}

		String key = null;
		String keyMonth = null;

		if (type == TEXT_TRAFFIC) {
			key = STAT_PLAN_MSG_TRAFFIC_TODAY;
			keyMonth = STAT_PLAN_MSG_TRAFFIC_MONTH;
		} else if (type == AUDIO_TRAFFIC) {
			key = STAT_AUD_MSG_TRAFFIC_TODAY;
			keyMonth = STAT_AUD_MSG_TRAFFIC_MONTH;
		} else if (type == VIDEO_TRAFFIC) {
		    key = STAT_VIDEO_MSG_TRAFFIC_TODAY;
            keyMonth = STAT_VIDEO_MSG_TRAFFIC_MONTH;
		} else if (type == IMAGE_TRAFFIC) {
			key = STAT_IMG_MSG_TRAFFIC_TODAY;
			keyMonth = STAT_IMG_MSG_TRAFFIC_MONTH;
		} else if (type == VOIP_TRAFFIC) {
			key = STAT_VOIP_TRAFFIC_TODAY;
			keyMonth = STAT_VOIP_TRAFFIC_MONTH;
		}

		SharedPreferences preferences = context.getSharedPreferences(
				STAT_PREF_NAME, Context.MODE_PRIVATE);
		// Resets stale counters before they are read; checkDate commits its own editor, and commit
		// updates the in-memory preferences, so on a new day the reads below return zero.
		checkDate(preferences);
		SharedPreferences.Editor editor = preferences.edit();

		// key and keyMonth are always set together, so a non-empty key means the month key is
		// valid too.
		if (!TextUtils.isEmpty(key)) {
			long value = preferences.getLong(key, 0);
			value += traffic;
			editor.putLong(key, value);
			value = preferences.getLong(keyMonth, 0);
			value += traffic;
			editor.putLong(keyMonth, value);
		}

		// The totals grow on every call, including untyped traffic; e.g. 300 bytes of
		// IMAGE_TRAFFIC adds 300 to both image counters and 300 to both totals.
		long todayStat = preferences.getLong(STAT_PREF_TRAFFIC_TODAY, 0);
		editor.putLong(STAT_PREF_TRAFFIC_TODAY, traffic + todayStat);
		todayStat = preferences.getLong(STAT_PREF_TRAFFIC_MONTH, 0);
		editor.putLong(STAT_PREF_TRAFFIC_MONTH, traffic + todayStat);
		editor.commit();
	}

	public static String generateTrafficString(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				STAT_PREF_NAME, Context.MODE_PRIVATE);
		checkDate(preferences);
		long traffic = preferences.getLong(key, 0);

		String result;

		// Picks unit and precision by size: 5120 bytes gives 5.00KB, 20480 gives 20KB, 1572864
		// gives 1.50MB, 20971520 gives 20MB; String.format uses the default locale, so the decimal
		// separator may vary.
		if (traffic < 10 * 1024) {
			result = String.format("%.2fKB", traffic / 1024.0);
		} else if (traffic >= 10 * 1024 && traffic < 1024 * 1024) {
			result = String.format("%.0fKB", traffic / 1024.0);
		} else if (traffic >= 1024 * 1024 && traffic < 10 * 1024 * 1024) {
			result = String.format("%.2fMB", traffic / 1024.0 / 1024);
		} else {
			result = String.format("%.0fMB", traffic / 1024.0 / 1024);
		}

		return result;
	}

	private static void checkDate(SharedPreferences prefs) {
		Calendar calendar = Calendar.getInstance();

		SharedPreferences.Editor editor = prefs.edit();

		calendar.setTime(new Date());

		int day = prefs.getInt(STAT_CURRENT_DAY, -1);
		int month = prefs.getInt(STAT_CURRENT_MONTH, -1);
		// Day and month are checked separately, so on the first day of a month both groups reset
		// in the same commit.
		if (calendar.get(Calendar.DAY_OF_YEAR) != day) {
			editor.putInt(STAT_CURRENT_DAY, calendar.get(Calendar.DAY_OF_YEAR));
			editor.putLong(STAT_PREF_TRAFFIC_TODAY, 0);
			editor.putLong(STAT_PLAN_MSG_TRAFFIC_TODAY, 0);
			editor.putLong(STAT_AUD_MSG_TRAFFIC_TODAY, 0);
			editor.putLong(STAT_IMG_MSG_TRAFFIC_TODAY, 0);
			editor.putLong(STAT_VOIP_TRAFFIC_TODAY, 0);
			editor.putLong(STAT_VIDEO_MSG_TRAFFIC_TODAY, 0);
		}

		if (calendar.get(Calendar.MONTH) != month) {
			editor.putInt(STAT_CURRENT_MONTH, calendar.get(Calendar.MONTH));
			editor.putLong(STAT_PREF_TRAFFIC_MONTH, 0);
			editor.putLong(STAT_PLAN_MSG_TRAFFIC_MONTH, 0);
			editor.putLong(STAT_AUD_MSG_TRAFFIC_MONTH, 0);
			editor.putLong(STAT_IMG_MSG_TRAFFIC_MONTH, 0);
            editor.putLong(STAT_VOIP_TRAFFIC_MONTH, 0);
            editor.putLong(STAT_VIDEO_MSG_TRAFFIC_MONTH, 0);
		}
		editor.commit();
	}

	public static void clearData(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(STAT_PREF_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		editor.commit();
	}

	public static String getNetworkInfoString(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("当前网络:");
		if (!Network.hasNetwork(context)) {
			sb.append("无");
		} else {
			if (Network.isWIFIConnected(context)) {
				sb.append("wifi");
			} else {
				// Builds the label from the active network's extra info when the connection is
				// neither absent nor WiFi.
				ConnectivityManager cm = (ConnectivityManager) context
						.getApplicationContext().getSystemService(
								Context.CONNECTIVITY_SERVICE);
				if (cm == null) {
					sb.append("无");
				} else {
					NetworkInfo ni = cm.getActiveNetworkInfo();
					sb.append(ni.getExtraInfo());
				}
			}

		}
		sb.append("\n");
		sb.append("当前ISP信息：" + "\n");
		sb.append(HostManager.getInstance().getCurrentISP() + "\n");
		sb.append(HostManager.getInstance().dump());
		return sb.toString();
	}

}
