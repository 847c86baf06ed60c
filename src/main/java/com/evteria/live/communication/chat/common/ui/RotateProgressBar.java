/*
 * A progress bar whose whole drawing is turned by an angle set through setRotate, pivoting about
 * the view's centre on each draw.
 */
package com.evteria.live.communication.chat.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RotateProgressBar extends ProgressBar {
    private float rotation = 0;

    public RotateProgressBar(Context context) {
        super(context, null);
    }

    public RotateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The pivot is the view centre in integer pixels. save and restore confine the rotation to
        // the superclass drawing, so later drawing on the same canvas is not turned.
        canvas.rotate(rotation, this.getWidth() / 2, this.getHeight() / 2);

        super.onDraw(canvas);
        canvas.restore();
    }

    public void setRotate(float rotation) {
        this.rotation = rotation;
        // invalidate schedules onDraw so the new angle shows.
        this.invalidate();
    }

}
