/*
 * Supplies a SHA-1 hashed device identifier and holds one process-wide MetaLoginData value through
 * static accessors.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.text.TextUtils;

import com.base.utils.device.DeviceUtils;
import com.xiaomi.accountsdk.account.data.MetaLoginData;
import com.xiaomi.channel.common.utils.SHA;

public class PassportUtils {
    
    protected static final String serviceId = "passport";
    
    public static String getDeviceId(Context context) {
        String deviceId = DeviceUtils.getDeviceId();
        // The subscriber ID is used only when the device ID is null, not when it is empty. A null
        // or empty result is returned unhashed.
        if (deviceId == null) {
            deviceId = DeviceUtils.getSubscriberId();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            // return only the SHA1 of the id, not the raw id
            deviceId = SHA.miuiSHA1(deviceId);
        }
        return deviceId;
    }

    /**
     * Shared by all callers in the process; it is null until setCachedData runs, and each call
     * replaces the previous value.
     */
    private static MetaLoginData cachedData;
    
    public static MetaLoginData getCachedData() {
        return cachedData;
    }
    
    public static void setCachedData(MetaLoginData data) {
        cachedData = data;
    }
}
