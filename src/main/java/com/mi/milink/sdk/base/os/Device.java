package com.mi.milink.sdk.base.os;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.mi.milink.sdk.base.Global;

/**
 * What the link needs to know of the device: its id and whether a network is up.
 */
public class Device {

    private static final Device sInstance = new Device();

    public static Device getInstance() {
        return sInstance;
    }

    private Device() {
    }

    public String getDeviceId() {
        Context context = Global.getContext();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static class Network {
        public static boolean isAvailable() {
            Context context = Global.getContext();
            if (context == null) {
                return false;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }
}
