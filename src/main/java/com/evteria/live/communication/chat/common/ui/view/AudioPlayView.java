/*
 * Draws a fixed waveform of 17 vertical bars with rounded caps, bottom-aligned and scaled so the
 * tallest bar fills the content height. onMeasure works out the padding, content height and bar
 * spacing that onDraw then reads, so drawing depends on measurement having run first. Bars whose
 * index is at most playedIndex are painted in frontColor and the rest in backgroundColor; both
 * colours and the line width come from XML attributes with built-in defaults.
 */
package com.evteria.live.communication.chat.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evteria.live.communication.R;

public class AudioPlayView extends View {
    private Paint paint;

    //背景色
    private int backgroundColor;
    //前景色
    private int frontColor;
    //画笔宽度
    private float lineWidth = 6f;
    //所有line的高度
    private float[] barHeights = {
            18f, 6f, 39f, 44f, 32f, 20f, 32f, 29f, 17f,
            44f, 29f, 50f, 22f, 16f, 28f, 8f, 3f}; //17个高度值，全部弄成1-100之间的值

    //最大线段高度
    private float maxBarHeight;
    //索引不大于该值的线用前景色绘制
    private int playedIndex = -1;

    private float contentHeight;
    private float verticalPadding;
    private float horizontalPadding;
    private float barSpacing;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioPlayView);
        backgroundColor = typedArray.getColor(R.styleable.AudioPlayView_backgroudColor, 0x4014b9c7);
        frontColor = typedArray.getColor(R.styleable.AudioPlayView_frontColor, 0xff14b9c7);
        lineWidth = typedArray.getDimension(R.styleable.AudioPlayView_lineWidth, 6f);
        typedArray.recycle();
        paint = new Paint();
        paint.setStrokeWidth(lineWidth);
        // This colour is replaced for every bar in onDraw.
        paint.setColor(0xffff0000);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // For the array above this gives 50, which onDraw divides into each bar height.
        maxBarHeight = findMax(barHeights);

    }

    /**
     * Starts from -1, so an empty array would return -1; for positive heights it returns the
     * largest.
     */
    private float findMax(float[] barHeights) {

        float max = -1;
        for (float barHeight : barHeights) {
            if (barHeight > max) {
                max = barHeight;
            }
        }
        return max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentHeightSize = getMeasuredHeight();
        int contentWidthSize = getMeasuredWidth();
        // Integer division runs before the float conversion: a 300×100 view gives a horizontal
        // padding of 50 on each side and a content width of 200.
        horizontalPadding = contentWidthSize / 6;
        // For a height of 100 this gives a vertical padding of 25 and a content height of 50.
        verticalPadding = contentHeightSize / 4;
        float contentWidth = contentWidthSize - horizontalPadding * 2;
        contentHeight = contentHeightSize - verticalPadding * 2;
        //计算平均的间距
        barSpacing = (contentWidth - lineWidth * barHeights.length) / (barHeights.length - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = 0;
        //画每条线
        for (int index = 0; index < barHeights.length; index++) {
            // Scales by the tallest bar: 50/50×50 = 50 and 3/50×50 = 3 in the example above.
            height = barHeights[index] / maxBarHeight * contentHeight;
            // Bar i is centred at 50 + (6 + 6.125)×i in the example, so the last bar (index 16) is
            // centred at 244.
            float startBarX = horizontalPadding + (lineWidth + barSpacing) * index;
            // Every bar starts at the bottom of the content area (75 in the example) and is drawn
            // upward from there.
            float startBarY = contentHeight + verticalPadding;
            float endBarY = startBarY - height;
            // With playedIndex at -1, no bar uses frontColor.
            if (index <= playedIndex) {
                paint.setColor(frontColor);
            } else {
                paint.setColor(backgroundColor);
            }
            canvas.drawLine(startBarX, startBarY, startBarX, endBarY, paint);
        }
    }
}
