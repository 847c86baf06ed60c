package com.xiaomi.channel.comic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.mirec.utils.MD5;

/**
 * Device ids the comic pages report; "" where the device does not give one.
 */
public class PhoneInfos {
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) GlobalData.app().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getImeiMd5() {
        String imei = getImei();
        return TextUtils.isEmpty(imei) ? "" : MD5.MD5_32(imei);
    }

    @SuppressLint("HardwareIds")
    public static String getMacMD5(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return TextUtils.isEmpty(mac) ? "" : MD5.MD5_32(mac);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
