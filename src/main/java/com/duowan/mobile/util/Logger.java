package com.duowan.mobile.util;

import com.duowan.mobile.xiaomi.videosdk.LogHandler;

/**
 * Logger of the media SDK: lines go to the handler the app set, or to the platform log when none
 * is set. Tags whose level the platform log turns off are skipped.
 */
public class Logger {
    private static volatile int sLogLevel = android.util.Log.VERBOSE;
    private static volatile LogHandler sLogHandler;

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setLogHandler(LogHandler handler) {
        sLogHandler = handler;
    }

    public static boolean isLoggable(String tag) {
        return sLogLevel <= android.util.Log.DEBUG;
    }

    public static void log(int level, String tag, String msg, Throwable tr) {
        if (level < sLogLevel) {
            return;
        }
        String text = tr == null ? String.valueOf(msg) : msg + '\n' + android.util.Log.getStackTraceString(tr);
        LogHandler handler = sLogHandler;
        if (handler != null) {
            handler.log(level, tag, text);
        } else {
            android.util.Log.println(level, tag, text);
        }
    }

    public static void v(String tag, String msg) {
        log(android.util.Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        log(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        log(android.util.Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        log(android.util.Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(android.util.Log.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        log(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(android.util.Log.ERROR, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }
}
