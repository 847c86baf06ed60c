/*
 * Extends the rotated seek bar so that, besides the track, progress and thumb, it marks hot spots
 * as small white dots along the bar. Each hot spot is a time in hotSpots that timeToPosition maps
 * to a pixel offset, using the duration from the VideoPlayerPresenter. setPlayerPresenter must
 * therefore be called before any draw that has hot spots. The track, progress and dots are drawn
 * on a canvas rotated about the view's centre, and the thumb is drawn after that rotation is
 * undone. Touch handling stops parents from intercepting and resets the drag flags before the base
 * class handles each event.
 */
package com.evteria.live.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.live.module.common.R;

import java.util.ArrayList;
import java.util.List;

public class HotSpotSeekBar
        extends RotatedSeekBar {
    boolean isDragging = false;
    boolean isTouching = false;
    /**
     * Hot spot times, in the same unit as the presenter's duration; onDraw reads them in list
     * order.
     */
    List<Long> hotSpots = new ArrayList();
    /**
     * 起点原点
     */
    int originX = 0;
    private Paint paint;
    private VideoPlayerPresenter playerPresenter;

    public HotSpotSeekBar(Context context) {
        super(context);
    }

    public HotSpotSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotSpotSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // From the first touch, parents are asked not to intercept, so a
        // scrolling parent cannot take over the drag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setPlayerPresenter(VideoPlayerPresenter presenter) {
        this.playerPresenter = presenter;
    }

    protected void onDraw(Canvas canvas) {
        this.isDrawn = true;
        canvas.save();
        canvas.rotate(this.rotateDegrees, this.centerX, this.centerY);
        this.barPaint.setAlpha(128);
        // Gives the track and dots a shadow; it is cleared again before the thumb is drawn, so the
        // thumb has none.
        this.barPaint.setShadowLayer(2.0F, 2.0F, 4.0F, getResources().getColor(R.color.color_black_trans_6));
        if (this.backgroundBitmap != null) {
            canvas.drawBitmap(this.backgroundBitmap, this.backgroundSrcRect, this.backgroundDstRect, this.barPaint);
        } else if (this.lineWidth >= 0.0F) {
            this.barPaint.setColor(this.backgroundLineColor);
            this.barPaint.setStrokeWidth(this.lineWidth);
            canvas.drawLine(this.progressDstRect.left, this.centerY, this.backgroundDstRect.right, this.centerY, this.barPaint);
        }
        // Progress is drawn only while the view is enabled: as a bitmap if one is set, otherwise
        // as a line when lineWidth is not negative.
        if ((this.progressBitmap != null) && (isEnabled())) {
            canvas.drawBitmap(this.progressBitmap, this.progressSrcRect, this.progressDstRect, this.barPaint);
        } else if ((this.lineWidth >= 0.0F) && (isEnabled())) {
            this.barPaint.setColor(this.progressLineColor);
            this.barPaint.setStrokeWidth(this.lineWidth);
            canvas.drawLine(this.progressDstRect.left, this.centerY, this.progressDstRect.right, this.centerY, this.barPaint);
        }
        // Created once, then reconfigured on every draw.
        if (this.paint == null) {
            this.paint = new Paint();
        }
        this.paint.setStrokeWidth(4.0F);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(getResources().getColor(R.color.white));
        // originX is fixed from the progress rect's left edge on the first draw where that edge is
        // non-zero; while it stays 0 it is read again on each draw.
        if (this.originX == 0) {
            this.originX = this.progressDstRect.left;
        }
        // hot spots past the end of the bar are clamped to its last point
        for (int i = 0; i < this.hotSpots.size(); i++) {
            if (timeToPosition(this.hotSpots.get(i).longValue()) > this.barLength) {
                // The centre sits one radius, 8 px, inside the end, so the dot stops at the bar's
                // end.
                canvas.drawCircle(this.barLength + this.originX - 8.0F, this.centerY, 8.0F, this.paint);
            } else {
                canvas.drawCircle(timeToPosition(this.hotSpots.get(i).longValue()) + this.originX, this.centerY, 8.0F, this.paint);
            }
        }
        this.barPaint.setShadowLayer(0.0F, 0.0F, 0.0F, getResources().getColor(R.color.white));
        // Undoes the rotation, so the thumb below is drawn in unrotated coordinates.
        canvas.restore();
        if (this.thumbBitmap != null) {
            if ((this.thumbPressedBitmap != null) && (this.thumbPressed)) {
                canvas.drawBitmap(this.thumbPressedBitmap, this.thumbPressedSrcRect, this.thumbPressedDstRect, this.barPaint);
            } else {
                canvas.drawBitmap(this.thumbBitmap, this.thumbSrcRect, this.thumbDstRect, this.barPaint);
            }
        }
        // Software rendering, which the paint shadow layer used above needs to show.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        super.onDraw(canvas);
    }

    public int timeToPosition(long time) {
        // Scales time over duration linearly onto barLength; e.g. barLength 200, duration 100000
        // and time 25000 give 50. A zero duration gives infinity for a positive time, which the
        // int cast turns into Integer.MAX_VALUE and onDraw clamps to the end; time 0 gives NaN,
        // which casts to 0.
        return (int) (this.barLength * (time * 1.0D / this.playerPresenter.getDuration()));
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The default size is 260 by 20 pixels, adjusted for each spec through measureDimension.
        setMeasuredDimension(measureDimension(260, widthMeasureSpec), measureDimension(20, heightMeasureSpec));
    }

    public int measureDimension(int defaultSize, int measureSpec) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        // With UNSPECIFIED the default is kept.
        if (mode == View.MeasureSpec.EXACTLY) {
            defaultSize = size;
        } else if (mode == View.MeasureSpec.AT_MOST) {
            // AT_MOST caps the default: a limit of 200 gives 200, and a limit of 300 keeps 260.
            defaultSize = Math.min(defaultSize, size);
        }
        return defaultSize;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Both flags are cleared on every event, DOWN and MOVE included, before the base class
        // handles it.
        this.isTouching = false;
        this.isDragging = false;
        return super.onTouch(view, event);
    }
}
