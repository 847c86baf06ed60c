package com.base.span;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Base of the image spans that stand for something in the text, drawn as {@link BitmapImageSpan}.
 */
public class BaseImageSpan extends BitmapImageSpan {

    public BaseImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
