/*
 * Draws a circular countdown: an arc traced along the view's edge whose length is proportional to
 * progress over total, with the progress number centered inside. The paints are built once in the
 * constructor. setProgress stores the new angle and text and then invalidates, so the next onDraw
 * paints the arc and the number together from that shared state.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.base.utils.display.DisplayUtils;

public class GameCountDownView extends View {
    private static final int STROKE_COLOR = Color.parseColor("#02CFCF");
    /**
     * Stroke width in pixels, also used in onDraw to inset the arc's bounds by half of it so the
     * stroke stays inside the view.
     */
    private static final float STROKE_WIDTH = DisplayUtils.dpToPx(2.0F);
    private float sweepAngle = 0;
    private Paint arcPaint;
    private Paint textPaint;
    String text = "";

    public GameCountDownView(Context context) {
        this(context,null);
    }

    public GameCountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameCountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setColor(STROKE_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(STROKE_WIDTH);

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(DisplayUtils.dpToPx(2.0F));
        textPaint.setTextSize(DisplayUtils.dpToPx(16.66f));
        textPaint.setTextAlign(Paint.Align.LEFT);


    }

    public void setProgress(int progress, int totoalCount) {
        // The product is integer math and the division is float: progress 3 of 10 gives 360*3 =
        // 1080, then 1080 / 10f = 108 degrees.
        sweepAngle = 360 * progress / (totoalCount * 1f);
        text = String.valueOf(progress);
        invalidate();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 0;
        float barStrokeWidth = STROKE_WIDTH;
        float halfBarWidth = barStrokeWidth / 2f;
        // A stroke is centered on its path, so insetting by half the width on every side keeps the
        // full ring visible; stroke is 0, so only the half-width inset applies.
        RectF rect = new RectF(stroke + halfBarWidth, stroke + halfBarWidth, getWidth() - halfBarWidth, getHeight() - halfBarWidth);
        /**
         * 从顶部开始，负的扫过角度表示逆时针绘制
         */
        canvas.drawArc(rect, 270, -sweepAngle, false, arcPaint);
        //draw text
        drawText(canvas,text);
    }

    void drawText(Canvas canvas, String text) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centers the text box vertically: with height 100, top -20 and bottom 5, (100 - 5 - 20) /
        // 2 = 37 (integer), minus top gives baseline 57, so the glyphs span roughly 37 to 62.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        // The paint is left-aligned, so x is the left edge; subtracting half the measured bounds
        // width centers the digits horizontally.
        canvas.drawText(text, getMeasuredWidth() / 2 - rect.width()/2,baseline,textPaint);
    }
}
