/*
 * Draws a solid bar of the set color from the left edge, width pixels wide and as tall as the
 * view; the width is 20 until setProgress is called.
 */
package com.xiaomi.channel.ui.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoteProgressView extends View {
    private int width = 20;
    private int color;

    public VoteProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        requestLayout();
    }

    /**
     * Takes a pixel width, not a fraction of the view.
     */
    public void setProgress(int width) {
        this.width = width;
        requestLayout();
    }

    public void setColor(int color) {
        this.color = color;
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(this.color);
        canvas.drawRect(0, 0, width, getHeight(), paint);
    }
}
