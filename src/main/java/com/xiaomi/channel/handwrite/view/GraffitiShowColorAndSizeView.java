package com.xiaomi.channel.handwrite.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the brush being picked: a filled circle of the brush's color and width, in the middle.
 */
public class GraffitiShowColorAndSizeView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCircleRadius;

    public GraffitiShowColorAndSizeView(Context context) {
        super(context);
    }

    public GraffitiShowColorAndSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraffitiShowColorAndSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setCircleColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, mCircleRadius, mPaint);
    }
}
