package com.evteria.live.common.smiley.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 表情span
 */

public class SmileyImageSpan extends ImageSpan {
    /**
     * Construct an {@link ImageSpan} from a {@link Bitmap} and the requested
     * alignment.
     *
     * @param b
     * @param verticalAlignment one of {@link #ALIGN_BOTTOM} or
     *                          {@link #ALIGN_BASELINE}.
     */
    public SmileyImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        // save/restore keeps the translation from leaking into text drawn after the span.
        canvas.save();
        // 下移ImageSpan的位移
        canvas.translate(x, top + bottom - y);
        b.draw(canvas);
        canvas.restore();
    }
}
