package com.xiaomi.channel.common.imagecache;

import android.graphics.Bitmap;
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

    /**
     * The bytes the bitmap's pixels take, the size a memory cache counts it at (0 for null).
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
