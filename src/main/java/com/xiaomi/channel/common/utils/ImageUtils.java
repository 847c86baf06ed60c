/*
 * Static helpers that rotate a bitmap about its center, fit a bitmap to a target size, look up an
 * item in an array, and compare doubles or floats within a fixed tolerance. The bitmap helpers
 * recycle the intermediate bitmaps they create, and rotate also recycles its input.
 */
package com.xiaomi.channel.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

public class ImageUtils {
    private ImageUtils() {

    }

    public static <T> int indexOf(T[] collection, final T obj) {
        for (int i = 0; i < collection.length; i++) {
            if (collection[i].equals(obj)) {
                return i;
            }
        }
        return -1;
    }

    public static Bitmap rotate(Bitmap src, int degree) {
        // Java's remainder keeps the sign, so 450 becomes 90, 360 becomes 0 and -90 stays -90. A
        // result of 0, or a null bitmap, returns the input untouched.
        degree = degree % 360;
        if (degree == 0 || src == null)
            return src;
        Matrix m = new Matrix();
        m.setRotate(degree, src.getWidth()/2.0f, src.getHeight()/2.0f);
        try {
            Bitmap dest = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
            if (src != dest) {
                // The input is recycled once a new bitmap exists, so callers must use only the
                // returned bitmap. On OutOfMemoryError the unrotated input is returned.
                src.recycle();
                src = dest;
            }
        } catch (OutOfMemoryError ignor) {
        }
        return src;
    }

    /**
     * The passed matrix is overwritten by setScale whenever a scale is applied, so its previous
     * value is not kept.
     */
    public static Bitmap scaleAndCrop(Matrix matrix, final Bitmap original, final int desWidth, final int desHeight,
            final boolean scale) {
        final int widthDiff = original.getWidth() - desWidth;
        final int heightDiff = original.getHeight() - desHeight;
        final Matrix m;
        final Bitmap source;
        if (!scale && (widthDiff < 0 || heightDiff < 0)) {
            // the target is larger in at least one dimension: center the original on a blank canvas
            int marginX = Math.max(0, widthDiff/2);
            int marginY = Math.max(0, heightDiff/2);
            Rect dimension = new Rect(marginX, marginY,
                    marginX + Math.min(desWidth, original.getWidth()),
                    marginY + Math.min(desHeight, original.getHeight()));
            
            // Example: fitting a 100x300 original into 200x200 gives marginY 50 and source rect
            // (0,50)-(100,250); startX is 50, so the original is drawn into (50,0)-(150,200).
            int startX = (desWidth - dimension.width())/2;
            int startY = (desHeight - dimension.height())/2;

            Bitmap ret = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(ret);
            canvas.drawBitmap(original, dimension,
                    new Rect(startX, startY, desWidth - startX, desHeight - startY), null);
            return ret;
        } else {
            final float widthScale = (float) original.getWidth();
            final float heightScale = (float) original.getHeight();
            // An original wider than the target ratio is scaled by height, and any other by width,
            // so one side fits and the other overhangs. For example, 400x200 into 100x100 is
            // scaled by 0.5 to 200x100 and then cropped from x 50.
            if (widthScale/heightScale > (float) desWidth/desHeight) {
                float ref = (float) desHeight/heightScale;
                // A downscale between 0.9 and 1.0 is skipped and the extra pixels are cropped
                // instead. For example, 210x105 into 100x100 gives ref 0.952, so the bitmap stays
                // unscaled and is cropped from (55,2).
                if (ref < 0.9f || ref > 1.f) {
                    matrix.setScale(ref, ref);
                    m = matrix;
                } else {
                    m = null;
                }
            } else {
                float ref = (float) desWidth/widthScale;
                if (ref < 0.9f || ref > 1.f) {
                    matrix.setScale(ref, ref);
                    m = matrix;
                } else {
                    m = null;
                }
            }
            source = m != null ?
                        Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), m, true) :
                        original;
            // crop the centered part of the (possibly scaled) source
            final int cropX = Math.max(0, source.getWidth() - desWidth);
            final int cropY = Math.max(0, source.getHeight() - desHeight);
            Bitmap ret = Bitmap.createBitmap(source, cropX/2, cropY/2, desWidth, desHeight);
            if (source != original) {
                source.recycle();
            }
            return ret;
        }
    }
    
    private static final float EPSILON_F = 1e-7f;
    private static final double EPSILON_D = 1e-7d;
    
    public static boolean isEqual(double d1, double d2) {
        return Math.abs(d1 - d2) <= EPSILON_D;
    }

    public static boolean isEqual(float d1, float d2) {
        return Math.abs(d1 - d2) <= EPSILON_F;
    }
}
