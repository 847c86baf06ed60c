/*
 * Draws a thin divider in the search bar divider color under each visible row of a RecyclerView,
 * in the 1-pixel gap that getItemOffsets reserves below every item.
 */
package com.xiaomi.mirec;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SearchAssociationDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    public SearchAssociationDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(context.getResources().getColor(R.color.search_bar_divider_color));
        mPaint.setStrokeWidth(1);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i ++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)child.getLayoutParams();
            // The line starts just past the child's bottom margin and runs from the child's start
            // padding to the parent width minus the child's end padding.
            final int top = child.getBottom() + params.bottomMargin;
            c.drawLine(child.getPaddingStart(), top, parent.getWidth() - child.getPaddingEnd(), top + 1, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves 1 pixel below each item, the room the divider is drawn into.
        outRect.set(0, 0, 0, 1);
    }
}
