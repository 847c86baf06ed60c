/*
 * Draws a circular progress ring with an integer label, in a square view at least 60dp wide.
 * Callers set the maximum with setfMax and then feed values to setProgress, which turns them into
 * a sweep angle out of 360 degrees and limits repaints to one every 100 ms, except for 0 and
 * values at or above the maximum. onDraw paints the arc clockwise from the top and centres the
 * last accepted value as text. Hiding the view with GONE resets both the throttle and the label.
 */
package com.xiaomi.channel.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;

public class ProgressView extends View {
    
	static int STROKE_WIDTH = DisplayUtils.dip2px(3f);
    /**
     * Fixed drawing size: the arc rect, the text position and the minimum measured size all use
     * this 60dp value, not the actual view size.
     */
    private static float dw = DisplayUtils.dip2px(60f);
    /**
     * Text baseline, set in init to half of dw plus half of a text height taken as a quarter of
     * dw; with dw of 180px that is 90 + 22 = 112.
     */
    float y;
    private float fArcNum;
    private float fMax;

    private float density = GlobalData.getScreenDensity();
    private int padding = DisplayUtils.dip2px(3.33f);

    private boolean needReDraw = true;
    private float lastDrawProgress = 0;
    private long mLastDrawTime = 0;
    private long drawTimeStamp = 100; // ms


    private Paint arcPaint = null;
    private Paint textPaint = null;
    private RectF rect = null;

    /**
     * True only while onDraw runs; setProgress rejects intermediate values during that time.
     */
    private boolean isDrawing = false;

    
    public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public ProgressView(Context context) {
		this(context, null);
	}

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.progressview_loading_bg));
        init();
    }
    
    @Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int widhtMS = MeasureSpec.getSize(widthMeasureSpec);
		// Measures a square of the given width, never smaller than dw, and ignores the height
		// spec; with dw of 180px, a 100px width measures 180 by 180.
		int sizeUse = Math.max(widhtMS, (int)dw);
		setMeasuredDimension(sizeUse, sizeUse);
	}
    
    /**
     * Returns the last value actually drawn, which can lag behind values the throttle skipped.
     */
    public float getProgress() {
    	return lastDrawProgress;
    }

	private void init() {
       setWillNotDraw(false);
       setWillNotCacheDrawing(false);
       if (arcPaint == null) {
           arcPaint=new Paint();
           arcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
           arcPaint.setColor(0xFFFFFFFF);
           arcPaint.setStyle(Paint.Style.STROKE);
           arcPaint.setStrokeWidth(STROKE_WIDTH);
       }

       if (textPaint == null) {
           textPaint = new Paint();
           textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
           textPaint.setColor(0xFFFFFFFF);
           textPaint.setStyle(Paint.Style.FILL);
           textPaint.setTextSize(DisplayUtils.dip2px(18));

           int textHeight = (int) (dw / 4);
           y = dw / 2 + textHeight / 2;
       }

       if (rect == null) {
           rect = new RectF(padding, padding, dw - padding, dw - padding);
       }
    }

    public void setStep(int i) {
    	
	}
    
    @Override
    protected void onDraw(Canvas canvas){
        isDrawing = true; 
    	
        super.onDraw(canvas);
        // Starts at -90 degrees, the top, and sweeps fArcNum degrees clockwise.
        canvas.drawArc(rect, -90, fArcNum, false, arcPaint);

        // The value is truncated, so 42.9 shows as 42.
        String text = String.valueOf((int)lastDrawProgress);
        int textWidth = (int) textPaint.measureText(text);
        float x =  dw / 2 - textWidth / 2;

        canvas.drawText(text, x, y, textPaint);
        super.onDraw(canvas);

        // Read by setProgress to throttle the next update.
        mLastDrawTime = System.currentTimeMillis();
        isDrawing = false;
    }

    public boolean setProgress(float num) {
        // Endpoints always repaint; intermediate values are rejected while a draw is running and
        // skipped within 100 ms of the last draw, so a value arriving 50 ms after a draw returns
        // false.
        if (num == 0 || num >= fMax) { //0%  100% should draw
            needReDraw = true;
        } else if (isDrawing) {
            return  false;
        } else if (mLastDrawTime != 0 && (System.currentTimeMillis() - mLastDrawTime < drawTimeStamp)) {
            needReDraw = false;
        } else {
            needReDraw = true;
        }
  
        // Updated even when the repaint is skipped, so the next draw shows the newest arc with the
        // older label; with fMax 200, a num of 50 gives 90 degrees.
        fArcNum = (num / fMax) * 360;  

        if(needReDraw) {
            lastDrawProgress = num;
            invalidate(); 
        }

        // Tells the caller whether a repaint was requested.
        return  needReDraw;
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
	public void setVisibility(int visibility){
		
		super.setVisibility(visibility);
		// Resetting here makes the next showing start the label at 0 and not throttle its first
		// update.
		if (visibility == GONE) {
			lastDrawProgress = 0;
			mLastDrawTime = 0;
		}
	}

    public void setPadding(int p) {
        padding = p;
        rect.set(padding, padding, dw - padding, dw - padding);
        invalidate();
    }
}
