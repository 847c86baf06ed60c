/*
 * Adds horizontal side margins to items in a multi-column grid, so the outer columns get the full
 * margin at the edge and middle columns split it. It reads each item's span size and margin from
 * the adapter's view objects, using the same spanCount as the grid layout manager.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.xiaomi.mirec.view.common_recycler_layout.view_object.ViewObject;

/**
 * 使用CommonRecyclerLayout实现多列网格页布局
 */

class MultiColumnDecoration extends RecyclerView.ItemDecoration {
    private CommonRecyclerViewAdapter recyclerViewAdapter;
    private int spanCount = 1;

    public MultiColumnDecoration(CommonRecyclerViewAdapter recyclerViewAdapter, int spanCount) {
        this.recyclerViewAdapter = recyclerViewAdapter;
        this.spanCount = spanCount;
    }

    /**
     * Leaves the offsets at zero for unpositioned views, missing view objects, zero margins and
     * full-width items.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (recyclerViewAdapter == null) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ViewObject viewObject = recyclerViewAdapter.getViewObject(position);
        if (viewObject == null)
            return;
        if (viewObject.getSideMarginForMultiColumn() == 0)
            return;
        if (viewObject.getSpanSize() == spanCount)
            return;
        calcOutRect(position, viewObject.getSideMarginForMultiColumn(), outRect);
    }

    /**
     * Walks back to the nearest full-span or missing item to find where the current run of grid
     * cells began, then uses the item's offset in that run, modulo spanCount, as its column. With
     * spanCount 3 and a header at position 4, positions 5, 6 and 7 get typeIndex 0, 1 and 2: left
     * margin only, half margin on each side, right margin only. The column is counted in items,
     * not spans, and each call scans back over the whole run.
     */
    private void calcOutRect(int position, int margin, Rect outRect) {
        // find the nearest preceding full-span (or missing) item
        int index = position - 1;
        for (; index >= 0; index--) {
            ViewObject viewObjectTmp = recyclerViewAdapter.getViewObject(index);
            if (viewObjectTmp == null || viewObjectTmp.getSpanSize() == spanCount)
                break;
        }
        // When no full-span item precedes the position, index ends at -1, so typeIndex equals
        // position.
        int typeIndex = position - index - 1;
        if (typeIndex % spanCount == 0) {
            //左对齐
            outRect.set(margin, 0, 0, 0);
        } else if (typeIndex % spanCount == (spanCount - 1)) {
            //右对齐
            outRect.set(0, 0, margin, 0);
        } else {
            outRect.set(margin / 2, 0, margin / 2, 0);
        }
    }
}
