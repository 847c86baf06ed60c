/*
 * Turns a bitmap into a circular avatar through ImageUtils.circleBitmap, with the shorter side of
 * the source as the circle size. The Context overload returns whatever circleBitmap produces. The
 * factory overload first takes a src-sized bitmap from the PlatformBitmapFactory, draws into it
 * and returns that reference, which the caller must close.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;

public class AvatarFilter implements BitmapFilter{
    final static float radius = DisplayUtils.dip2px(2.33f);
    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        // The null test below still returns null for a null src wherever execution gets past this
        // check.
        CommonUtils.DebugAssert(src != null && !src.isRecycled());
        if (src == null)
            return null;

        // The shorter side sets the circle size; for example, a 200x150 source passes 150.
        return ImageUtils.circleBitmap(src, Math.min(src.getWidth(),src.getHeight()), 0);
    }

    @Override
    public String getId() {
        // This is the same id string that RoundAvatarFilter returns, and that class makes the same
        // circleBitmap call.
        return "RoundAvatarFilter";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        CloseableReference<Bitmap> outBitmap = null;

        // If either argument is null, the method allocates nothing and returns null.
        if (src != null && bitmapFactory != null) {
            outBitmap = bitmapFactory.createBitmap(src.getWidth(), src.getHeight());
            ImageUtils.circleBitmap(src, Math.min(src.getWidth(), src.getHeight()), 0, outBitmap.get());
            return outBitmap;
        }

        return null;    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public int getHeight() {
        return 0;
    }

}
