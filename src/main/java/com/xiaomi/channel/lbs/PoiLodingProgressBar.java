/*
 * A view that cycles through five bitmaps as a loading animation and sizes itself to the first
 * frame. startAnimation schedules a FrameTicker through FrameAnimationController with a 500 ms
 * delay. Each tick advances frameIndex, invalidates the view, and schedules itself again.
 * stopAnimation only clears the flag; the next tick sees it and stops.
 */
package com.xiaomi.channel.lbs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.FrameAnimationController;

public class PoiLodingProgressBar extends View {

    int frameIndex;
    /**
     * Five frames, decoded once in the constructor; onDraw and onMeasure assume every slot is
     * filled.
     */
    private Bitmap[] frames = new Bitmap[5];
    boolean animating;
    private final long frameDelayMs = 500;
    private Paint paint;
    private FrameTicker ticker;

    public PoiLodingProgressBar(Context context) {
        this(context, null);
    }

    public PoiLodingProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoiLodingProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadFrames();
    }

    private void loadFrames() {
        frameIndex = 0;
        paint = new Paint();
        Resources resources = getResources();
        frames[0] = BitmapFactory.decodeResource(resources,
                R.drawable.nearby_loading_frame_0);
        frames[1] = BitmapFactory.decodeResource(resources,
                R.drawable.nearby_loading_frame_1);
        frames[2] = BitmapFactory.decodeResource(resources,
                R.drawable.nearby_loading_frame_2);
        frames[3] = BitmapFactory.decodeResource(resources,
                R.drawable.nearby_loading_frame_3);
        frames[4] = BitmapFactory.decodeResource(resources,
                R.drawable.nearby_loading_frame_4);
    }

    public void startAnimation() {
        animating = true;
        // A new ticker replaces the old one, which then sees bar.ticker != this and stops, so
        // calling startAnimation twice does not double the frame rate.
        ticker = new FrameTicker(this);
        FrameAnimationController.schedule(ticker, frameDelayMs);
    }

    public void stopAnimation() {
        animating = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the current frame at the top-left corner without scaling.
        canvas.drawBitmap(frames[frameIndex], 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; the size is always the first frame's bitmap size.
        setMeasuredDimension(frames[0].getWidth(), frames[0].getHeight());
    }

    /** One tick: shows the next frame and schedules the next tick while the bar is animating. */
    static class FrameTicker implements Runnable {
        private final PoiLodingProgressBar bar;

        FrameTicker(PoiLodingProgressBar bar) {
            this.bar = bar;
        }

        @Override
        public void run() {
            if (!bar.animating || bar.ticker != this) {
                return;
            }
            // Wraps around after the last frame: with five frames, index 4 goes to (4 + 1) % 5 =
            // 0.
            bar.frameIndex = (bar.frameIndex + 1) % bar.frames.length;
            bar.invalidate();
            FrameAnimationController.schedule(this, bar.frameDelayMs);
        }
    }
}
