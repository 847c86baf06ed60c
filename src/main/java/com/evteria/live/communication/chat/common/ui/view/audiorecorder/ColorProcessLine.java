/*
 * Draws a horizontal bar whose filled width is a pixel count that grows by one on each
 * updateProgress call and is capped at the screen's short side. A separate fraction,
 * targetProgress, is clamped to the range 0 to 1 from progress and max. onDraw walks
 * currentProgress toward it by animSpeed over the width and keeps redrawing until the two meet.
 * The drawn width comes from processWidth alone.
 */
package com.evteria.live.communication.chat.common.ui.view.audiorecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.base.utils.display.ScreenUtils2;

public class ColorProcessLine extends View {

    private final int highlightColor = 0xFF14B9C7;
    private final int backgroundColor = Color.TRANSPARENT;
    private float animSpeed = 2f;
    private Paint paint = new Paint();
    private Rect rect = new Rect();
    private int processWidth;

    private float targetProgress = 0f;
    private float currentProgress = 0f;

    public ColorProcessLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This guard also prevents a division by zero in the step size below.
        if (getWidth() <= 0) {
            return;
        }

        // draw background
        paint.setColor(backgroundColor);
        rect.set(processWidth, 0, getWidth(), getHeight());
        canvas.drawRect(rect, paint);

        // draw foreground
        paint.setColor(highlightColor);
        rect.set(0, 0, processWidth, getHeight());
        canvas.drawRect(rect, paint);

        // Example: on a 500-pixel view each frame moves 2 / 500 = 0.004, and a remaining gap
        // smaller than that snaps straight to the target.
        if (currentProgress != targetProgress) {
            if (Math.abs(currentProgress - targetProgress) < animSpeed / getWidth()) {
                currentProgress = targetProgress;
            } else if (currentProgress < targetProgress) {
                currentProgress += animSpeed / getWidth();
            } else {
                currentProgress -= animSpeed / getWidth();
            }
            postInvalidate();
        }
    }

    /**
     * update process line
     *
     * @param progress progress value
     * @param max      max progress value
     */
    public void updateProgress(float progress, float max) {
        // Each call adds one pixel whatever the arguments are, so the width tracks the number of
        // ticks, not the progress value.
        processWidth += 1;
        processWidth = processWidth > ScreenUtils2.getScreenShortSide() ? ScreenUtils2.getScreenShortSide() : processWidth;

        if (progress < 0 || max <= 0) {
            targetProgress = 0;
        } else if (progress > max) {
            targetProgress = 1;
        } else {
            targetProgress = progress / max;
        }
        postInvalidate();
    }

    /**
     * Only the pixel width is zeroed, with no redraw request; both fractions keep their values.
     */
    public void reset() {
        processWidth = 0;
    }

    /**
     * Clamps like updateProgress, but currentProgress jumps straight to the target, so no stepping
     * follows in onDraw.
     */
    public void setProgressImmediately(float progress, float max) {
        if (progress < 0 || max <= 0) {
            targetProgress = 0;
        } else if (progress > max) {
            targetProgress = 1;
        } else {
            targetProgress = progress / max;
        }
        currentProgress = targetProgress;
        postInvalidate();
    }

}
