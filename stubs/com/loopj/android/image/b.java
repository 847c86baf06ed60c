package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the image filter interface of a modified SmartImageView fork (shortened name as the
 * code writes it): turns a loaded bitmap into the one to show.
 */
public interface b {

    Bitmap a(Bitmap bitmap, Context context);

    /** A name for this filter's output (for example part of a cache key). */
    String a();
}
