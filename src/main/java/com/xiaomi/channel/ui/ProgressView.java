/*
 * Draws a square progress indicator: a white arc that starts at the top of a circle and sweeps
 * clockwise in proportion to progress, with the integer value centered inside it. All geometry
 * comes from the fixed side dw, not from the measured size. setProgress turns a value into an
 * angle through fMax and throttles redraws using the isDrawing flag and the last draw time, both
 * kept by onDraw. setfMax needs a positive maximum before any progress is set.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;

public class ProgressView extends View {

    private float density = GlobalData.screenDensity;

    private static float dw = DisplayUtils.dip2px(60);

	/**
	 * border stroke width of circle
	 */
	static int STROKE_WIDTH = DisplayUtils.dip2px(3);
	/**
	 * padding of progress bar
	 */
	private int padding = 10;
	/**
	 * sweep angle of the progress arc
	 */
	private float fArcNum;
	/**
	 * maximum num of progress bar
	 */
	private float fMax;

	/**
	 * Redraw flag based on progress minimum update time
	 */
	private boolean needReDraw = true;

	/**
	 * The last draw progress
	 */
	private float lastDrawProgress = 0;

	/**
	 * The last draw time
	 */
	private long mLastDrawTime = 0;

	/**
	 * Minimum update time
	 */
	private long drawTimeStamp = 100;
	private Paint arcPaint = null, textPaint = null;
	private RectF rect = null;

	private boolean isDrawing = false;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progressview_loading_bg));
        init();
    }

    public float getDensity() {
        return density;
    }
    
	public void setDensity(float density) {
        this.density = density;
    }

    public float getProgress() {
	    return lastDrawProgress;
	}

	public ProgressView(Context context) {
        this(context, null);
    }

    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Takes the larger of the offered width and dw and uses it for both sides; for example, an
		// offered 100px with dw of 180px measures 180 by 180.
		int width = Math.max(MeasureSpec.getSize(widthMeasureSpec), (int)dw);
		setMeasuredDimension(width, width);
	}

	private void init() {
		this.setWillNotDraw(false);
		this.setWillNotCacheDrawing(false);

		if (arcPaint == null) {
			arcPaint = new Paint();
			arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			arcPaint.setColor(Color.WHITE);
			arcPaint.setStyle(Paint.Style.STROKE);
			arcPaint.setStrokeWidth(STROKE_WIDTH);
		}

		if (textPaint == null) {
			textPaint = new Paint();
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextSize(DisplayUtils.dip2px(18));

            // The baseline sits half a quarter-side below center: with dw of 180, textHeight is
            // 45, 45 / 2 is 22 in integer math, so y is 90 + 22 = 112.
            int textHeight = (int)(dw / 4);
			y = (dw / 2) + (textHeight / 2);
		}

		if (rect == null) {
			// The rect uses padding as it is when init runs; setPadding moves it later.
			rect = new RectF(padding, padding, dw - padding, dw - padding);
		}
	}

	public void setStep(int step) {
	}

	float y;

    @Override
    protected void onDraw(Canvas canvas) {
    	isDrawing = true;

        if(dw == 0) {

        }
        super.onDraw(canvas);

        // draw progress arc
        // default start is the 3:00 clock location, important!!!
        canvas.drawArc(rect, -90, fArcNum, false, arcPaint);
        // draw text
        String text = String.valueOf((int)lastDrawProgress);
        int textWidth = (int)textPaint.measureText(text);
        // Centers the label in the dw square; a 40px wide label with dw of 180 starts at 90 - 20 =
        // 70.
        float x = dw / 2 - textWidth  / 2;
        canvas.drawText(text, x, y, textPaint);

        super.onDraw(canvas);

        mLastDrawTime = System.currentTimeMillis();
        isDrawing = false;
    }

	/**
	 * Set the current progress
	 *
	 * @param num
	 *            the progress to set
	 * @return If do refresh, return true, else false.
	 */
	public boolean setProgress(float num) {
		// Zero and completion bypass the throttle, so the start and end states are always drawn.
		if (num == 0 || num >= fMax) {
			needReDraw = true;
		} else {
			// Returns before fArcNum changes, so a value that arrives during onDraw is dropped
			// entirely.
			if (isDrawing) {
				return false;
			}
			// There is no throttle while mLastDrawTime is 0; otherwise a call within drawTimeStamp
			// of the last draw skips the redraw, e.g. last draw at 1000 ms, a call at 1050 ms
			// skips, a call at 1120 ms redraws.
			if (mLastDrawTime != 0 && (System.currentTimeMillis() - mLastDrawTime) < drawTimeStamp) {
				needReDraw = false;
			} else {
				needReDraw = true;
			}
		}
		// The angle is stored even when the redraw is skipped, so the next draw shows the newest
		// arc while the label still shows lastDrawProgress; 25 of 100 gives 90 degrees.
		fArcNum = (num / fMax) * 360;

		if (needReDraw) {
			lastDrawProgress = num;
			invalidate();
		}

		return needReDraw;
	}

	public float getfArcNum() {
		return fArcNum;
	}

	public void setfArcNum(float fArcNum) {
		this.fArcNum = fArcNum;
	}

	public float getfMax() {
		return fMax;
	}

	public void setfMax(float fMax) {
		this.fMax = fMax;
	}

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // GONE clears the label value and the draw time, so the next setProgress is not throttled;
        // fArcNum keeps its value.
        if (visibility == GONE) {
            lastDrawProgress = 0;
            mLastDrawTime = 0;
        }
    }

	/**
	 * Moves the arc rect inward by padding on each side and leaves the text position unchanged;
	 * padding 20 with dw 180 gives a rect from 20 to 160.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
		rect.set(padding, padding, dw - padding, dw - padding);
		invalidate();
	}
}
