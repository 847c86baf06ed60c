package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.base.log.MyLog;

/**
 * Decoding of picture files for thumbnails.
 */
public class ImageUtil {

    /**
     * The image at path, read at the largest power-of-two reduction whose diagonal is still at
     * least diag pixels; null when the file can't be decoded.
     */
    public static Bitmap decodeFile(String path, int diag) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        double imageDiag = Math.hypot(options.outWidth, options.outHeight);
        int sample = 1;
        while (diag > 0 && imageDiag / (sample * 2) >= diag) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            MyLog.e("decode " + path + " out of memory");
            return null;
        }
    }
}
