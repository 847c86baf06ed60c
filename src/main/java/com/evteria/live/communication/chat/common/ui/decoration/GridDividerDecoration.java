/*
 * Draws grid divider lines over a RecyclerView's visible children. Each child gets a line along
 * its bottom edge and, unless it ends a group of spanCount, a line along its right edge. Line
 * width and colour come from resources, and a fresh Paint is built on every draw pass.
 */
package com.evteria.live.communication.chat.common.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evteria.live.communication.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;

    public GridDividerDecoration(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // A new Paint is built on each onDraw call, with its stroke width from view_dimen_2 and
        // its colour from color_e5e5e5.
        final Paint paint = new Paint();
        paint.setStrokeWidth(parent.getContext().getResources().getDimension(R.dimen.view_dimen_2));
        paint.setColor(parent.getContext().getResources().getColor(R.color.color_e5e5e5));
        final int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            final View child = parent.getChildAt(index);
            // getX and getY give the child's position in the parent, so the lines follow the
            // child's drawn location.
            final float left = child.getX();
            float top = child.getY();
            int width = child.getWidth();
            int height = child.getHeight();
            // The right edge is skipped only where index % spanCount is spanCount - 1. That is the
            // last child of each group of spanCount.
            if (index % spanCount != spanCount - 1) {
                c.drawLine(left + width, top, left + width, top + height, paint);
            }
            // The bottom edge is drawn for every child, including those in the last row.
            c.drawLine(left, top + height, left + width, top + height, paint);
        }
        super.onDraw(c, parent, state);
    }
}
