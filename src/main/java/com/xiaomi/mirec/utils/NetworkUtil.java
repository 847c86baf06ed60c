package com.xiaomi.mirec.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The current network and its changes. Network types: 0 wifi, 1..4 mobile (2G, 3G, 4G, other
 * mobile), -1 none.
 */
public class NetworkUtil {
    public interface NetworkInfoChangedListener {
        void onNetworkInfoChanged(NetworkInfo info);
    }

    private static final List<NetworkInfoChangedListener> sListeners = new ArrayList<NetworkInfoChangedListener>();
    private static BroadcastReceiver sReceiver;

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationStatus.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return -1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 3;
            default:
                return 4;
        }
    }

    public static String getNetworkTypeName() {
        switch (getNetworkType()) {
            case 0:
                return "wifi";
            case 1:
                return "2g";
            case 2:
                return "3g";
            case 3:
                return "4g";
            case 4:
                return "mobile";
            default:
                return "none";
        }
    }

    public static boolean isNetTypeMobile() {
        int type = getNetworkType();
        return type >= 1 && type <= 4;
    }

    public static String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) ApplicationStatus.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * The first listener starts a connectivity receiver; the last one leaving stops it.
     */
    public static synchronized void registerNetworkChangeListener(NetworkInfoChangedListener listener) {
        if (listener == null || sListeners.contains(listener)) {
            return;
        }
        sListeners.add(listener);
        if (sReceiver == null) {
            sReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    NetworkInfo info = getActiveNetworkInfo();
                    for (NetworkInfoChangedListener l : new ArrayList<NetworkInfoChangedListener>(sListeners)) {
                        l.onNetworkInfoChanged(info);
                    }
                }
            };
            ApplicationStatus.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unregisterNetworkChangeListener(NetworkInfoChangedListener listener) {
        sListeners.remove(listener);
        if (sListeners.isEmpty() && sReceiver != null) {
            ApplicationStatus.getApplicationContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }
}
