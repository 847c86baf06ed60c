/*
 * Decides from saved settings whether the do-not-disturb window covers the current time, and
 * reacts to two broadcast actions that init registers on the application context: the check action
 * quits the mode once the window no longer applies, and the quit action, sent by the alarm, quits
 * unconditionally. Quitting asks the service client to reconnect the channel when an account
 * exists, the channel is down and the user has not logged off, then cancels any pending alarm.
 * enterDonotDisturbStatus schedules that alarm through WakeupManager for the next occurrence of a
 * wake-up time, with random jitter.
 */
package com.xiaomi.channel.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.base.preference.MLPreferenceUtils;

import java.util.Calendar;

public class MLDonotDisturbModeManager {

	public final static String ACTION_CHECK_DO_NOT_DISTURB_STATUS = "action_check_do_not_disturb_status"; // 检查免打扰模式
	public final static String ACTION_QUIT_DO_NOT_DISTURB_STATUS = "action_quit_do_not_disturb_status"; // 退出免打扰模式

	/**
	 * Both are null until init runs, so quitting, entering and unregistering all need init first.
	 */
	static private ServiceReceiver mReceiver;
	static private WakeupManager mWakeupManager;

	public MLDonotDisturbModeManager() {
	}

	public static void init() {
		mWakeupManager = new WakeupManager(GlobalData.app());

		mReceiver = new ServiceReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_CHECK_DO_NOT_DISTURB_STATUS);
		filter.addAction(ACTION_QUIT_DO_NOT_DISTURB_STATUS);
		GlobalData.app().registerReceiver(mReceiver, filter);
	}

	public static void destory() {
		GlobalData.app().unregisterReceiver(mReceiver);
	}

	/**
	 * Start and end default to 01:00 and 07:00 when unset; whether now lies between them is
	 * decided by XMDateUtils.isBetweenTime.
	 */
	public static boolean isInDonotDisturbStatus(boolean isDonotDisturbMode) {
		// 首先判断是否启用了免打扰模式
		if (isDonotDisturbMode) {

			String startTime = MLPreferenceUtils.getSettingString(GlobalData.app(),
					"pref_no_message_start", "01:00");
			String endTime = MLPreferenceUtils.getSettingString(GlobalData.app(),
					"pref_no_message_end", "07:00");
			if (XMDateUtils.isBetweenTime(startTime, endTime)) {
				return true;
			}
		}

		return false;
	}

	public static boolean isInDonotDisturbStatus() {
		// 首先判断是否启用了免打扰模式
		boolean enable = MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
				"pref_no_message_enable", true);
		// The enable flag defaults to true, so with nothing saved the mode counts as on.
		return isInDonotDisturbStatus(enable);
	}

	// 检查免打扰状态，不在免打扰时段内则退出免打扰状态
	private static void checkDonotDisturbStatus() {
		// Repeats the window test inline and quits whenever the mode is off or the time is outside
		// the window.
		boolean isInDonotDisturbMode = MLPreferenceUtils.getSettingBoolean(GlobalData.app(),
				"pref_no_message_enable", true);

		if (isInDonotDisturbMode) {
			String startTime = MLPreferenceUtils.getSettingString(GlobalData.app(),
					"pref_no_message_start", "01:00");
			String endTime = MLPreferenceUtils.getSettingString(GlobalData.app(),
					"pref_no_message_end", "07:00");
			if (XMDateUtils.isBetweenTime(startTime, endTime)) {
				return;
			}
		}
		quitDonotDisturbStatus();
	}

	private static void enterDonotDisturbStatus(String wakeupTime) {
		MyLog.v("进入免打扰状态");

		// register ignores calls while a PendingIntent is held, so any earlier alarm is cancelled
		// first.
		if (mWakeupManager.isAlive()) {
			mWakeupManager.stop();
		}

		// Expects "HH:mm"; a value without a colon or with non-numeric parts throws here.
		String[] time = wakeupTime.split(":");

		int wakeupHour = Integer.parseInt(time[0]);
		int wakeupMin = Integer.parseInt(time[1]);

		Calendar cal = Calendar.getInstance();

		int curHour = cal.get(Calendar.HOUR_OF_DAY);
		int curMin = cal.get(Calendar.MINUTE);

		// Equal times also roll over: at 08:30 with wake-up 07:00, 420 <= 510, so the alarm is set
		// for 07:00 tomorrow.
		if (wakeupHour * 60 + wakeupMin <= curHour * 60 + curMin) {
			// 如果当前时间在设置的“退出免打扰模式”之后，则闹钟到第二天的时间启动
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}

		cal.set(Calendar.HOUR_OF_DAY, wakeupHour);
		cal.set(Calendar.MINUTE, wakeupMin);

		if (wakeupHour == 7 || wakeupHour == 8)
			cal.add(Calendar.MINUTE, (int) (Math.random() * 15)); // 随机推迟0到15分钟，打散唤醒时间
		// For wake hours 7 and 8 the jitter truncates to 0 through 14 minutes, the seconds land on
		// 1 through 59, and milliseconds keep their current value.
		cal.set(Calendar.SECOND, (int) (Math.random() * 59 + 1)); // 随机生成秒

		Intent action = new Intent(ACTION_QUIT_DO_NOT_DISTURB_STATUS);

		mWakeupManager.register(cal.getTimeInMillis(), action);
	}

	// 退出免打扰状态
	public static void quitDonotDisturbStatus() {
		if (XiaoMiJID.hasAccount(GlobalData.app())
				&& !XMPushBroadcastReceiver.isChannelConnected()
				&& !MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
			// 在有帐号情况下，channel连接丢掉了，则尝试重连
			MyLog.v("退出免打扰状态,尝试重连");
			MLServiceClient.forceReconnectionChannel();
		}

		// Cancelling here means a quit from the check action also drops the scheduled wake-up
		// alarm.
		if (mWakeupManager.isAlive()) {
			MyLog.v("停掉唤醒");
			mWakeupManager.stop();
		}
	}

	static class WakeupManager {

		private PendingIntent mPi = null;
		private Context mContext = null;

		public WakeupManager(Context context) {
			mContext = context;
		}

		/**
		 * Only the first call takes effect until stop clears mPi; the RTC alarm type does not wake
		 * a sleeping device, so delivery can wait until it next wakes.
		 */
		public synchronized void register(long time, Intent i) {
			if (mPi == null) {
				AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				mPi = PendingIntent.getBroadcast(mContext, 0, i, 0);
				mgr.set(AlarmManager.RTC, time, mPi);
				MyLog.v("register wakeup timer");
			}
		}

		public synchronized void stop() {
			if (mPi != null) {
				AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
				mgr.cancel(mPi);
				mPi = null;
				MyLog.v("unregister wakeup timer");
			}
		}

		public synchronized boolean isAlive() {
			return mPi != null;
		}
	}

	static class ServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A null action matches neither branch, since equalsIgnoreCase returns false for null.
			if (ACTION_CHECK_DO_NOT_DISTURB_STATUS.equalsIgnoreCase(intent.getAction())) {
				MLDonotDisturbModeManager.checkDonotDisturbStatus();
			} else if (ACTION_QUIT_DO_NOT_DISTURB_STATUS.equalsIgnoreCase(intent.getAction())) {
				MyLog.v("自动唤醒，退出免打扰模式");
				MLDonotDisturbModeManager.quitDonotDisturbStatus();
			}
		}
	}

}
