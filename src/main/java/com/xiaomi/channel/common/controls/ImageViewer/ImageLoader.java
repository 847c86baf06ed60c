package com.xiaomi.channel.common.controls.ImageViewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.base.log.MyLog;
import com.xiaomi.channel.common.imagecache.ImageWorker;

import java.io.InputStream;

/**
 * Reads pictures down to a pixel budget (the largest power-of-two reduction whose width times
 * height stays within maxPixels), and, as an instance, loads images into views like the
 * {@link ImageWorker}.
 */
public class ImageLoader extends ImageWorker {

    public ImageLoader(Context context) {
        super(context);
    }

    public static Bitmap getBitmap(String path) {
        return getBitmap(new InputStreamLoader(path), -1, null);
    }

    public static Bitmap getBitmap(String path, int maxPixels) {
        return getBitmap(new InputStreamLoader(path), maxPixels, null);
    }

    public static Bitmap getBitmap(String path, int maxPixels, BitmapFactory.Options options) {
        return getBitmap(new InputStreamLoader(path), maxPixels, options);
    }

    public static Bitmap getBitmap(String path, int maxPixels, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return getBitmap(new InputStreamLoader(path), maxPixels, options);
    }

    public static Bitmap getBitmap(int resId, int maxPixels, Context context) {
        return getBitmap(new InputStreamLoader(context, null) {
            @Override
            public InputStream getInputStream() {
                close();
                return context.getResources().openRawResource(resId);
            }
        }, maxPixels, null);
    }

    public static Bitmap getBitmap(final int resId, int maxPixels, final Context context, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return getBitmap(new InputStreamLoader(context, null) {
            @Override
            public InputStream getInputStream() {
                close();
                return context.getResources().openRawResource(resId);
            }
        }, maxPixels, options);
    }

    public static Bitmap loadBitmap(int resId, int maxPixels, Context context) {
        return getBitmap(resId, maxPixels, context);
    }

    /**
     * The picture's size, read from its header alone.
     */
    public static BitmapFactory.Options getBitmapSize(InputStreamLoader loader) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = loader.getInputStream();
        if (in != null) {
            BitmapFactory.decodeStream(in, null, options);
        }
        loader.close();
        return options;
    }

    private static Bitmap getBitmap(InputStreamLoader loader, int maxPixels, BitmapFactory.Options options) {
        BitmapFactory.Options opts = options != null ? options : new BitmapFactory.Options();
        if (maxPixels > 0) {
            BitmapFactory.Options size = getBitmapSize(loader);
            int sample = 1;
            while ((long) (size.outWidth / sample) * (size.outHeight / sample) > maxPixels) {
                sample *= 2;
            }
            opts.inSampleSize = sample;
        }
        opts.inJustDecodeBounds = false;
        try {
            InputStream in = loader.getInputStream();
            return in == null ? null : BitmapFactory.decodeStream(in, null, opts);
        } catch (OutOfMemoryError e) {
            MyLog.e("read picture out of memory");
            return null;
        } finally {
            loader.close();
        }
    }
}
