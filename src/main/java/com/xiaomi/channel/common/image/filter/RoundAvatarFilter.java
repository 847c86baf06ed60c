/*
 * Makes a circular avatar with ImageUtils.circleBitmap, sized to the shorter side of the source; a
 * null src gives null. The factory overload allocates a src-sized output from the
 * PlatformBitmapFactory, draws the circle into it and returns that reference.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.ImageUtils;

public class RoundAvatarFilter implements BitmapFilter {

    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        if (src == null)
            return null;

        // For example, a 300x200 source passes 200 as the circle size.
        return ImageUtils.circleBitmap(src, Math.min(src.getWidth(),src.getHeight()), 0);
    }

    @Override
    public String getId() {
        return "RoundAvatarFilter";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> outBitmap = null;

        // If either argument is null, the method returns null without allocating.
        if (src != null && bitmapFactory != null) {
            outBitmap = bitmapFactory.createBitmap(src.getWidth(),src.getHeight());
            ImageUtils.circleBitmap(src, Math.min(src.getWidth(), src.getHeight()), 0, outBitmap.get());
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
