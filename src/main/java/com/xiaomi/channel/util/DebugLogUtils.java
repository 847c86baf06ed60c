/*
 * Keeps per-day and per-month counters of mobile-data traffic, split by message kind, in a private
 * preferences file, and renders them, along with network and ISP details, as debug text.
 * recordTraffic adds bytes to a kind's counters and to the totals, while generateTrafficString and
 * getStatInfo read them back as KB or MB strings. Both go through checkDate first, which zeroes
 * the daily counters when the day of year changes and the monthly ones when the month changes. As
 * a result, stale totals are reset before any read or increment.
 */
package com.xiaomi.channel.util;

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
	 * Preferences file that holds every counter below, plus the last day and month seen.
	 */
	private static final String STAT_PREF_NAME="miliao_stat";
	
	/**
	 * Last month seen by checkDate, as Calendar.MONTH; -1 when absent.
	 */
	private static final String STAT_CURRENT_MONTH="stat_cur_month";
	
	/**
	 * Last day seen by checkDate, as Calendar.DAY_OF_YEAR; -1 when absent, which forces a reset on
	 * first use.
	 */
	private static final String STAT_CURRENT_DAY="stat_cur_day";
	
	public static final String STAT_PREF_TRAFFIC_TODAY="stat_traf_today";
	
	public static final String STAT_PREF_TRAFFIC_MONTH="stat_traf_month";
	
	/**
	 * Per-kind counters, picked by recordTraffic from the type codes below; each daily key has a
	 * matching monthly key.
	 */
	public static final String STAT_PLAN_MSG_TRAFFIC_TODAY="stat_msg_plan_traf_today";
	
	public static final String STAT_PLAN_MSG_TRAFFIC_MONTH="stat_msg_plan_traf_month";
	
	public static final String STAT_AUD_MSG_TRAFFIC_TODAY="stat_msg_aud_traf_today";
	
	public static final String STAT_AUD_MSG_TRAFFIC_MONTH="stat_msg_aud_traf_month";
	
	public static final String STAT_VIDEO_MSG_TRAFFIC_TODAY="stat_msg_video_traf_today";
	
	public static final String STAT_VIDEO_MSG_TRAFFIC_MONTH="stat_msg_video_traf_month";
	
	public static final String STAT_IMG_MSG_TRAFFIC_TODAY="stat_msg_img_traf_today";
	
	public static final String STAT_IMG_MSG_TRAFFIC_MONTH="stat_msg_img_traf_month";
	
	public static final String STAT_VOIP_TRAFFIC_TODAY="stat_voip_traf_today";
	
	public static final String STAT_VOIP_TRAFFIC_MONTH="stat_voip_traf_month";
	/**
	 * Type codes for recordTraffic; OTHER_TRAFFIC and any unlisted value count only toward the two
	 * totals.
	 */
	public static final int OTHER_TRAFFIC=0;
	public static final int TEXT_TRAFFIC=1;
	public static final int IMAGE_TRAFFIC=2;
	public static final int AUDIO_TRAFFIC=3;
	public static final int VIDEO_TRAFFIC=4;
	public static final int VOIP_TRAFFIC=5;
	
	/**
	 * Returns at once while WiFi is connected, so only non-WiFi traffic is counted. Example:
	 * IMAGE_TRAFFIC with 4096 bytes on mobile raises stat_msg_img_traf_today,
	 * stat_msg_img_traf_month, stat_traf_today and stat_traf_month by 4096 each.
	 */
	public static void recordTraffic(Context context, int type, long traffic) {
		if(Network.isWIFIConnected(context)){
			return;
		}
		// Stay null for OTHER_TRAFFIC or an unknown type, which skips the per-kind update below.
		String key_today = null;
		String key_month = null;
		if(type == TEXT_TRAFFIC){
			key_today = STAT_PLAN_MSG_TRAFFIC_TODAY;
			key_month = STAT_PLAN_MSG_TRAFFIC_MONTH;
		}else if(type == AUDIO_TRAFFIC){
			key_today = STAT_AUD_MSG_TRAFFIC_TODAY;
			key_month = STAT_AUD_MSG_TRAFFIC_MONTH;
		} else if(type == VIDEO_TRAFFIC){
			key_today = STAT_VIDEO_MSG_TRAFFIC_TODAY;
			key_month = STAT_VIDEO_MSG_TRAFFIC_MONTH;
		} else if(type == IMAGE_TRAFFIC){
			key_today = STAT_IMG_MSG_TRAFFIC_TODAY;
			key_month = STAT_IMG_MSG_TRAFFIC_MONTH;
		} else if(type == VOIP_TRAFFIC){
			key_today = STAT_VOIP_TRAFFIC_TODAY;
			key_month = STAT_VOIP_TRAFFIC_MONTH;
		}
		SharedPreferences preferences=context.getSharedPreferences(STAT_PREF_NAME, Context.MODE_PRIVATE);
		// Must run before the reads below, so that a new day or month starts from zero instead of
		// adding onto the previous period's values.
		checkDate(preferences);
		SharedPreferences.Editor editor=preferences.edit();
		if(!TextUtils.isEmpty(key_today)){
			editor.putLong(key_today,preferences.getLong(key_today, 0)+traffic);
			editor.putLong(key_month,preferences.getLong(key_month, 0)+traffic);
		}
		editor.putLong(STAT_PREF_TRAFFIC_TODAY,preferences.getLong(STAT_PREF_TRAFFIC_TODAY, 0)+traffic);
		editor.putLong(STAT_PREF_TRAFFIC_MONTH,preferences.getLong(STAT_PREF_TRAFFIC_MONTH, 0)+traffic);
		editor.commit();
	}
	
	/**
	 * Reads one counter (0 if unset) and scales it: below 10 KB with two decimals in KB, below 1
	 * MB as whole KB, below 10 MB with two decimals in MB, otherwise as whole MB. Examples: 5120
	 * gives 5.00KB, 20480 gives 20KB, 2097152 gives 2.00MB and 15728640 gives 15MB.
	 */
	public static String generateTrafficString(Context context,String key){
		SharedPreferences preferences=context.getSharedPreferences(STAT_PREF_NAME, Context.MODE_PRIVATE);
		// Resets expired counters first, so a read on a new day shows zero rather than yesterday's
		// total.
		checkDate(preferences);
		long traffic=preferences.getLong(key, 0);
		if(traffic<10*1024){
			// Formats with the default locale, so the decimal separator follows the device
			// settings.
			return String.format("%.2fKB", traffic/1024.0);
		}else if(traffic>=10*1024 && traffic<1024*1024){
			return String.format("%.0fKB", traffic/1024.0);
		}else if(traffic>=1024*1024 && traffic<10*1024*1024){
			return String.format("%.2fMB", traffic/1024.0/1024.0);
		}else {
			return String.format("%.0fMB", traffic/1024.0/1024.0);
		}
	}
	/**
	 * The day check and the month check are independent; on a mismatch, each zeroes the six
	 * counters of its own period and stores the new value. On the first day of a month both sets
	 * are reset. The commit runs even when nothing changed.
	 */
	private static void checkDate(SharedPreferences preferences){
		Calendar calendar=Calendar.getInstance();
		SharedPreferences.Editor editor=preferences.edit();
		calendar.setTime(new Date());
		int currentDay=preferences.getInt(STAT_CURRENT_DAY, -1);
		int currentMonth=preferences.getInt(STAT_CURRENT_MONTH, -1);
		if(calendar.get(Calendar.DAY_OF_YEAR)!=currentDay){
			editor.putInt(STAT_CURRENT_DAY, calendar.get(Calendar.DAY_OF_YEAR));
			editor.putLong(STAT_PREF_TRAFFIC_TODAY,0);
			editor.putLong(STAT_PLAN_MSG_TRAFFIC_TODAY,0);
			editor.putLong(STAT_AUD_MSG_TRAFFIC_TODAY,0);
			editor.putLong(STAT_VIDEO_MSG_TRAFFIC_TODAY,0);
			editor.putLong(STAT_IMG_MSG_TRAFFIC_TODAY,0);
			editor.putLong(STAT_VOIP_TRAFFIC_TODAY,0);
		}
		if(calendar.get(Calendar.MONTH)!=currentMonth){
			editor.putInt(STAT_CURRENT_MONTH, calendar.get(Calendar.MONTH));
			editor.putLong(STAT_PREF_TRAFFIC_MONTH,0);
			editor.putLong(STAT_PLAN_MSG_TRAFFIC_MONTH,0);
			editor.putLong(STAT_AUD_MSG_TRAFFIC_MONTH,0);
			editor.putLong(STAT_VIDEO_MSG_TRAFFIC_MONTH,0);
			editor.putLong(STAT_IMG_MSG_TRAFFIC_MONTH,0);
			editor.putLong(STAT_VOIP_TRAFFIC_MONTH,0);
		}
		editor.commit();
	}

	/**
	 * The mobile traffic counted today and this month, in total and by kind, one line each.
	 */
	public static String getStatInfo(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append("今日流量: ").append(generateTrafficString(context, STAT_PREF_TRAFFIC_TODAY)).append("\n");
		builder.append("  文字: ").append(generateTrafficString(context, STAT_PLAN_MSG_TRAFFIC_TODAY)).append("\n");
		builder.append("  图片: ").append(generateTrafficString(context, STAT_IMG_MSG_TRAFFIC_TODAY)).append("\n");
		builder.append("  语音: ").append(generateTrafficString(context, STAT_AUD_MSG_TRAFFIC_TODAY)).append("\n");
		builder.append("  视频: ").append(generateTrafficString(context, STAT_VIDEO_MSG_TRAFFIC_TODAY)).append("\n");
		builder.append("  VoIP: ").append(generateTrafficString(context, STAT_VOIP_TRAFFIC_TODAY)).append("\n");
		builder.append("本月流量: ").append(generateTrafficString(context, STAT_PREF_TRAFFIC_MONTH)).append("\n");
		builder.append("  文字: ").append(generateTrafficString(context, STAT_PLAN_MSG_TRAFFIC_MONTH)).append("\n");
		builder.append("  图片: ").append(generateTrafficString(context, STAT_IMG_MSG_TRAFFIC_MONTH)).append("\n");
		builder.append("  语音: ").append(generateTrafficString(context, STAT_AUD_MSG_TRAFFIC_MONTH)).append("\n");
		builder.append("  视频: ").append(generateTrafficString(context, STAT_VIDEO_MSG_TRAFFIC_MONTH)).append("\n");
		builder.append("  VoIP: ").append(generateTrafficString(context, STAT_VOIP_TRAFFIC_MONTH));
		return builder.toString();
	}

	/**
	 * Removes every key, including the stored day and month, so the next checkDate sees -1 and
	 * zeroes every counter.
	 */
	public static void clearData(Context context) {
		SharedPreferences preferences=context.getSharedPreferences(STAT_PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * Reports the current connection (none, wifi, or the active network's extra info on other
	 * links), followed by HostManager's current ISP and its dump.
	 */
	public static String getNetworkInfoString(Context context){
		StringBuilder builder=new StringBuilder();
		builder.append("当前网络:");
		if(!Network.hasNetwork(context)){
			builder.append("无");
		}else {
			if(Network.isWIFIConnected(context)){
				builder.append("wifi");
			}else{
				ConnectivityManager connManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(connManager==null){
					builder.append("无");
				}else {
					NetworkInfo networkInfo=connManager.getActiveNetworkInfo();
					builder.append(networkInfo.getExtraInfo());
				}
			}
		}
		builder.append("\n");
		builder.append("当前ISP信息：\n");
		builder.append(HostManager.getInstance().getCurrentISP() + "\n");
		// The ISP lines are appended whatever the connection state.
		builder.append(HostManager.getInstance().dump());
		return builder.toString();
	}

	/**
	 * Debug trace of a chat message being sent: its message type and the network it goes out on
	 * (labelled as in getNetworkInfoString).
	 */
	public static void log(Context context, int msgType) {
		String network;
		if (!Network.hasNetwork(context)) {
			network = "无";
		} else if (Network.isWIFIConnected(context)) {
			network = "wifi";
		} else {
			network = "mobile";
		}
		com.base.log.MyLog.v("send message, type " + msgType + ", network: " + network);
	}
}
