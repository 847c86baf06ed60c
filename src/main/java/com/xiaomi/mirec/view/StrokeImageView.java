/*
 * Draws a rectangular outline over the image after ImageView renders it, using a width and color
 * read from XML attributes. A stroke appears only when both are nonzero.
 */
package com.xiaomi.mirec.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.xiaomi.mirec.R;

/**
 *
 * description: 带描边的ImageView
 *
 */
@SuppressLint("AppCompatCustomView")
public class StrokeImageView extends ImageView {

    /**
     * 描边的宽度
     */
    private float strokeWidth;

    /**
     * 描边的颜色
     */
    private int strokeColor;

    /**
     * Skips init, so width and color stay 0 and drawStroke draws nothing for views built this way.
     */
    public StrokeImageView(Context context) {
        super(context);
    }

    public StrokeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public StrokeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        // getDimension resolves the width to pixels, so 2dp becomes 2 times the display density.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StrokeImageView);
        strokeWidth = typedArray.getDimension(R.styleable.StrokeImageView_strokeWidth, 0);
        // A default of 0 (fully transparent) marks "no color set"; such a stroke would be
        // invisible anyway.
        strokeColor = typedArray.getColor(R.styleable.StrokeImageView_strokeColor, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline must come after super.onDraw so it sits on top of the drawable rather than
        // under it.
        super.onDraw(canvas);
        drawStroke(canvas);
    }

    private void drawStroke(Canvas canvas) {
        // Draws nothing when the width is 0 or the color equals 0, the defaults from init.
        if(strokeWidth == 0 || strokeColor == 0){
            return;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        // A stroke is centered on the rectangle's edges, so with width 4 only the inner 2 pixels
        // of the line fall inside the canvas bounds.
        canvas.drawRect( 0,0,canvas.getWidth(),canvas.getHeight(), paint);
    }
}
