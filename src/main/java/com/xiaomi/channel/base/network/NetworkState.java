package com.xiaomi.channel.base.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.base.app.GlobalData;

/**
 * The state of the device's network connection (and of the external storage the downloads go to),
 * read on each call from the system services of the application context. The older screens ask it
 * before loading pictures or files: offline, on mobile data, restricted by Data Saver, and so on.
 */
public class NetworkState {

    private NetworkState() {
    }

    private static ConnectivityManager getConnectivityManager() {
        Context context = GlobalData.app();
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    // ----- connection -----

    /** No connected network. */
    public static boolean isOffline() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** Same as {@link #isOffline()}. */
    public static boolean isUnavailable() {
        return isOffline();
    }

    /** Same as {@link #isOffline()}. */
    public static boolean isNetworkUnavailable() {
        return isOffline();
    }

    /** The active network is being set up but not connected yet. */
    public static boolean isConnecting() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting() && !info.isConnected();
    }

    /** The system is switching to this network after another one failed, and it is not connected yet. */
    public static boolean isReconnecting() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isFailover() && !info.isConnected();
    }

    /** The connection is not ready for a transfer yet (still being set up). */
    public static boolean isBusy() {
        return isConnecting();
    }

    /** The system blocks the active network for this app. */
    public static boolean isBlocked() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.getDetailedState() == NetworkInfo.DetailedState.BLOCKED;
    }

    /** Data Saver restricts this app's background data. */
    public static boolean isRestricted() {
        ConnectivityManager cm = getConnectivityManager();
        if (cm == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        return cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /** A download can't go ahead: offline, blocked or restricted. */
    public static boolean isDownloadBlocked() {
        return isOffline() || isBlocked() || isRestricted();
    }

    /** Offline or restricted: large pictures are not fetched. */
    public static boolean isNetworkLimited() {
        return isOffline() || isRestricted();
    }

    // ----- network type -----

    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile() {
        return isMobile(getActiveNetworkInfo());
    }

    private static boolean isMobile(NetworkInfo info) {
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Same as {@link #isMobile()}. */
    public static boolean isMobileNetwork() {
        return isMobile();
    }

    /** Same as {@link #isMobile()}. */
    public static boolean isOnMobileData() {
        return isMobile();
    }

    /** The active network is charged by the amount of data. */
    public static boolean isMeteredNetwork() {
        ConnectivityManager cm = getConnectivityManager();
        return cm != null && !isOffline() && cm.isActiveNetworkMetered();
    }

    /** A mobile connection of the second generation (GPRS, EDGE, CDMA, 1xRTT, iDEN). */
    public static boolean isSlowNetwork() {
        NetworkInfo info = getActiveNetworkInfo();
        if (!isMobile(info)) {
            return false;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** An HTTP proxy is set for the connection. */
    public static boolean isProxyNetwork() {
        if (isOffline()) {
            return false;
        }
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            host = Proxy.getDefaultHost();
        }
        return !TextUtils.isEmpty(host);
    }

    public static boolean isAirplaneMode() {
        Context context = GlobalData.app();
        if (context == null) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    // ----- external storage (where downloads are saved) -----

    /** No external storage mounted. */
    public static boolean isSdCardUnavailable() {
        String state = Environment.getExternalStorageState();
        return !Environment.MEDIA_MOUNTED.equals(state) && !isSdCardBusy();
    }

    /** The external storage is shared with a computer or being checked. */
    public static boolean isSdCardBusy() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_SHARED.equals(state) || Environment.MEDIA_CHECKING.equals(state);
    }

    /** Free bytes on the external storage, 0 when it can't be read. */
    public static long getSdCardAvailableBytes() {
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
