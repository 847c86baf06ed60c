/*
 * Supplies a device identifier for passport requests and keeps one static MetaLoginData slot,
 * which the login task fills when two-step verification is required.
 */
package com.xiaomi.channel.passport;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.data.MetaLoginData;
import com.xiaomi.channel.common.utils.SHA;

public class PassportUtils {
	protected final static String serviceId = "passport";

	/**
	 * Uses the subscriber id when the device id is null; a null or empty result is returned
	 * unchanged, and any other value goes through SHA.miuiSHA1.
	 */
	public static String getDeviceId(Context mContext) {
		TelephonyManager phoneManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = phoneManager.getDeviceId();
		if (deviceId == null) {
			deviceId = phoneManager.getSubscriberId();
		}
		return TextUtils.isEmpty(deviceId) ? deviceId : SHA
				.miuiSHA1(deviceId);

	}

    /**
     * A single process-wide slot; each set replaces the previous value.
     */
    private static MetaLoginData cachedData;

    public static MetaLoginData getCachedData() {
        return cachedData;
    }

    public static void setCachedData(MetaLoginData cachedData) {
        PassportUtils.cachedData = cachedData;
    }
}
