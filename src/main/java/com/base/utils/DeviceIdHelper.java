package com.base.utils;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.utils.device.DeviceUtils;

/**
 * 设备标识: IMEI, 读不到时用系统的 ANDROID_ID.
 */
public class DeviceIdHelper {

    @SuppressLint("HardwareIds")
    public static String getDeviceId2() {
        String id = DeviceUtils.getDeviceId();
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(GlobalData.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
