package com.xiaomi.mirec.videoplayer.util;

import com.xiaomi.mirec.utils.ApplicationStatus;

/**
 * Where the player keeps its caches.
 */
public class FileUtils {
    public static String getXKCacheDirectory() {
        return ApplicationStatus.getApplicationContext().getCacheDir().getAbsolutePath();
    }
}
