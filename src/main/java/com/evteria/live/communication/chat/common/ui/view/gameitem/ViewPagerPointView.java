/*
 * Draws a horizontally centered row of dots, one per page, with the dot at index drawn in a darker
 * color. setIndex and setTotalCnt store their values and call postInvalidate, which may be called
 * from threads other than the UI thread. onDraw clamps index into range and computes the layout
 * from the size stored in onMeasure.
 */
package com.evteria.live.communication.chat.common.ui.view.gameitem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.base.utils.display.DisplayUtils;

public class ViewPagerPointView extends View {
    private Paint paint;

    /**
     * Both colors are black with different alpha; the current dot uses normalColor, which has the
     * higher alpha of 0x99.
     */
    private final int normalColor = 0x99000000;
    private final int selectedColor = 0x33000000;

    private int dotRadius = DisplayUtils.dpToPx(2.33f);

    private int dotSpacing = DisplayUtils.dpToPx(5.0F);

    private int index = 0;

    private int totalCnt = 0;
    private int viewWidth;
    private int viewHeight;

    public ViewPagerPointView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Keeps the sizes from the measure specs, not the final measured size, for centering in
        // onDraw.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no pages, nothing is drawn.
        if(totalCnt <= 0){
            return;
        }
        // Clamps an index set out of range back into 0 to totalCnt-1 before drawing.
        if (index < 0) {
            index = 0;
        }
        if(index >= totalCnt){
            index = totalCnt - 1;
        }

        int startY = viewHeight / 2;
        // Row width is the dot diameters plus the gaps between them: 3 dots of radius 7 px with 15
        // px spacing give 42 + 30 = 72, and startX = (width - 72) / 2.
        int allWidth = dotRadius * 2 * totalCnt;
        allWidth += dotSpacing *(totalCnt -1);

        int startX = (viewWidth - allWidth)/2;

        for(int index1 = 0; index1 < totalCnt; index1++){
            paint.setColor(index1 == index ? normalColor : selectedColor);
            // The dot centers fall at startX + 7, + 29 and + 51 in that example, each step being
            // one gap plus one diameter.
            canvas.drawCircle(startX + dotRadius + (dotSpacing + (dotRadius*2)) * index1, startY,dotRadius,paint);
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        postInvalidate();
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
        postInvalidate();
    }
}
