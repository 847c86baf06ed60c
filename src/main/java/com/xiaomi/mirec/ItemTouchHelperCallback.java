/*
 * Drag-only ItemTouchHelper callback that lets users reorder RecyclerView rows and marks the row
 * being dragged. getMovementFlags picks the allowed drag directions from the layout manager,
 * onMove hands accepted moves to an adapter implementing OnItemMoveListener, and onSelectedChanged
 * and clearView apply and undo the dragged look. Swipe and long-press drag are both turned off, so
 * a drag starts only when code calls startDrag on the ItemTouchHelper.
 */
package com.xiaomi.mirec;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.TextView;

import com.xiaomi.mirec.utils.ApplicationStatus;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int dragFlags;
        // Grid layouts place neighbours sideways as well, so left and right are added; a linear
        // list needs only up and down.
        if ((layoutManager instanceof GridLayoutManager)
                || (layoutManager instanceof StaggeredGridLayoutManager)) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        // The swipe flags are 0, matching isItemViewSwipeEnabled returning false, so onSwiped is
        // never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Rows can only be dropped among rows of the same view type; a move across types is
        // refused.
        if (viewHolder.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter decides whether the move took place; an adapter without OnItemMoveListener
        // makes every move fail.
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            return ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(),
                    target.getAdapterPosition());
        } else {
            return false;
        }
    }


    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Only the start of a drag scales the row up by 10% and gives the channel text the drag
        // background; other states change nothing here.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setScaleX(1.1f);
            viewHolder.itemView.setScaleY(1.1f);
            TextView tv = viewHolder.itemView.findViewById(R.id.tv_channel_item_content);
            if (tv != null) {
                tv.setBackground(ApplicationStatus.getApplicationContext().getResources().getDrawable(R.drawable.bg_drag_channel_item));
            }
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs when the interaction ends and undoes the scale and background from
        // onSelectedChanged, so recycled rows don't keep the drag look.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);
        TextView tv = viewHolder.itemView.findViewById(R.id.tv_channel_item_content);
        if (tv != null) {
            tv.setBackground(ApplicationStatus.getApplicationContext().getResources().getDrawable(R.drawable.bg_normal_channel_item));
        }
    }
}
