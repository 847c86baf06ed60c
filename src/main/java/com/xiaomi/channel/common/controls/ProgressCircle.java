/*
 * Custom view that draws an optional background bitmap and a spinner bitmap rotated about the
 * spinner's centre, and takes the spinner's size. Styled attributes supply the bitmaps. start()
 * sets running and runs a SpinRunnable that advances the angle and reposts itself on the view.
 * stop() clears running, so the next pending step returns without reposting.
 */
package com.xiaomi.channel.common.controls;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressCircle extends View {
    private Bitmap background = null;
    boolean running;
    int rotation;
    private Bitmap spinner;
    private final Paint paint;
    private final int pivotX;
    private final int pivotY;
    /**
     * Degrees per step: with the default 16 ms delay, a full turn takes 180 steps, about 2.9
     * seconds.
     */
    private final int sweepStep = 2;
    private int animationDuration;

    /**
     * Instantiates a new ProgressCircle
     */
    public ProgressCircle(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new ProgressCircle
     */

    public ProgressCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new ProgressCircle
     */
    public ProgressCircle(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        rotation = sweepStep;
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs,
                com.xiaomi.channel.common.StyleableIds.progressCircle,
                defStyle,
                0);

        // Index 1 is an optional background, drawn unscaled at the view's top left under the
        // spinner.
        int backgroundId = a.getResourceId(1, 0);
        if (backgroundId != 0) {
            background = BitmapFactory.decodeResource(res, backgroundId);
        }

        // Index 0 is the spinner bitmap and must be set, since the pivot and the measured size
        // both come from it.
        int menuId = a.getResourceId(0, 0);
        if (menuId == 0) {
            throw new IllegalArgumentException(
                    "The menuId attribute is required and must refer"
                            + " to a valid child.");
        }

        int animId = a.getResourceId(2, -1);
        if (menuId != -1) {
            rotation = animId;
        }

        // The value at index 3 becomes the delay in milliseconds between spin steps, 16 when
        // absent.
        this.animationDuration = a.getResourceId(3, 16);

        spinner = BitmapFactory.decodeResource(res, menuId);

        pivotX = spinner.getWidth() / 2;
        pivotY = spinner.getHeight() / 2;

        paint = new Paint();
        // recycle returns the TypedArray for reuse, so it must not be read after this.
        a.recycle();
    }

    /**
     * Starts the spinning animation.
     */
    public void start() {
        running = true;
        // The first step runs at once on the calling thread, and each call starts its own chain of
        // posted steps.
        new SpinRunnable(this, this.animationDuration).run();
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (background != null) {
            canvas.drawBitmap(background, 0.0F, 0.0F, paint);
        }

        // save and restore keep the rotation from affecting anything drawn on the canvas
        // afterwards.
        canvas.save();
        canvas.rotate(rotation, pivotX, pivotY);
        canvas.drawBitmap(spinner, 0.0F, 0.0F, paint);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The measure specs are ignored; the view is always exactly the spinner bitmap's size.
        this.setMeasuredDimension(spinner.getWidth(), spinner.getHeight());
    }

    /**
     * One animation step: turns the spinner by sweepStep degrees, redraws, and posts itself again
     * after the given delay while the view is running.
     */
    static class SpinRunnable implements Runnable {
        private final ProgressCircle view;
        private final int delayMillis;

        SpinRunnable(ProgressCircle view, int delayMillis) {
            this.view = view;
            this.delayMillis = delayMillis;
        }

        @Override
        public void run() {
            if (!view.running) {
                return;
            }
            // Wraps at 360: from 358, the next step gives 0.
            view.rotation = (view.rotation + view.sweepStep) % 360;
            view.invalidate();
            view.postDelayed(this, delayMillis);
        }
    }
}
