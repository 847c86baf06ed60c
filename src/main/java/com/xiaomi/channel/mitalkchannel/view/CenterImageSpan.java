/*
 * Draws the span's drawable vertically centred on the text line instead of on the baseline, by
 * translating the canvas before drawing.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterImageSpan extends ImageSpan {
    public CenterImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        Drawable drawable = getDrawable();
        // This is the midpoint of the ascent and descent lines around baseline y. With y 100,
        // ascent -30 and descent 8, it is (8 + 100 + 100 - 30) / 2 = 89, and a drawable with
        // bounds bottom 40 then starts at 69. Only bounds.bottom is used, so the centring assumes
        // the bounds top is 0.
        int centerY = (fontMetricsInt.descent + y + y + fontMetricsInt.ascent) / 2;
        //上面在计算居中位置时，是基于y进行运算的，fontMetricsInt.ascent。此时的ascent是负数，因此居中位置等于向下移了后再向上移
        int transY = centerY - (drawable.getBounds().bottom / 2);
        // save and restore keep the translation from affecting later drawing on the shared canvas.
        canvas.save();
        canvas.translate(x, transY);//分别是x,y轴的平移量
        drawable.draw(canvas);
        canvas.restore();
    }
}
