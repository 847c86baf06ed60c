package com.lorlator.mobile.conn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Timeouts (ms) of the media links' login and check rounds. reset() picks them for the current
 * network at the start of each connect: a mobile network gets twice the wifi values.
 */
public final class TimeoutConstants {
    private static final int BASE_TCP_LOGIN_TIMEOUT = 5000;
    private static final int BASE_UDP_LOGIN_TIMEOUT = 3000;
    private static final int BASE_UDP_CHECK_TIMEOUT = 3000;

    public static volatile int TCP_LOGIN_TIMEOUT = BASE_TCP_LOGIN_TIMEOUT;
    public static volatile int UDP_LOGIN_TIMEOUT = BASE_UDP_LOGIN_TIMEOUT;
    public static volatile int UDP_CHECK_TIMEOUT = BASE_UDP_CHECK_TIMEOUT;

    private TimeoutConstants() {
    }

    public static void reset(Context context) {
        int factor = 1;
        ConnectivityManager cm = context == null ? null
                : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.getType() != ConnectivityManager.TYPE_WIFI) {
            factor = 2;
        }
        TCP_LOGIN_TIMEOUT = BASE_TCP_LOGIN_TIMEOUT * factor;
        UDP_LOGIN_TIMEOUT = BASE_UDP_LOGIN_TIMEOUT * factor;
        UDP_CHECK_TIMEOUT = BASE_UDP_CHECK_TIMEOUT * factor;
    }
}
