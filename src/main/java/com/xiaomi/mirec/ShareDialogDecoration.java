/*
 * Spaces the items of a horizontal share list: the outer gap sits before the first item and after
 * the last, and a middle gap follows each other item.
 */
package com.xiaomi.mirec;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ShareDialogDecoration extends RecyclerView.ItemDecoration {
    private int start_end_offset;
    private int middle_offset;

    public ShareDialogDecoration(Context context) {
        start_end_offset = context.getResources().getDimensionPixelOffset(R.dimen.share_item_start_end_offset);
        middle_offset = context.getResources().getDimensionPixelOffset(R.dimen.share_item_middle_offset);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        // Left gets the outer gap only at position 0; right gets the outer gap at the last
        // position and the middle gap elsewhere. With three items the right gaps are middle,
        // middle, outer; a single item gets the outer gap on both sides.
        outRect.set(pos == 0 ? start_end_offset : 0, 0, pos == state.getItemCount() - 1 ? start_end_offset : middle_offset, 0);
    }
}
