/*
 * Stand-in for the account SDK's logger (stand-in, not the real SDK): writes to the Android log.
 */
package com.xiaomi.accountsdk.utils;

import android.util.Log;

public class AccountLog {

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
