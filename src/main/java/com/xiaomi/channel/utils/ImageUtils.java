package com.xiaomi.channel.utils;

import android.graphics.Bitmap;

import com.base.image.fresco.request.ImageUtils2;

/**
 * Writes bitmaps to files as JPEG.
 */
public class ImageUtils {
    private static final int JPEG_QUALITY = 90;

    /**
     * @return true when the bitmap was written to the path
     */
    public static boolean saveToFile(Bitmap bitmap, String path) {
        return ImageUtils2.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, JPEG_QUALITY);
    }

    /**
     * @return the path, or null when the bitmap could not be written there
     */
    public static String saveToLocal(Bitmap bitmap, String path) {
        return saveToFile(bitmap, path) ? path : null;
    }
}
