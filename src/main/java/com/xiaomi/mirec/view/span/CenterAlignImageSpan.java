/*
 * Image span that centers its drawable vertically on the line. getSize reshapes the line's font
 * metrics around the image height, and draw places the image midway between the line's top and
 * bottom.
 */
package com.xiaomi.mirec.view.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(@NonNull Drawable d) {
        super(d);
    }

    public CenterAlignImageSpan(Context context, @DrawableRes int resourceId) {
        super(context, resourceId);
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Example: font height 40 and image height 30 give centerY 10, py 15 - 10 = 5 and
            // ascent -15 - 10 = -25, so the metrics span 30 pixels and are shifted up by a quarter
            // of the font height.
            int centerY = fontHeight / 4;
            int py = drHeight / 2 - centerY;
            fm.ascent = -drHeight / 2 - centerY;
            fm.top = fm.ascent;
            fm.bottom = py;
            fm.descent = py;
        }
        // The width is the right edge of the bounds, which equals the drawable width when its
        // bounds start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end,
                     float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        Rect rect = b.getBounds();
        // Example: top 0, bottom 40 and an image bottom of 30 give transY = 10 / 2 = 5 through
        // integer division.
        float transY = top + (bottom - top - rect.bottom) / 2;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
