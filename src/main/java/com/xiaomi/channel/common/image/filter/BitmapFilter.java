package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

/**
 * Filter for bitmap
 *
 */
public interface BitmapFilter {
    /**
     * Filter the original bitmap
     *
     * @param src to be filtered
     * @param cxt Context
     * @return the result
     */
    public Bitmap filter(Bitmap src, Context cxt);

    /**
     * Get id of the filter
     * this unique string ID is used to distinguish filters
     *
     * @return a string id
     */
    public String getId();

    /**
     * Filter the original bitmap
     *
     * @param src to be filtered
     * @param bitmapFactory Facebook PlatformBitmapFactory
     * @return the result
     */
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory);

    /**
     * Every filter shown here returns 0 for the width and height.
     */
    public int getWidth();

    public int getHeight();
}
