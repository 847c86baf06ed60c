/*
 * Answers two connectivity questions through ConnectivityManager: whether any network is
 * connected, and whether the Wi-Fi network is connected.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.base.log.MyLog;

public class NetAvailableUtils {

    /**
     * 判断是否有可用的连接存在
     */
    public static boolean netAvailable(Context ctx) {
        // Returns true at the first network whose state is CONNECTED, and false when none is
        // connected.
        ConnectivityManager connectMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networkinfo = connectMgr.getAllNetworkInfo();
        for (int i = 0; i < networkinfo.length; i++) {
            if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断当前WIFI是否已连接
     */
    public static boolean isNetWifiConnected(Context ctx) {

        // 调用系统的getSystemService()方法来获取ConnectivityManager对象
        ConnectivityManager connectMgr = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取代表联网状态的NetWorkInfo对象
        NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 若 WiFi连接可用
        if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
            MyLog.v("wifi connected");
            return true;
        } else
            return false;

    }

}
