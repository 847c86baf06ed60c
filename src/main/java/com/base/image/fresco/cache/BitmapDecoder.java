/*
 * Static helpers that decode bitmaps from paths, files and streams, plus a sample-size calculator
 * for downscaled decoding. Both path overloads lead to the File overload, which opens a stream,
 * decodes it and always closes it. An empty path, a null file or a missing file yields null, and a
 * missing file is also logged.
 */
package com.base.image.fresco.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.base.log.MyLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * image decoder tools
 */
public class BitmapDecoder {

    /**
     * Uses the bounds already read into options. It starts from the shorter side divided by its
     * requested size, rounded. It then raises the divisor until the pixels per sample fit in twice
     * the requested area, so the result need not be a power of two. Example: 1000x400 for 900x900
     * gives round(400/900)=0, and the loop lifts it to 1 because 400000 is below 1620000.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }


    public static Bitmap decodeFile(String pathName) {
        return decodeFile(pathName, null);
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        if (!TextUtils.isEmpty(pathName)) {
            return decodeFile(new File(pathName), opts);
        }
        return null;
    }

    public static Bitmap decodeFile(File file, BitmapFactory.Options opts) {
        if (file == null)
            return null;
        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(file);
            bitmap = decodeStream(fis, opts);
        } catch (FileNotFoundException e) {
            MyLog.logThrowable(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    public static Bitmap decodeStream(InputStream is, BitmapFactory.Options opts) {
        return BitmapFactory.decodeStream(is, null, opts);
    }

}
