package com.base.utils.network;

import android.content.Context;

/**
 * The network helpers of {@link NetworkUtils3}, under the name some callers use.
 */
public class NetworkUtils extends NetworkUtils3 {

    public static boolean isWifiAvailable(Context context) {
        return isWifiConnected(context);
    }
}
