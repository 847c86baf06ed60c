/*
 * Gives each grid cell offsets so every column shows the same spacing, with or without an outer
 * border; the column is the adapter position modulo mSpanCount.
 */
package com.xiaomi.channel.gallery;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    public GridItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childLayoutPosition = parent.getChildAdapterPosition(view);
        int column = childLayoutPosition % mSpanCount;
        if (mIncludeEdge) {
            // Edge mode, span 3, spacing 6: columns get left/right of 6/2, 4/4 and 2/6, so each
            // inner gap is 2+4=6 and both outer borders are 6.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (childLayoutPosition < mSpanCount)
                outRect.top = mSpacing;
            outRect.bottom = mSpacing;
        } else {
            // Without edges the same case gives 0/4, 2/2 and 4/0: inner gaps stay 6, the outer
            // sides get nothing, and only rows after the first get a top.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            if (childLayoutPosition >= mSpanCount)
                outRect.top = mSpacing;
        }
    }
}
