/*
 * Static helpers that read the BSSID of the current Wi-Fi connection and turn a small integer
 * network code into a label.
 */
package com.xiaomi.channel.voip.engineadapter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkStatusManager {
    /**
     * Returns null when there is no WifiManager or no connection info. A null BSSID becomes the
     * string "null" through String.valueOf.
     */
    public static String getNetworkID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return wifiInfo != null ? String.valueOf(wifiInfo.getBSSID()) : null;
    }

    /**
     * Codes 1 to 4 map to WIFI, 2G, 3G and 4G. Any other code, such as 0 or 5, gives an empty
     * string.
     */
    public static String getNetworkName(int id) {
        switch (id) {
            case 1:
                return "WIFI";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            default:
                return "";
        }
    }
}
