/*
 * Adapts Fresco's LoggingDelegate calls onto MyLog, prefixing every message with a fixed tag and
 * joining the two string arguments as "m : p". One shared instance exists through INSTANCE and
 * getInstance, because the constructor is private. Every output method first checks the static
 * enabled flag. Only log(int, ...) also applies the minimum level through isLoggable, so
 * setMinimumLoggingLevel does not filter the other methods.
 */
package com.base.image.fresco.logger;

import android.util.Log;

import com.base.log.MyLog;
import com.facebook.common.logging.LoggingDelegate;

public class FrescoLogger implements LoggingDelegate {
    private static String appName = "MITALK";

    /**
     * Built once at class load from appName. appName must stay declared above this line: static
     * initializers run in order, and a later appName would still be null here, giving
     * "null:fresco".
     */
    private static final String tag = appName + ":fresco";

    public static final FrescoLogger INSTANCE = new FrescoLogger();

    private int level = 6;// the higher, the less will be output.
    private static boolean enabled = true;

    private FrescoLogger() {

    }

    public static FrescoLogger getInstance() {
        return INSTANCE;
    }

    @Override
    public void setMinimumLoggingLevel(int m) {
        level = m;
    }

    @Override
    public boolean isLoggable(int m) {
        // Threshold test: with level 6, isLoggable(5) is false and isLoggable(6) is true.
        return level <= m;
    }

    @Override
    public void v(String m, String p) {
        if (enabled) {
            MyLog.verbose(tag + " " + m + " : " + p);
        }
    }

    @Override
    public void d(String m, String p) {
        if (enabled) {
            MyLog.debug(tag + " " + m + " : " + p);
        }
    }

    @Override
    public void w(String m, String p) {
        if (enabled) {
            MyLog.warn(tag + " " + m + " : " + p);
        }
    }

    @Override
    public void d(String m, String p, Throwable throwable) {
        if (enabled) {
            MyLog.debugWithThrowable(tag + " " + m + " : " + p, throwable);
        }
    }

    @Override
    public void e(String m, String p) {
        if (enabled) {
            MyLog.error(tag + " " + m + " : " + p);

        }
    }

    @Override
    public void i(String m, String p, Throwable throwable) {
        if (enabled) {
            MyLog.infoWithThrowable(tag + " " + m + " : " + p, throwable);
        }
    }

    @Override
    public void wtf(String m, String p) {
        if (enabled) {
            // wtf without a throwable is written at warn level, while the throwable overload below
            // goes to error.
            MyLog.warn(tag + " " + m + " : " + p);
        }
    }

    @Override
    public void w(String m, String p, Throwable throwable) {
        if (enabled) {
            // Here the stack trace is folded into the message text, whereas the other throwable
            // overloads hand the Throwable to MyLog.
            MyLog.warn(tag + " " + m + " : " + p + "\n" + Log.getStackTraceString(throwable));
        }
    }

    @Override
    public int getMinimumLoggingLevel() {
        return level;
    }

    @Override
    public void v(String m, String p, Throwable throwable) {
        if (enabled) {
            MyLog.verboseWithTagAndThrowable(tag, m + " : " + p, throwable);
        }
    }

    @Override
    public void i(String m, String p) {
        if (enabled) {
            MyLog.info(tag + " " + m + " : " + p);
        }
    }

    @Override
    public void e(String m, String p, Throwable throwable) {
        if (enabled) {
            MyLog.error(tag, m + " : " + p, throwable);
        }
    }

    @Override
    public void wtf(String m, String p, Throwable throwable) {
        if (enabled) {
            MyLog.error(tag, m + " : " + p, throwable);
        }
    }

    @Override
    public void log(int priority, String m, String p) {
        // Whatever the priority, a message that passes is written at info level. With the default
        // level 6, priority 5 is dropped and 6 is written.
        if (enabled && isLoggable(priority)) {
            MyLog.info(tag + " " + m + " : " + p);
        }
    }
}
