/*
 * Tracks connectivity as one status each for Wi-Fi, mobile and Ethernet, plus the link status
 * reported by MiLinkStatusObserver, and offers simple queries over them. startListen registers
 * this receiver for Wi-Fi signal, Wi-Fi state and connectivity broadcasts, subscribes to link
 * events and then reads the current state. Each broadcast rereads the transports, and stopListen
 * unregisters and resets. Mobile connect and disconnect broadcasts also switch the call manager's
 * traffic monitoring, and status changes pass through onStatusUpdate.
 */
package com.xiaomi.channel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.voip.controller.CallStateManager;

public class NetworkStatusManager extends BroadcastReceiver implements MiLinkStatusObserver.MLinkStatusListener {
    private static final String TAG = "NetworkStatusManager";

    /**
     * Good and Weak are only told apart for Wi-Fi; mobile and Ethernet are only ever set to Good
     * or NotAvailable.
     */
    enum NetworkStatus {
        Good, Weak, NotAvailable
    }

    enum MiLinkStatus {
        Connect, Disconnect
    }

    Context mContext;
    NetworkStatus mWifiStatus;
    NetworkStatus mMobileStatus;
    NetworkStatus mEthernetStatus;
    MiLinkStatus mMiLinkStatus;
    Handler mHandler;

    /**
     * Wi-Fi RSSI is bucketed into WIFI_LEVEL_MAX_RANGE levels (0 to 4), and level 1 or below
     * counts as Weak.
     */
    private static final int WIFI_LEVEL_THRESHOLD = 1;
    private static final int WIFI_LEVEL_MAX_RANGE = 5;

    /**
     * Starting assumption before any reading: Wi-Fi Good, the others unavailable, link connected,
     * so isNetworkNotAvailable is false until a real reading says otherwise.
     */
    private void resetNetworkState() {
        mWifiStatus = NetworkStatus.Good;
        mMobileStatus = NetworkStatus.NotAvailable;
        mEthernetStatus = NetworkStatus.NotAvailable;
        mMiLinkStatus = MiLinkStatus.Connect;
    }

    public NetworkStatusManager(Context context, Handler handler) {
        resetNetworkState();
        mContext = context;
        mHandler = handler;
    }

    public void startListen() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        mContext.registerReceiver(this, intentFilter);
        MiLinkStatusObserver.getInstance().addMLinkStatusListener(this);
        updateNetworkStatus();
        onStatusUpdate();
    }

    /**
     * Must only follow startListen, since unregisterReceiver throws IllegalArgumentException for a
     * receiver that was never registered.
     */
    public void stopListen() {
        mContext.unregisterReceiver(this);
        MiLinkStatusObserver.getInstance().removeMLinkStatusListener(this);
        resetNetworkState();
    }

    /**
     * Reflects only the last link callback; it reads Connect from reset until onMLinkDisconnect
     * arrives.
     */
    public boolean isServerBad() {
        return mMiLinkStatus == MiLinkStatus.Disconnect;
    }

    public boolean isNetworkNotAvailable() {
        return mWifiStatus == NetworkStatus.NotAvailable
                && mMobileStatus == NetworkStatus.NotAvailable
                && mEthernetStatus == NetworkStatus.NotAvailable;
    }

    /**
     * True only when mobile is the sole available transport.
     */
    public boolean isMobile() {
        return mWifiStatus == NetworkStatus.NotAvailable
                && mMobileStatus != NetworkStatus.NotAvailable
                && mEthernetStatus == NetworkStatus.NotAvailable;
    }

    /**
     * Checks transports in the order Wi-Fi, mobile, Ethernet and stops at the first connected one;
     * while Wi-Fi is connected, the mobile and Ethernet fields keep their previous values.
     */
    public void updateNetworkStatus() {
        ConnectivityManager connectManager = (ConnectivityManager)
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectManager == null) {
            MyLog.w(TAG, "updateNetworkStatus, cannot get connectivity service!");
            // Returns without touching any status or calling onStatusUpdate.
            return;
        }

        NetworkInfo info = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (info != null && info.isConnected()) {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
            if (wInfo != null) {
                // E.g. an RSSI mapped to level 1 of 0–4 gives Weak, and level 2 or higher gives
                // Good.
                int signalLevel = WifiManager.calculateSignalLevel(wInfo.getRssi(),
                        WIFI_LEVEL_MAX_RANGE);
                mWifiStatus = (signalLevel <= WIFI_LEVEL_THRESHOLD) ?
                        NetworkStatus.Weak : NetworkStatus.Good;

                MyLog.d(TAG, "updateNetworkStatus, wifi signalLevel = " +  signalLevel);
            } else {
                // The Wi-Fi status keeps its previous value in this case.
                MyLog.w(TAG, "wifiManager.getConnectionInfo() returns null");
            }
        } else {
            mWifiStatus = NetworkStatus.NotAvailable;

            info = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null && info.isConnected()) {
                mMobileStatus = NetworkStatus.Good;
                mEthernetStatus = NetworkStatus.NotAvailable;
            } else {
                mMobileStatus = NetworkStatus.NotAvailable;

                info = connectManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                if (info != null && info.isConnected()) {
                    mEthernetStatus = NetworkStatus.Good;
                } else {
                    mEthernetStatus = NetworkStatus.NotAvailable;
                }
            }
        }

        MyLog.d(TAG, "updateNetworkStatus, wifi=" + mWifiStatus +
                ", mobile=" + mMobileStatus + ", ethernet=" + mEthernetStatus);

        onStatusUpdate();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MyLog.w(TAG, "onReceive: intent's action=" + intent.getAction());
        updateNetworkStatus();

        // The network info extra is read only for connectivity changes, and only a mobile
        // network's CONNECTED or DISCONNECTED state touches traffic monitoring; other states leave
        // it alone.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getState()) {
                    case CONNECTED:
                        // Monitoring is switched on only if the stored setting allows calls on
                        // mobile data, while a disconnect switches it off unconditionally.
                        if(MLPreferenceUtils.getStateMobileCall()) {
                            // 允许在移动数据下通话,开启流量监控
                            CallStateManager.getsInstance().enableMonitorTraffic(true);
                        }
                        break;
                    case DISCONNECTED:
                        CallStateManager.getsInstance().enableMonitorTraffic(false);
                }
            }
        }
    }

    @Override
    public void onMLinkConnect() {
        mMiLinkStatus = MiLinkStatus.Connect;
        onStatusUpdate();
    }

    @Override
    public void onMLinkDisconnect() {
        mMiLinkStatus = MiLinkStatus.Disconnect;
        onStatusUpdate();
    }

    private void onStatusUpdate() {
    }

    /**
     * Returns the connected access point's BSSID as a string, the text "null" if the BSSID itself
     * is null, or null if no Wi-Fi manager or connection info is available.
     */
    public static String getNetworkID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
        return wInfo != null ? String.valueOf(wInfo.getBSSID()) : null;
    }

    /**
     * Maps ConnectivityManager.TYPE_WIFI to WIFI and the plain values 2, 3 and 4 to generation
     * labels; any other type yields an empty string.
     */
    public static String getNetworkName(int networkType) {
        String name = "";
        switch (networkType) {
            case ConnectivityManager.TYPE_WIFI:
                name = "WIFI";
                break;
            case 2:
                name = "2G";
                break;
            case 3:
                name = "3G";
                break;
            case 4:
                name = "4G";
                break;
        }
        return name;
    }
}
