package com.duowan.mobile.xiaomi.utils;

import com.duowan.mobile.util.Logger;

/**
 * Logs a message under the simple class name of the object that writes it.
 */
public final class ObjectLogger {

    private ObjectLogger() {
    }

    public static void log(Object owner, String msg) {
        Logger.info(owner != null ? owner.getClass().getSimpleName() : "yy-media", msg);
    }
}
