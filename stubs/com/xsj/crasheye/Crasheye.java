package com.xsj.crasheye;

import android.content.Context;

/**
 * Stand-in for the Crasheye crash-reporting SDK. It keeps the settings it is given; nothing is
 * reported anywhere.
 */
public class Crasheye {

    private static boolean sFlushOnlyOverWiFi;
    private static String sChannelId;
    private static String sUserIdentifier;
    private static String sAppKey;

    public static void setFlushOnlyOverWiFi(boolean onlyWifi) {
        sFlushOnlyOverWiFi = onlyWifi;
    }

    public static void setChannelID(String channelId) {
        sChannelId = channelId;
    }

    public static void init(Context context, String appKey) {
        sAppKey = appKey;
    }

    public static void setUserIdentifier(String userIdentifier) {
        sUserIdentifier = userIdentifier;
    }
}
