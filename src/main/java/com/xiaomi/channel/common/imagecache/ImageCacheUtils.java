package com.xiaomi.channel.common.imagecache;

import android.os.Environment;

import java.io.Closeable;

/**
 * Small helpers of the image caches.
 */
public class ImageCacheUtils {

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                // closing only
            }
        }
    }

    public static boolean isExternalStorageRemovable() {
        return Environment.isExternalStorageRemovable();
    }
}
