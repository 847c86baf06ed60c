/*
 * Shows a post's pictures and videos as a grid of square cells in three columns, with an add cell
 * after the last item until the list reaches mMaxPicCount. mMultiDataList is the one source for
 * the cell count, the cell type and the bound content, so the data cells map one-to-one onto
 * positions 0..size-1 and the add cell sits at index size. The holder callbacks edit that list
 * directly and then report each tap, long press, delete or drag swap through
 * OnOptionEventListener. Drag reordering enters through onItemMove. SpaceItemDecoration spaces the
 * cells using the static size constants.
 */
package com.xiaomi.channel.microbroadcast.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.holder.PostPicViewholders;
import com.xiaomi.channel.releasepost.model.BaseMultiItemData;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.model.VideoItemData;
import com.xiaomi.channel.releasepost.view.DragRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BroadcastImgAdapter extends DragRecyclerView.AbsPhotoTouchAdapter {

    public final static int EDGE_LENGTH_NORMAL = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_11);
    public static int EDGE_LENGTH_BOUND = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_40);
    /**
     * Evaluated once at class load from the current value of EDGE_LENGTH_BOUND, so assigning that
     * non-final field later does not change the cell size. For example, a short side of 1080 with
     * bound 120 and normal 33 gives (1080 - 240 - 66) / 3 = 258.
     */
    public final static int PIC_WIDTH_HEIGHT = (ScreenUtils2.getScreenShortSide() - 2 * EDGE_LENGTH_BOUND -
            2 * EDGE_LENGTH_NORMAL) / BroadcastImgAdapter.COLUMN_COUNT;

    public static final int ITEM_TYPE_PIC_ADD = 0;
    public static final int ITEM_TYPE_PIC = 1;
    public static final int ITEM_TYPE_VIDEO = 2;
    public static final int COLUMN_COUNT = 3;
    /**
     * getItemCount reads this on every call, so a new value from setMaxMultiCount shows only after
     * the adapter is next notified or laid out.
     */
    public int mMaxPicCount = 9;
    /**
     * Shared by every data cell; once a long press sets it, onBindViewHolder applies it to each
     * cell bound afterwards.
     */
    boolean mShowDeletePicBtn = false;
    List<BaseMultiItemData> mMultiDataList = new ArrayList<BaseMultiItemData>();
    OnOptionEventListener mOnOptionEventListener;
    RecyclerView mRecyclerView;

    public interface OnOptionEventListener {
        void onPicAdd();

        void onPicDelete(int postion);

        void onVideoClick(int postion, View view);

        void onPicClick(int postion, View view);

        void onPicSwap(int postion1, int postion2);

    }

    public BroadcastImgAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's list can change later
     * without affecting the grid.
     */
    public void setData(List<? extends BaseMultiItemData> multiList) {
        mMultiDataList.clear();
        mMultiDataList.addAll(multiList);
        notifyDataSetChanged();
    }

    public void setMaxMultiCount(int maxCount) {
        mMaxPicCount = maxCount;
    }

    public int getMaxPicCount() {
        return mMaxPicCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder;
        // Pictures and videos share one layout and holder class. The captured final viewType
        // decides which listener method a tap reaches; it stays valid because recycled holders are
        // reused only for their own view type.
        if (viewType == ITEM_TYPE_PIC || viewType == ITEM_TYPE_VIDEO) {
            final View viewMulti = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_post, parent, false);
            holder = new PostPicViewholders.MultiViewHolder(viewMulti, new PostPicViewholders.OnMultiClickListner() {
                @Override
                public void onMultiClick(int postion) {
                    if (mOnOptionEventListener != null) {
                        if (viewType == ITEM_TYPE_PIC) {
                            mOnOptionEventListener.onPicClick(postion, viewMulti);
                        }
                        if (viewType == ITEM_TYPE_VIDEO) {
                            mOnOptionEventListener.onVideoClick(postion, viewMulti);
                        }
                    }
                }

                @Override
                public void onMultiLongClick(int postion) {
                    mShowDeletePicBtn = true;
                    // Only holders that are currently attached are updated here; cells that are
                    // scrolled off pick up the flag when they are next bound. Every position below
                    // the list size is a data cell, so the cast matches the holder created above.
                    for (int i = 0; i < mMultiDataList.size(); i++) {
                        PostPicViewholders.MultiViewHolder viewHolder = (PostPicViewholders.MultiViewHolder) mRecyclerView
                                .findViewHolderForAdapterPosition(i);
                        if (viewHolder != null) {
                            viewHolder.setDeleteBtnVisibility(mShowDeletePicBtn);
                        }
                    }
                }

                @Override
                public void onMultiDeleteClick(int postion) {
                    // The list is shortened before the listener runs, so the listener already sees
                    // the new size and receives the index that was removed.
                    mMultiDataList.remove(postion);
                    if (mOnOptionEventListener != null) {
                        mOnOptionEventListener.onPicDelete(postion);
                    }
                    notifyItemRemoved(postion);
                    // At the cap there was no add cell, so it comes back as an inserted cell just
                    // after the last item; below the cap that position only refreshes.
                    if (mMultiDataList.size() == mMaxPicCount - 1) {
                        notifyItemInserted(mMultiDataList.size());
                    } else {
                        notifyItemChanged(mMultiDataList.size());
                    }
                }
            });
        } else {
            View viewPicAdd = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_pic_post, parent, false);
            holder = new PostPicViewholders.PicPostAddViewHolder(viewPicAdd, new PostPicViewholders.OnPicAddClickListner() {
                @Override
                public void onPicAddClick(int postion) {
                    if (mOnOptionEventListener != null) {
                        mOnOptionEventListener.onPicAdd();
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderPar, int postion) {
        if (holderPar instanceof PostPicViewholders.MultiViewHolder) {
            PostPicViewholders.MultiViewHolder holder = (PostPicViewholders.MultiViewHolder) holderPar;
            holder.setDeleteBtnVisibility(mShowDeletePicBtn);
            // The add cell never reaches this branch, so postion is always a valid index into the
            // list here.
            BaseMultiItemData baseMultiItemData = mMultiDataList.get(postion);
            if (getItemViewType(postion) == ITEM_TYPE_PIC) {
                if (baseMultiItemData instanceof PictureItemData) {
                    holder.setPic((PictureItemData) baseMultiItemData);
                    holder.setplayBtnVisibility(false);
                }
            } else if (getItemViewType(postion) == ITEM_TYPE_VIDEO) {
                if (baseMultiItemData instanceof VideoItemData) {
                    VideoItemData videoItemData = (VideoItemData) baseMultiItemData;
                    // A video cell shows its cover picture with the play button on; a video
                    // without a cover is not given a picture.
                    PictureItemData pictureItemData = videoItemData.getVideoCover();
                    if (pictureItemData != null) {
                        holder.setPic(pictureItemData);
                        holder.setplayBtnVisibility(true);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a cap of 9, four items give 5 cells (the add cell at index 4), while nine or more
        // items give exactly 9 cells and no add cell.
        if (mMultiDataList.size() >= mMaxPicCount) {
            return mMaxPicCount;
        } else {
            return mMultiDataList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int postion) {
        // A position equal to the list size is the trailing add cell. Any item that is not a
        // PictureItemData is treated as a video.
        if (postion == mMultiDataList.size()) {
            return ITEM_TYPE_PIC_ADD;
        } else {
            if (mMultiDataList.get(postion) instanceof PictureItemData) {
                return ITEM_TYPE_PIC;
            } else {
                return ITEM_TYPE_VIDEO;
            }
        }
    }

    /**
     * With reload false the new items are appended after the existing ones; with reload true they
     * replace them, like setData.
     */
    public void addPhotoList(List<? extends BaseMultiItemData> list, boolean reload) {
        if (reload) {
            mMultiDataList.clear();
        }
        mMultiDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnOptionEventListener(OnOptionEventListener onOptionEventListener) {
        mOnOptionEventListener = onOptionEventListener;
    }


    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Only picture-to-picture moves are accepted, so video cells and the add cell neither move
        // nor act as drop targets.
        if (getItemViewType(fromPosition) != ITEM_TYPE_PIC || getItemViewType(toPosition) != ITEM_TYPE_PIC) {
            return false;
        }
        // The item moves one step at a time by swapping adjacent entries, and the listener gets
        // every single swap so it can repeat them. For example, a move from 0 to 2 reports (0,1)
        // and then (1,2), leaving the original item 0 at index 2.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mMultiDataList, i, i + 1);
                if (mOnOptionEventListener != null) {
                    mOnOptionEventListener.onPicSwap(i, i + 1);
                }
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mMultiDataList, i, i - 1);
                if (mOnOptionEventListener != null) {
                    mOnOptionEventListener.onPicSwap(i, i - 1);
                }

            }
        }
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public boolean isItemMovable(int position) {
        return getItemViewType(position) == ITEM_TYPE_PIC;
    }

    public RecyclerView.ItemDecoration getItemDecoration() {
        return new BroadcastImgAdapter.SpaceItemDecoration();
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            int column = position % COLUMN_COUNT;
            if (column == 0) {
                outRect.left = EDGE_LENGTH_BOUND;
            } else {
                // For a column c above 0, the left offset is BOUND + c*(PIC + NORMAL) minus c
                // times a third of the short side. With the sample numbers above, column 1 gets
                // 120 + 291 - 360 = 51.
                outRect.left = EDGE_LENGTH_BOUND + (PIC_WIDTH_HEIGHT + EDGE_LENGTH_NORMAL) * column - ScreenUtils2
                        .getScreenShortSide() / COLUMN_COUNT * column;
            }
            // This is the index of the last cell, so row1 is the last row. That row gets no bottom
            // gap, and every earlier row gets EDGE_LENGTH_NORMAL. With 5 cells, positions 0-2 get
            // the gap and positions 3-4 get 0.
            int itemCount = getItemCount() - 1;
            int row1 = itemCount / COLUMN_COUNT;
            int row2 = position / COLUMN_COUNT;
            if (row1 != row2) {
                outRect.bottom = EDGE_LENGTH_NORMAL;
            } else {
                outRect.bottom = 0;
            }
        }
    }

}
