/*
 * Tracks a do-not-disturb window stored in settings and owns one wake-up alarm that ends it. init
 * must run before any other call, since it creates the static WakeupManager and registers
 * ServiceReceiver for the check and quit actions; destory unregisters that receiver.
 * enterDonotDisturbStatus arms an alarm whose broadcast returns to the receiver as the quit
 * action, which cancels the alarm. The check action cancels it whenever the mode is off or the
 * current time is outside the window.
 */
package com.xiaomi.channel.setting.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;

import java.util.Calendar;

/**
 * 免打扰模式管理：检查免打扰状态并管理唤醒定时器
 */
public class MLDonotDisturbModeManager {

	
	public static final String ACTION_CHECK_DO_NOT_DISTURB_STATUS = "action_check_do_not_disturb_status";
	public static final String ACTION_QUIT_DO_NOT_DISTURB_STATUS = "action_quit_do_not_disturb_status";
	
	private static WakeupManager mWakeupManager;
	private static ServiceReceiver mReceiver;
	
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
	 * 开启免打扰模式时，判断当前时间是否在所设定的免打扰时间内
	 */
	public static boolean isInDonotDisturbStatus(boolean isDonotDisturbMode) {
		// With the mode off, returns false without reading the window; otherwise uses the stored
		// start and end, defaulting to 01:00 and 07:00.
		boolean res = false;
		if (isDonotDisturbMode) {
			String start = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_no_message_start", "01:00");
            String end = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_no_message_end", "07:00");
    		res = XMDateUtils.isBetweenTime(start, end);
		}
		return res;
	}
	
	/**
	 * 当前时间是否在免打扰模式时间内
	 */
	public static boolean isInDonotDisturbStatus() {
		// The mode counts as on when the setting has never been saved.
		boolean isDonotDisturbMode = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_no_message_enable", true);
		return isInDonotDisturbStatus(isDonotDisturbMode);
	}
	
	/**
	 * 检查免打扰状态，不在免打扰时间内则停掉唤醒
	 */
	private static void checkDonotDisturbStatus() {
		boolean isDonotDisturbMode = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_no_message_enable", true);
		if (isDonotDisturbMode) {
			//如果免打扰模式
			String start = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_no_message_start", "01:00");
            String end = MLPreferenceUtils.getSettingString(GlobalData.app(), "pref_no_message_end", "07:00");
            boolean res = XMDateUtils.isBetweenTime(start, end);
            if (res) {
            	//在免打扰时间内
            	return ;
            }
		}
		//不是免打扰状态，需要停掉定时器
		quitDonotDisturbStatus();
	}
	
	/**
	 * 启动唤醒
	 */
	private static void enterDonotDisturbStatus(String end) {
		MyLog.v("进入免打扰状态");
		// Cancels any armed alarm first, because register ignores a new time while one is still
		// pending.
		if (mWakeupManager.isAlive()) {
			mWakeupManager.stop();
		}
		
		// end must be in H:mm or HH:mm form; a value without a colon or with non-digits throws
		// here.
		String[] times = end.split(":");
		int wakeupHour = Integer.parseInt(times[0]);
		int wakeupMin = Integer.parseInt(times[1]);
		Calendar cal = Calendar.getInstance();
		int curHour = cal.get(Calendar.HOUR_OF_DAY);
		int curMin = cal.get(Calendar.MINUTE);
		// An end time not later than now moves to tomorrow: with end 07:00 at 08:30, 420 <= 510,
		// so the alarm targets 07:00 the next day.
		if (wakeupHour * 60 + wakeupMin <= curHour * 60 + curMin) {
			cal.add(Calendar.DAY_OF_YEAR, 1);
		}
		cal.set(Calendar.HOUR_OF_DAY, wakeupHour);
		cal.set(Calendar.MINUTE, wakeupMin);
		//当免打扰截止时间为7点或8点时，随机一个15分钟以内的延迟
		if (wakeupHour == 7 || wakeupHour == 8) {
			cal.add(Calendar.MINUTE, (int)(Math.random() * 15));
		}
		// Seconds are set to a random 1..59, while milliseconds keep their current value.
		cal.set(Calendar.SECOND, (int)(Math.random() * 59 + 1));
		
		Intent intent = new Intent(ACTION_QUIT_DO_NOT_DISTURB_STATUS);
		mWakeupManager.register(cal.getTimeInMillis(), intent);
	}

	/**
	 * 停止所有唤醒服务
	 */
	public static void quitDonotDisturbStatus() {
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

		public synchronized void register(long time, Intent i) {
			// Only one alarm is held: while mPi is set, further calls are ignored until stop
			// clears it.
			if (mPi == null) {
                AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                // Request code 0 and no flags; stop cancels through this same PendingIntent
                // instance.
                mPi = PendingIntent.getBroadcast(mContext, 0, i, 0);
                mgr.set(AlarmManager.RTC_WAKEUP, time, mPi);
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

	static class ServiceReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions are matched ignoring case, and any other action does nothing.
			if (ACTION_CHECK_DO_NOT_DISTURB_STATUS.equalsIgnoreCase(intent.getAction())) {
				checkDonotDisturbStatus();
			}
			else if (ACTION_QUIT_DO_NOT_DISTURB_STATUS.equalsIgnoreCase(intent.getAction())) {
				MyLog.v("自动唤醒，退出免打扰模式");
				quitDonotDisturbStatus();
			}
		}

	}
}
