package com.lorlator.mobile.util;

import com.lorlator.mobile.videosdk.YLogHandle;

/**
 * Log of the media SDK: messages at or above the set level go to the handle the app set, or to
 * the platform log when none is set.
 */
public class Log {
    public static final int VERBOSE = android.util.Log.VERBOSE;
    public static final int DEBUG = android.util.Log.DEBUG;
    public static final int INFO = android.util.Log.INFO;
    public static final int WARN = android.util.Log.WARN;
    public static final int ERROR = android.util.Log.ERROR;

    private static volatile int sLogLevel = VERBOSE;
    private static volatile YLogHandle sLogHandle;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setLogHandle(YLogHandle handle) {
        sLogHandle = handle;
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        if (level < sLogLevel) {
            return;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + android.util.Log.getStackTraceString(tr);
        YLogHandle handle = sLogHandle;
        if (handle != null) {
            handle.log(level, tag, text);
        } else {
            android.util.Log.println(level, tag, text);
        }
    }

    public static void v(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        log(INFO, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(ERROR, tag, msg, tr);
    }
}
