package com.xiaomi.channel.common.imagecache.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.log.MyLog;

import java.io.InputStream;

/**
 * Reads bitmaps from files and streams, giving null instead of running out of memory.
 */
public class BitmapReader {

    /** The image file at path at its full size, or null. */
    public static Bitmap decodeBmpFromFile(String path) {
        return decodeBmpFromFile(path, null);
    }

    public static Bitmap decodeBmpFromFile(String path, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            MyLog.e("decode " + path + " out of memory");
            return null;
        }
    }

    public static Bitmap decodeBmpFromStream(InputStream in, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            MyLog.e("decode stream out of memory");
            return null;
        }
    }

    /**
     * The largest power of two that, dividing the image's sides (read into options), still leaves
     * them at least reqWidth by reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
