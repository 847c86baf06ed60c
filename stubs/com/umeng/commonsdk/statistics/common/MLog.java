package com.umeng.commonsdk.statistics.common;

import android.util.Log;

/** Stand-in for the Umeng common SDK's logger: writes to android.util.Log. */
public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
