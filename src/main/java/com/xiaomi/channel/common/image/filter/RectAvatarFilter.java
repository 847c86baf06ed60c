/*
 * Leaves bitmaps as they are. The Context overload returns the very same src object, null
 * included. The factory overload always returns null, so on that path callers get no bitmap and
 * nothing to close.
 */
package com.xiaomi.channel.common.image.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.base.utils.display.DisplayUtils;

/**
 * 这只是一个占位用的，表示方形。
 *
 */
public class RectAvatarFilter implements BitmapFilter{
    final static float radius = DisplayUtils.dip2px(2.33f);
    @Override
    public Bitmap filter(Bitmap src, Context cxt) {
        return src;
    }

    @Override
    public String getId() {
        return "RectAvatarFilter";
    }

    @Override
    public CloseableReference<Bitmap> filter(Bitmap src, PlatformBitmapFactory bitmapFactory) {
        // Nothing is allocated here; null stands for having no filtered bitmap.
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
