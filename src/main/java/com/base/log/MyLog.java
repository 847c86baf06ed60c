package com.base.log;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志工具, 输出到 logcat.
 * <p>
 * The level is a mask of the trace bits below (1 to 63, 63 = all), as InitManager and the debug
 * screen set it. Timers (startTimer/stopTimer, ps/pe) log the time between start and stop.
 */
public class MyLog {

    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 4;
    public static final int WARN = 8;
    public static final int ERROR = 16;
    public static final int ASSERT = 32;
    public static final int ALL = 63;

    /**
     * Tag of the messages logged without one; the package name once {@link #init} has run.
     */
    private static String sDefaultTag = "MyLog";

    private static volatile int sLogcatTraceLevel = ALL;

    private static final AtomicInteger sTimerCode = new AtomicInteger(1);
    private static final ConcurrentHashMap<Integer, Long> sTimerStarts = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, String> sTimerMessages = new ConcurrentHashMap<>();

    public static void init(Context context) {
        if (context != null) {
            sDefaultTag = context.getPackageName();
        }
    }

    public static void setLogcatTraceLevel(int level) {
        sLogcatTraceLevel = level;
    }

    public static int getCurrentLogLevel() {
        return sLogcatTraceLevel;
    }

    /**
     * Shows the messages of this level and above (level is one of the bits above: 1 = all).
     */
    public static void setLogLevel(int level) {
        sLogcatTraceLevel = level <= 0 ? ALL : ALL & ~(Integer.highestOneBit(level) - 1);
    }

    /**
     * The lowest level shown, as {@link #setLogLevel(int)} takes it.
     */
    public static int getLogLevel() {
        return Integer.lowestOneBit(sLogcatTraceLevel);
    }

    private static void log(int bit, String tag, String msg, Throwable t) {
        if ((sLogcatTraceLevel & bit) == 0) {
            return;
        }
        String fullTag = TextUtils.isEmpty(tag) ? sDefaultTag : tag;
        String text = msg == null ? "" : msg;
        if (t != null) {
            text = text + '\n' + Log.getStackTraceString(t);
        }
        switch (bit) {
            case VERBOSE:
                Log.v(fullTag, text);
                break;
            case DEBUG:
                Log.d(fullTag, text);
                break;
            case INFO:
                Log.i(fullTag, text);
                break;
            case WARN:
                Log.w(fullTag, text);
                break;
            default:
                Log.e(fullTag, text);
                break;
        }
    }

    //---------------------------------- verbose ----------------------------------
    public static void v(String msg) {
        log(VERBOSE, null, msg, null);
    }

