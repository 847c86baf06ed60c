package com.base.image.fresco.cache;

import android.graphics.Bitmap;

/**
 * Bytes a bitmap takes in memory.
 */
public class BitmapSizeUtil {

    public static int getSize(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getAllocationByteCount();
    }

    public static int sizeOf(Bitmap bitmap) {
        return getSize(bitmap);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return getSize(bitmap);
    }
}
