package com.mi.milink.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.mi.milink.sdk.data.ClientAppInfo;

import java.net.InetAddress;

/**
 * Process-wide holder of the application context and the app's ClientAppInfo, set once by the
 * Application through init, and of the address of the app's server.
 */
public class Global {

    public static final int MILINK_VERSION = 1;

    /**
     * Setting that names the server as "host:port"; read from the Java system property of this
     * name, then from the environment variable MILINK_SERVER. Without it, this machine's loopback
     * address and DEFAULT_SERVER_PORT.
     */
    public static final String SERVER_ADDRESS_PROPERTY = "milink.server";
    public static final int DEFAULT_SERVER_PORT = 8787;

    private static Context sContext;
    private static ClientAppInfo sClientAppInfo;

    public static void init(Context context, ClientAppInfo clientAppInfo) {
        sContext = context == null ? null : context.getApplicationContext() == null ? context : context.getApplicationContext();
        sClientAppInfo = clientAppInfo;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public static ClientAppInfo getClientAppInfo() {
        return sClientAppInfo;
    }

    public static int getMiLinkVersion() {
        return MILINK_VERSION;
    }

    private static String serverAddress() {
        String value = System.getProperty(SERVER_ADDRESS_PROPERTY);
        if (TextUtils.isEmpty(value)) {
            value = System.getenv("MILINK_SERVER");
        }
        return value == null ? "" : value.trim();
    }

    public static String getServerHost() {
        String value = serverAddress();
        int colon = value.lastIndexOf(':');
        String host = colon >= 0 ? value.substring(0, colon) : value;
        return TextUtils.isEmpty(host) ? InetAddress.getLoopbackAddress().getHostAddress() : host;
    }

    public static int getServerPort() {
        String value = serverAddress();
        int colon = value.lastIndexOf(':');
        if (colon >= 0) {
            try {
                return Integer.parseInt(value.substring(colon + 1));
            } catch (NumberFormatException e) {
                // falls back to the default port
            }
        }
        return DEFAULT_SERVER_PORT;
    }
}
