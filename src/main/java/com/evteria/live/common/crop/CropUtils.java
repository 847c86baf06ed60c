package com.evteria.live.common.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * Bitmap helpers of the crop library: decoding a file and taking the centre part of an image that fills
 * a given width and height.
 */
public final class CropUtils {

    private CropUtils() {
    }

    /** A bitmap cropped from an image, and the sample size it was decoded with. */
    public static final class CropResult {
        public final Bitmap bitmap;
        public final int sampleSize;

        public CropResult(Bitmap bitmap, int sampleSize) {
            this.bitmap = bitmap;
            this.sampleSize = sampleSize;
        }
    }

    /** Decodes the file at the path, or null when it can't be read. */
    public static Bitmap decodeBitmap(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Decodes the image of the uri, sampled down to no less than the given size, and crops its centre to
     * the ratio of width to height.
     */
    public static CropResult crop(Context context, Uri uri, int width, int height) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, uri, bounds);
            int sampleSize = 1;
            if (width > 0 && height > 0) {
                while (bounds.outWidth / (sampleSize * 2) >= width && bounds.outHeight / (sampleSize * 2) >= height) {
                    sampleSize *= 2;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(context, uri, options);
            if (bitmap == null || width <= 0 || height <= 0) {
                return new CropResult(bitmap, sampleSize);
            }
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            float ratio = (float) width / height;
            int cw = bw;
            int ch = bh;
            if ((float) bw / bh > ratio) {
                cw = Math.max(1, Math.round(bh * ratio));
            } else {
                ch = Math.max(1, Math.round(bw / ratio));
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bw - cw) / 2, (bh - ch) / 2, cw, ch);
            return new CropResult(cropped, sampleSize);
        } catch (Exception e) {
            return new CropResult(null, 1);
        }
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream stream = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(stream, null, options);
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
    }
}
