/*
 * An ImageSpan that shows the given bitmap, built with the caller's context.
 */
package com.base.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

public class BitmapImageSpan extends ImageSpan {

	public BitmapImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}
}
