package com.xiaomi.channel.common.controls.ImageViewer;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.base.app.GlobalData;
import com.xiaomi.channel.image.BaseMeta;

/**
 * A picture the image views show that is already decoded in memory (a Bitmap) rather than a file
 * or a resource: the filter screen's preview pages (imagefilter/FilterImageActivity) show the
 * bitmap with the chosen effect applied this way, with the mime type of the file it came from.
 * Written from its caller, FilterImageActivity, on the built BaseMeta that MultiTouchView.setMeta
 * takes.
 */
public class BaseMetaBitmap extends BaseMeta {
    private final Bitmap mBitmap;

    public BaseMetaBitmap(Bitmap bitmap, String mimeType) {
        super((String) null, mimeType);
        mBitmap = bitmap;
    }

    /** Keyed by the bitmap itself, so a new effect bitmap is not taken for the previous one. */
    @Override
    public String getKey() {
        return "bitmap:" + System.identityHashCode(mBitmap);
    }

    /** A decoded bitmap is one still frame, whatever the mime type of its file. */
    @Override
    public boolean isGif() {
        return false;
    }

    @Override
    public int getWidth() {
        return mBitmap == null ? 0 : mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap == null ? 0 : mBitmap.getHeight();
    }

    @Override
    public Drawable getRawImage() {
        return mBitmap == null ? null : new BitmapDrawable(GlobalData.app().getResources(), mBitmap);
    }

    /** The bitmap is already in memory at the size it was made, so it is shown as it is. */
    @Override
    public Drawable getMiddleImage() {
        return getRawImage();
    }
}
