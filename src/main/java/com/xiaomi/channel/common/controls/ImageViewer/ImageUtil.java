package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.xiaomi.channel.common.image.ImageUtils;

import java.io.InputStream;

/**
 * Round and rounded-corner avatars, reading and saving pictures (see {@link ImageUtils}).
 */
public class ImageUtil {

    public static Bitmap circleBitmap(Bitmap src, int size) {
        return ImageUtils.circleBitmap(src, size, 0);
    }

    public static Bitmap circleBitmap(Bitmap src, int size, int strokeWidth) {
        return ImageUtils.circleBitmap(src, size, strokeWidth, Color.WHITE);
    }

    public static Bitmap circleBitmap(Bitmap src, int size, int strokeWidth, int strokeColor) {
        return ImageUtils.circleBitmap(src, size, strokeWidth, strokeColor);
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap src, int radius) {
        return ImageUtils.getRoundedCornerBitmap(src, radius);
    }

    public static Bitmap getBitmap(InputStreamLoader loader) {
        try {
            InputStream in = loader.getInputStream();
            return in == null ? null : BitmapFactory.decodeStream(in);
        } finally {
            loader.close();
        }
    }

    /**
     * Saves as JPEG; the path on success, else null.
     */
    public static String SaveBitmap(Bitmap bitmap, String path) {
        return ImageUtils.saveBitmap(bitmap, path);
    }
}
