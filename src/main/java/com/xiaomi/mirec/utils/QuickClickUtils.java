package com.xiaomi.mirec.utils;

/**
 * Tells a second tap that comes too soon after the last one.
 */
public class QuickClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500;
    private static long sLastClickTime;

    public static synchronized boolean isQuick() {
        long now = System.currentTimeMillis();
        boolean quick = now - sLastClickTime < MIN_CLICK_INTERVAL;
        if (!quick) {
            sLastClickTime = now;
        }
        return quick;
    }
}
