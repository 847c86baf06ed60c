/*
 * An image span that carries a user id and name, with getKey and getLabel returning the same two
 * values. It reports its width from the drawable's right bound and sets the line metrics so the
 * line is as tall as the drawable. It then draws the drawable vertically centred between the
 * line's top and bottom.
 */
package com.base.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.base.log.MyLog;

public class MentionSpan extends ImageSpan
{
    private Object userId;
    private Object userName;

    public Object getUserId()
    {
        return userId;
    }

    public Object getUserName()
    {
        return userName;
    }

    public Object getKey()
    {
        return userId;
    }

    public Object getLabel()
    {
        return userName;
    }

    public MentionSpan(Drawable b, Object userId, Object userName)
    {
        super(b);
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm)
    {
        Drawable d = getDrawable();
        Rect bounds = d.getBounds();
        MyLog.infoWithTag("CenterImageSpan", "getSize ");
        if (fm != null)
        {
            // The reported ascent and descent always add up to the drawable height, with the
            // baseline fontHeight/4 below the drawable's middle. Example: a 40 px drawable and a
            // 20 px font give centerY 20 and distY 5, so top and ascent become -25 and bottom and
            // descent become 15.
            int fontHeight;
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = bounds.bottom - bounds.top;
            int centerY = drHeight / 2;
            int distY = fontHeight / 4;
            int top = centerY - distY;
            int bottom = centerY + distY;
            fm.top = fm.ascent = -bottom;
            fm.bottom = fm.descent = top;
            MyLog.infoWithTag("CenterImageSpan", "getSize:  bottom: " + bottom + " top: " + top
                    + " right: " + bounds.right);
        }
        // The right bound equals the width when the left bound is 0, as createTextImageSpan sets
        // it.
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint)
    {
        Drawable b = getDrawable();
        // Save and restore keep the translation from leaking into later drawing on the same
        // canvas.
        canvas.save();
        // 计算y方向的位移
        int transY = 0;
        // Example: a line from 0 to 50 and a drawable bottom of 40 give transY ((50 - 0) - 40) / 2
        // + 0 = 5.
        transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        MyLog.infoWithTag("CenterImageSpan", "draw:  tranY: " + transY + " top: " + top + " drawable bottom: "
                + b.getBounds().bottom);
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
