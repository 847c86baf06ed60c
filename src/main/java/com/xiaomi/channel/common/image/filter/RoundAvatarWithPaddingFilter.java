/*
 * Builds a circular avatar with a stroke through ImageUtils.circleBitmap, sized by
 * mDefaultAvatarWidth rather than by the source. The fields default to a 103 dp width, a 1 dp
 * stroke and opaque white. The constructors override these defaults under different rules.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.ImageUtils;
import com.base.utils.display.DisplayUtils;

public class RoundAvatarWithPaddingFilter implements BitmapFilter {


    public int mDefaultAvatarWidth = DisplayUtils.dip2px(103);
    public int mStrokeWidth = DisplayUtils.dip2px(1);
    public int mColor = 0xffffffff;

    public RoundAvatarWithPaddingFilter() {
    }

    /**
     * Sets the stroke without any check, so 0 or a negative value is kept as given.
     */
    public RoundAvatarWithPaddingFilter(int padding) {
        mStrokeWidth = padding;
    }

    /**
     * Only positive arguments replace the defaults. For example, (0, 80) keeps the 1 dp stroke and
     * sets the width to 80.
     */
    public RoundAvatarWithPaddingFilter(int padding, int width) {
        if (padding > 0)
            mStrokeWidth = padding;
        if (width > 0)
            mDefaultAvatarWidth = width;
    }

    /**
     * All three values are kept as given, with no check that they are positive.
     */
    public RoundAvatarWithPaddingFilter(int padding, int width, int color) {
        mStrokeWidth = padding;
        mDefaultAvatarWidth = width;
        mColor = color;
    }

    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        if (src == null)
            return null;

        // The output size comes from mDefaultAvatarWidth and not from src, and mColor is passed
        // for the stroke.
        return ImageUtils.circleBitmap(src, mDefaultAvatarWidth, mStrokeWidth, mColor);
    }

    @Override
    public String getId() {
        return "RoundAvatarWithPaddingFilter";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> outBitmap = null;

        if (src != null && bitmapFactory != null) {
            outBitmap = bitmapFactory.createBitmap(src.getWidth(),src.getHeight());
            // This call passes no colour, so mColor never reaches the factory path. The output
            // bitmap here is sized to src, not to mDefaultAvatarWidth.
            ImageUtils.circleBitmap(src, mDefaultAvatarWidth, mStrokeWidth, outBitmap.get());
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
