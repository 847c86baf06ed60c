package com.xiaomi.ai.log;

import android.util.Log;

/**
 * Log of the AI engine, written to the platform log under the engine's tags.
 */
public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
