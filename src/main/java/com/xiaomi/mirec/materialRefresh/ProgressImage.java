package com.xiaomi.mirec.materialRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The pull header's picture: while pulling it shows the frame matching how far the list is
 * pulled, while refreshing it loops over all frames.
 */
public class ProgressImage extends ImageView {
    private static final long FRAME_DURATION = 40;

    private Integer[] frames = new Integer[0];
    private int frameIndex;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || frames.length == 0) {
                return;
            }
            frameIndex = (frameIndex + 1) % frames.length;
            setImageResource(frames[frameIndex]);
            postDelayed(this, FRAME_DURATION);
        }
    };

    public ProgressImage(Context context) {
        super(context);
    }

    public ProgressImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initWithRes(Integer[] resArray) {
        frames = resArray == null ? new Integer[0] : resArray;
        frameIndex = 0;
        if (frames.length > 0) {
            setImageResource(frames[0]);
        }
    }

    public void onBegin(MaterialRefreshLayout layout) {
        stop();
        updateProgress(0);
    }

    /**
     * @param fraction 0 (not pulled) to 1 (pulled far enough to refresh)
     */
    public void updateProgress(float fraction) {
        if (frames.length == 0 || running) {
            return;
        }
        frameIndex = Math.max(0, Math.min(frames.length - 1, (int) (fraction * (frames.length - 1))));
        setImageResource(frames[frameIndex]);
    }

    public void onRefreshing(MaterialRefreshLayout layout) {
        if (!running) {
            running = true;
            post(nextFrame);
        }
    }

    public void onComlete(MaterialRefreshLayout layout) {
        stop();
    }

    private void stop() {
        running = false;
        removeCallbacks(nextFrame);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
