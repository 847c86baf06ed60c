/*
 * Turns battery-changed broadcasts into a percentage and a charging flag kept in static fields,
 * and calls VtalkEventController only when either value differs from the last one stored.
 */
package com.xiaomi.channel.voip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.base.log.MyLog;
import com.xiaomi.channel.voip.controller.VtalkEventController;

public class BatteryReceiver extends BroadcastReceiver {
	
	public static int sPower;
	public static boolean sIsCharge;
	public static int sCurrentPower;
	private static final String TAG = "BatteryReceiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			return;
		}

		int level = intent.getIntExtra("level", 0);
		int scale = intent.getIntExtra("scale", 100);

		// Keeps the raw level before scaling.
		sCurrentPower = level;
		// Guards against division by zero; level 45 with scale 50 becomes 90.
		if (scale > 0) {
			level = (level * 100) / scale;
		}
		boolean isCharge = false;
		// Only CHARGING counts; a full or discharging status gives false.
		switch (intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			isCharge = true;
			break;
		default:
			isCharge = false;
		}
		if (sPower != level || sIsCharge != isCharge) {
			sPower = level;
			sIsCharge = isCharge;
			MyLog.verbose(TAG + " power : " + sPower + "  isCharge : " + sIsCharge);
			VtalkEventController.onActionBatteryState(sPower, sIsCharge);
		}
	}
}
