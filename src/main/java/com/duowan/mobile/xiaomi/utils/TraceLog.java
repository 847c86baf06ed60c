package com.duowan.mobile.xiaomi.utils;

import com.duowan.mobile.util.Logger;

/**
 * Debug trace of the media engine, tagged with the simple class name of the writer.
 */
public final class TraceLog {

    private TraceLog() {
    }

    public static void log(Object owner, String msg) {
        Logger.debug(owner != null ? owner.getClass().getSimpleName() : "yy-media", msg);
    }
}
