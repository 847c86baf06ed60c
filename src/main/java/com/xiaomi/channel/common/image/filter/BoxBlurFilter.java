/*
 * Blurs a bitmap with BoxBlur at radius mRadius, which is 20 unless the single-int constructor
 * sets it. The Context overload may first scale a small source up to a square before blurring. The
 * factory overload blurs straight into a new src-sized bitmap from the factory and never resizes.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public class BoxBlurFilter implements BitmapFilter{

    public int mRadius = 20;
    private int mWidth;
    private int mHeight;

    public BoxBlurFilter() {}

    public BoxBlurFilter(int radius) {
        mRadius = radius;
    }

    /**
     * This constructor leaves mRadius at 20, and only the Context overload reads the stored size.
     */
    public BoxBlurFilter(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        if (src == null)
            return null;

        //只有在调整大小只能放大的前提下，先调整大小，再blur。
        if ( mWidth > src.getWidth() && mHeight > src.getHeight()) {
            // Both target sides must be larger than the source's, so the default zero size never
            // takes this branch. For example, a 200x300 target and a 100x80 source give a 200x200
            // square, whatever the source's aspect.
            int size = Math.min(mWidth, mHeight);
            Bitmap tmp = Bitmap.createScaledBitmap(src, size, size, true);
            // The caller's src is recycled here, so the caller must not use it after this call.
            src.recycle();
            src = tmp;
        }

        return BoxBlur.blur(src, mRadius);
    }

    @Override
    public String getId() {
        return "BoxBlurFilter";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> outBitmap = null;

        // A null src or factory returns null without allocating anything.
        if (src != null && bitmapFactory != null) {
            outBitmap = bitmapFactory.createBitmap(src.getWidth(), src.getHeight());
            BoxBlur.blur(src, mRadius, outBitmap.get());
            return outBitmap;
        }

        return null;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

}
