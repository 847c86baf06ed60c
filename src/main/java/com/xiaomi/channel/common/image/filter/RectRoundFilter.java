/*
 * Rounds the corners of a bitmap through ImageUtils.getRoundedCornerBitmap, with a corner radius
 * of one sixth of the source width. The Context overload returns the helper's result. The factory
 * overload draws into a src-sized bitmap taken from the PlatformBitmapFactory and returns its
 * reference.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;

public class RectRoundFilter implements BitmapFilter{

    final static float radius = DisplayUtils.dip2px(2.33f);

    public RectRoundFilter() {
    }

    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        CommonUtils.DebugAssert(src != null && !src.isRecycled());
        if (src == null)
            return null;
        // This is integer division, so a width of 120 gives radius 20 and a width of 5 gives 0,
        // which means square corners.
        return ImageUtils.getRoundedCornerBitmap(src, src.getWidth()/6);
    }

    @Override
    public String getId() {
        return "RectRoundFilter";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> outBitmap = null;

        // If either argument is null, the method returns null and allocates nothing.
        if (src != null && bitmapFactory != null) {
            outBitmap = bitmapFactory.createBitmap(src.getWidth(), src.getHeight());
            ImageUtils.getRoundedCornerBitmap(outBitmap.get(), src, src.getWidth()/6);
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
