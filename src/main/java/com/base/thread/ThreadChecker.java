package com.base.thread;

import android.os.Looper;

/**
 * 判断线程
 */
public class ThreadChecker {
    public static void ensureUiThread() {
        if (!isUiThread()) {
            throw new IllegalStateException("ensureUiThread: thread check failed");
        }
    }

    /** For slow work (decoding, filtering bitmaps) that must not run on the main thread. */
    public static void ensureNonUiThread() {
        if (isUiThread()) {
            throw new IllegalStateException("ensureNonUiThread: thread check failed");
        }
    }

    public static boolean isUiThread() {
        // myLooper is null on threads without a looper. equals then returns false instead of
        // throwing.
        Looper currentThreadLooper = Looper.myLooper();
        return Looper.getMainLooper().equals(currentThreadLooper);
    }
}
