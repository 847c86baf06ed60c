package com.evteria.live.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频进度条：一条横线（可旋转 rotateDegrees 度）加一个滑块，进度以 0 到 1 的比例表示。
 * 拖动滑块时通过 {@link OnRotatedSeekBarChangeListener} 报告进度。
 * 背景、进度与滑块可以用图片，没有图片时画线（lineWidth 为线宽）和圆点。
 */
public class RotatedSeekBar extends View implements View.OnTouchListener {

    public interface OnRotatedSeekBarChangeListener {
        void onProgressChanged(RotatedSeekBar seekBar, float percent, boolean fromUser);

        void onStartTrackingTouch(RotatedSeekBar seekBar);

        void onStopTrackingTouch(RotatedSeekBar seekBar);
    }

    protected boolean isDrawn;
    protected float rotateDegrees;
    protected float centerX;
    protected float centerY;
    protected Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float lineWidth;
    protected int backgroundLineColor = Color.argb(128, 255, 255, 255);
    protected int progressLineColor = Color.WHITE;
    protected int barLength;

    protected Bitmap backgroundBitmap;
    protected Bitmap progressBitmap;
    protected Bitmap thumbBitmap;
    protected Bitmap thumbPressedBitmap;
    protected final Rect backgroundSrcRect = new Rect();
    protected final Rect backgroundDstRect = new Rect();
    protected final Rect progressSrcRect = new Rect();
    protected final Rect progressDstRect = new Rect();
    protected final Rect thumbSrcRect = new Rect();
    protected final Rect thumbDstRect = new Rect();
    protected final Rect thumbPressedSrcRect = new Rect();
    protected final Rect thumbPressedDstRect = new Rect();
    protected boolean thumbPressed;

    private float percent;
    private float maxPercent = 1f;
    private int thumbRadius;
    private OnRotatedSeekBarChangeListener listener;

    public RotatedSeekBar(Context context) {
        this(context, null, 0);
    }

    public RotatedSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotatedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        lineWidth = 2 * density;
        thumbRadius = (int) (6 * density);
        setOnTouchListener(this);
    }

    public void setOnRotatedSeekBarChangeListener(OnRotatedSeekBarChangeListener listener) {
        this.listener = listener;
    }

    public float getPercent() {
        return percent;
    }

    /**
     * 设置进度（0 到 1），超出时取边界值；不回调监听者
     */
    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        layoutBar();
        invalidate();
    }

    public float getMaxPercent() {
        return maxPercent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBar();
    }

    /**
     * 按当前大小与进度算出横线、进度与滑块的位置
     */
    private void layoutBar() {
        int left = getPaddingLeft() + thumbRadius;
        int right = getWidth() - getPaddingRight() - thumbRadius;
        barLength = Math.max(0, right - left);
        centerX = getWidth() / 2f;
        centerY = getHeight() / 2f;
        int half = (int) Math.ceil(lineWidth / 2);
        int cy = (int) centerY;
        backgroundDstRect.set(left, cy - half, left + barLength, cy + half);
        int progressRight = left + (int) (barLength * percent);
        progressDstRect.set(left, cy - half, progressRight, cy + half);
        thumbDstRect.set(progressRight - thumbRadius, cy - thumbRadius, progressRight + thumbRadius, cy + thumbRadius);
        thumbPressedDstRect.set(thumbDstRect);
        setSrc(backgroundSrcRect, backgroundBitmap);
        setSrc(progressSrcRect, progressBitmap);
        setSrc(thumbSrcRect, thumbBitmap);
        setSrc(thumbPressedSrcRect, thumbPressedBitmap);
    }

    private static void setSrc(Rect rect, Bitmap bitmap) {
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isDrawn) {
            // 子类已画好横线与滑块
            return;
        }
        isDrawn = true;
        canvas.save();
        canvas.rotate(rotateDegrees, centerX, centerY);
        barPaint.setStrokeWidth(lineWidth);
        barPaint.setColor(backgroundLineColor);
        canvas.drawLine(backgroundDstRect.left, centerY, backgroundDstRect.right, centerY, barPaint);
        if (isEnabled()) {
            barPaint.setColor(progressLineColor);
            canvas.drawLine(progressDstRect.left, centerY, progressDstRect.right, centerY, barPaint);
            if (thumbBitmap == null) {
                canvas.drawCircle(progressDstRect.right, centerY, thumbPressed ? thumbRadius * 1.3f : thumbRadius, barPaint);
            }
        }
        canvas.restore();
        isDrawn = false;
    }

    @Override
    public void draw(Canvas canvas) {
        isDrawn = false;
        super.draw(canvas);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!isEnabled() || barLength <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                thumbPressed = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackTo(event.getX());
                thumbPressed = false;
                invalidate();
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return false;
        }
    }

    private void trackTo(float x) {
        float value = (x - backgroundDstRect.left) / barLength;
        setPercent(Math.min(value, maxPercent));
        if (listener != null) {
            listener.onProgressChanged(this, percent, true);
        }
    }
}
