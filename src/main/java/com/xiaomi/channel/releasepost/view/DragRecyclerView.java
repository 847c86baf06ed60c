/*
 * A RelativeLayout around a RecyclerView whose items can be reordered by drag and drop through
 * ItemTouchHelper. Whether an item may move and how it moves are left to an AbsPhotoTouchAdapter.
 * While an item is dragged, a shadow ImageView becomes visible and is moved by the callback's
 * chooseDropTarget and onChildDraw to the item's position plus a negative offset. setAdapter must
 * run before dragging, because it computes that offset and the shadow size from the photo width.
 */
package com.xiaomi.channel.releasepost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.evteria.live.main.R;

import java.util.List;

public class DragRecyclerView extends RelativeLayout {
    private RecyclerView mRecyclerView;
    ImageView mShadowView;
    AbsPhotoTouchAdapter mAdapter;
    private int mShadowSize;
    /**
     * A negative offset computed in setAdapter that moves the shadow up and left of the item's
     * corner; it is read by initSize.
     */
    int mShadowMargin;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.draftable_recycler_view, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mShadowView = (ImageView) findViewById(R.id.shadow);

        // The helper holds the callback below, which reads mAdapter and mShadowView when the user
        // drags.
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(mTouchHelperCallBack);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private ItemTouchHelper.Callback mTouchHelperCallBack = new ItemTouchHelper.Callback() {
        // This starting offset is read from a resource and is replaced by mShadowMargin on the
        // first drag callback.
        float originX = GlobalData.getApplication().getResources().getDimension(R.dimen.item_drag_shadow_margin);
        float originY = originX;

        boolean sizeInited = false;

        // Called lazily from the drag callbacks because mShadowMargin is only known after
        // setAdapter, and sizeInited makes it run once.
        public void initSize() {
            originX = mShadowMargin;
            originY = mShadowMargin;
            sizeInited = true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Items can be dragged in all four directions and never swiped, so onSwiped has
            // nothing to do.
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            // getAdapterPosition can return NO_POSITION (-1), and that value is also passed to
            // isItemMovable.
            int position = viewHolder.getAdapterPosition();
            if (mAdapter != null && mAdapter.isItemMovable(position)) {
                return makeMovementFlags(dragFlags, swipeFlags);
            }
            return 0;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            if (mAdapter == null) {
                return false;
            }
            // Returning true tells ItemTouchHelper that the item moved to the target's position.
            return mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        }

        @Override
        public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected, List<RecyclerView.ViewHolder> dropTargets, int curX, int curY) {
            if (!sizeInited) {
                initSize();
            }
            // The shadow is placed at the dragged view's current coordinates plus the offset.
            mShadowView.setX(curX + originX);
            mShadowView.setY(curY + originY);
            return super.chooseDropTarget(selected, dropTargets, curX, curY);
        }

        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            // Returning 0 turns off automatic scrolling when an item is dragged past the list's
            // edge.
            return 0;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The shadow is shown when a drag starts and hidden when the helper returns to idle.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (!sizeInited) {
                    initSize();
                }
                mShadowView.setVisibility(View.VISIBLE);
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                mShadowView.setVisibility(View.GONE);
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                if (!sizeInited) {
                    initSize();
                }
                // For example, an offset of -20, item left 100 and dX 35 give a translation of
                // 115.
                mShadowView.setTranslationX(originX + viewHolder.itemView.getLeft() + dX);
                mShadowView.setTranslationY(originY + viewHolder.itemView.getTop() + dY);
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(AbsPhotoTouchAdapter adapter, int photoWidth) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
        ViewGroup.LayoutParams lp = mShadowView.getLayoutParams();
        float shadowSizeRatio = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_386);
        float photoSizeRatio = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_326);
        float shadowMarginRatio = GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_30);
        // For example, if the ratios make the shadow 1.2 times and the margin 0.1 times the photo,
        // a 200 px photo gets a 240 px shadow at offset -20, which is 20 px beyond each side.
        mShadowSize = (int) (photoWidth * shadowSizeRatio / photoSizeRatio);
        mShadowMargin = -(int) (photoWidth * shadowMarginRatio / photoSizeRatio);
        lp.width = mShadowSize;
        lp.height = mShadowSize;
        mShadowView.setLayoutParams(lp);
        mShadowView.setImageResource(R.drawable.poster_release_picture_bg_shadow);
    }

    public void setItemDecoration(int decorationSize) {
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(decorationSize));
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int mSpace;

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the space on all four sides, so neighbouring items end up 2 × space
            // apart.
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            outRect.top = mSpace;
        }
    }

    public static abstract class AbsPhotoTouchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Implementations move the item from src to target and return whether it moved;
         * isItemMovable decides which positions may be dragged at all.
         */
        public abstract boolean onItemMove(int src, int target);

        public abstract boolean isItemMovable(int position);
    }
}