    public static void v(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void verbose(String msg) {
        log(VERBOSE, null, msg, null);
    }

    public static void verbose(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void verboseWithTag(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void verboseWithThrowable(String tag, Throwable t) {
        log(VERBOSE, tag, null, t);
    }

    public static void verboseWithTagAndThrowable(String tag, String msg, Throwable t) {
        log(VERBOSE, tag, msg, t);
    }

    //---------------------------------- debug ----------------------------------
    public static void d(String msg) {
        log(DEBUG, null, msg, null);
    }

    public static void d(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable t) {
        log(DEBUG, tag, msg, t);
    }

    public static void debug(String msg) {
        log(DEBUG, null, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void debugWithTag(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void debugWithThrowable(String tag, Throwable t) {
        log(DEBUG, tag, null, t);
    }

    //---------------------------------- info ----------------------------------

    public static void i(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void info(String msg) {
        log(INFO, null, msg, null);
    }

    public static void info(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void infoWithTag(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void infoWithThrowable(String tag, Throwable t) {
        log(INFO, tag, null, t);
    }

    public static void infoWithTagAndThrowable(String tag, String msg, Throwable t) {
        log(INFO, tag, msg, t);
    }

    //---------------------------------- warn ----------------------------------
    public static void w(String msg) {
        log(WARN, null, msg, null);
    }

    public static void w(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void w(String tag, Throwable t) {
        log(WARN, tag, null, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        log(WARN, tag, msg, t);
    }

    public static void warn(String msg) {
        log(WARN, null, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void warn(String tag, Throwable t) {
        log(WARN, tag, null, t);
    }

    public static void warnWithTag(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void warnWithTagAndThrowable(String tag, String msg, Throwable t) {
        log(WARN, tag, msg, t);
    }

    //---------------------------------- error ----------------------------------
    public static void e(String msg) {
        log(ERROR, null, msg, null);
    }

    public static void e(Throwable t) {
        log(ERROR, null, null, t);
    }

    public static void e(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void e(String msg, Throwable t) {
        log(ERROR, null, msg, t);
    }

    public static void e(String tag, String msg, Throwable t) {
        log(ERROR, tag, msg, t);
    }

    public static void error(String msg) {
        log(ERROR, null, msg, null);
    }

    public static void error(Throwable t) {
        log(ERROR, null, null, t);
    }

    public static void error(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        log(ERROR, tag, null, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(ERROR, tag, msg, t);
    }

    public static void errorWithTag(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void logThrowable(Throwable t) {
        log(ERROR, null, null, t);
    }

    public static void logThrowable(String tag, Throwable t) {
        log(ERROR, tag, null, t);
    }

    public static void logException(Throwable t) {
        log(ERROR, null, null, t);
    }

    public static void logError(String tag, String msg, Throwable t) {
        log(ERROR, tag, msg, t);
    }

    public static void log(String msg) {
        log(INFO, null, msg, null);
    }

    public static void log(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    //---------------------------------- 缩短的名字 (shortened names: debug level) ----------------------------------
    public static void a(String msg) {
        log(DEBUG, null, msg, null);
    }

    public static void a(Throwable t) {
        log(DEBUG, null, null, t);
    }

    public static void a(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void a(String tag, String msg, Throwable t) {
        log(DEBUG, tag, msg, t);
    }

    public static void b(String msg) {
        log(DEBUG, null, msg, null);
    }

    public static void b(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void c(String msg) {
        log(DEBUG, null, msg, null);
    }

    public static void c(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    //---------------------------------- timers ----------------------------------

    /**
     * Starts a timer and returns its code; {@link #stopTimer(Integer)} logs the time since.
     */
    public static int startTimer(String msg) {
        int code = sTimerCode.getAndIncrement();
        sTimerStarts.put(code, SystemClock.elapsedRealtime());
        sTimerMessages.put(code, msg == null ? "" : msg);
        log(INFO, "Timer", "start [" + code + "] " + msg, null);
        return code;
    }

    public static void stopTimer(Integer code) {
        if (code == null) {
            return;
        }
        Long start = sTimerStarts.remove(code);
        String msg = sTimerMessages.remove(code);
        if (start != null) {
            log(INFO, "Timer", "end [" + code + "] " + msg + " cost " + (SystemClock.elapsedRealtime() - start) + "ms", null);
        }
    }

    /**
     * Performance start: same as {@link #startTimer(String)}.
     */
    public static Integer ps(String msg) {
        return startTimer(msg);
    }

    /**
     * Performance end: same as {@link #stopTimer(Integer)}.
     */
    public static void pe(Integer code) {
        stopTimer(code);
    }

    public static int startTiming(String msg) {
        return startTimer(msg);
    }

    public static void endTiming(Integer code) {
        stopTimer(code);
    }

    /**
     * Logs msg at the given level (one of the bits above).
     */
    public static void log(int level, String msg) {
        log(level, null, msg, null);
    }

    public static void log(Throwable t) {
        log(INFO, null, null, t);
    }

    public static void logMessage(String msg) {
        log(INFO, null, msg, null);
    }

    public static void logWarning(String msg) {
        log(WARN, null, msg, null);
    }

    public static void logError(String msg) {
        log(ERROR, null, msg, null);
    }

    public static void logError(String msg, Throwable t) {
        log(ERROR, null, msg, t);
    }
}
