package com.xiaomi.channel.shake.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 摇一摇时从头像边缘向外扩散的波纹。start 开始，stop 停止；波纹从 imageRadius 处出发，
 * 扩到 view 边缘时淡出。
 */
public class WaveView extends View {
    private static final long WAVE_DURATION = 2000;
    private static final int WAVE_COUNT = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mImageRadius;
    private boolean mIsWave;
    private long mStartTime;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
    }

    public void setImageRadius(int imageRadius) {
        mImageRadius = imageRadius;
    }

    public void start() {
        if (mIsWave) {
            return;
        }
        mIsWave = true;
        mStartTime = SystemClock.uptimeMillis();
        postInvalidateOnAnimation();
    }

    public void stop() {
        mIsWave = false;
        invalidate();
    }

    public boolean isWave() {
        return mIsWave;
    }

    @Override
    protected void onDetachedFromWindow() {
        mIsWave = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mIsWave) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        if (maxRadius <= mImageRadius) {
            return;
        }
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        // The waves start one after another, WAVE_DURATION / WAVE_COUNT apart.
        for (int i = 0; i < WAVE_COUNT; i++) {
            long t = elapsed - i * WAVE_DURATION / WAVE_COUNT;
            if (t < 0) {
                continue;
            }
            float fraction = (t % WAVE_DURATION) / (float) WAVE_DURATION;
            mPaint.setAlpha((int) (120 * (1 - fraction)));
            canvas.drawCircle(cx, cy, mImageRadius + (maxRadius - mImageRadius) * fraction, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
