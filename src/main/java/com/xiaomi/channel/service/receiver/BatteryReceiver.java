/*
 * Turns each battery-changed broadcast into a percentage and a charging flag kept in static
 * fields, and passes them to the call event controller only when either value differs from the
 * last one stored.
 */
package com.xiaomi.channel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.base.log.MyLog;
import com.xiaomi.channel.ui.voip.controller.VtalkEventController;

public class BatteryReceiver extends BroadcastReceiver {
	private static final String TAG = "BatteryReceiver";
	
	public static int sPower;
	public static int sCurrentPower;
	public static boolean sIsCharge;

	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			int cur = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int totle = intent.getIntExtra("scale", 100);
			int power = cur ;
			sCurrentPower = cur;
			if (totle > 0) {
				// Scales the raw level to a percentage, e.g. level 45 of scale 50 gives 90; when
				// scale is zero or less, the raw level is kept.
				power = cur * 100 / totle;
			}
			boolean isCharging = false;
			switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				isCharging = true;
				break;
			default:
				break;
			}
			if (BatteryReceiver.sPower != power || BatteryReceiver.sIsCharge != isCharging) {
				BatteryReceiver.sPower = power;
				BatteryReceiver.sIsCharge = isCharging;
				MyLog.v("BatteryReceiver power : " + BatteryReceiver.sPower + "  isCharge : " + BatteryReceiver.sIsCharge);
				VtalkEventController.onActionBatteryState(sPower, sIsCharge);
			}
		}
	}
}
