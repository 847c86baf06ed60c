package com.xiaomi.channel.common.utils;

/**
 * Where the app's debug logs are kept on external storage.
 */
public class MiLiaoDebugLog {

    /** The log folder, relative to the external storage directory (with leading and trailing "/"). */
    public static String getLogFolderPath() {
        return "/miliao/logs/";
    }
}
