/*
 * Shows candidate cover frames as thumbnails and keeps exactly one index marked as selected. The
 * constructor registers a spacing decoration and the adapter itself as a child attach listener on
 * the RecyclerView it is given. A choice arrives at onCoverChoose, which reports the chosen frame
 * to the listener, stores the new index and toggles the selected state of the holders currently on
 * screen. Rows that come on screen later get the right state from onBindViewHolder and
 * onChildViewAttachedToWindow.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.holder.CoverChooseViewHolder;
import com.xiaomi.channel.releasepost.listener.CoverListener;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import java.util.ArrayList;
import java.util.List;

public class CoverChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerView
        .OnChildAttachStateChangeListener, CoverListener.OnCoverChooseListener {

    private List<PictureItemData> mFrameDatas = new ArrayList<>();

    private CoverListener.OnCoverDataChooseListener mListener; // 选中不同cover 帧的监听

    private RecyclerView mRecyclerView;

    /**
     * Starts at 0, so the first frame added shows as selected before any choice is made.
     */
    private int mCoverChoosePosition = 0; //当前被选中的位置

    public CoverChooseAdapter(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.addItemDecoration(new CustomItemDecoration());
        mRecyclerView.addOnChildAttachStateChangeListener(this);
    }

    public void addData(PictureItemData frameData) {
        // The new frame is always last; for example, after a third frame is added, the insert is
        // reported at index 2.
        mFrameDatas.add(frameData);
        notifyItemInserted(mFrameDatas.size() - 1);
    }

    public void setCoverChooseListener(CoverListener.OnCoverDataChooseListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cover_choose, parent, false);
        // The holder receives this adapter as its cover-choose listener.
        return new CoverChooseViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        boolean isselect = (mCoverChoosePosition == position) ? true : false;
        ((CoverChooseViewHolder) holder).bind((mFrameDatas.get(position).getmPath()), isselect);
    }

    @Override
    public int getItemCount() {
        return mFrameDatas.size();
    }

    @Override
    public void onCoverChoose(int position) {
        // Choosing the frame that is already selected returns at once, so the listener is not told
        // twice about the same frame.
        if (position == mCoverChoosePosition) return;
        if (mListener != null) {
            mListener.onCoverDataChoose(mFrameDatas.get(position));
        }
        mCoverChoosePosition = position;
        for (int i = 0; i < mFrameDatas.size(); i++) {
            // Only rows with a current holder can be updated here; a null holder means the row is
            // off screen, and it is skipped.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            if (i == mCoverChoosePosition) {
                ((CoverChooseViewHolder) holder).setSelected(true);
            } else {
                ((CoverChooseViewHolder) holder).setSelected(false);
            }
        }
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Re-applies the selection when a row is attached, because its holder may still show the
        // state from an earlier position.
        int position = mRecyclerView.getChildPosition(view);
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (holder == null) return;
        if (position == mCoverChoosePosition) {
            ((CoverChooseViewHolder) holder).setSelected(true);
        } else {
            ((CoverChooseViewHolder) holder).setSelected(false);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

    }

    public static class CustomItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except the first gets a left gap of 0.34dp, so gaps fall only between
            // neighbouring thumbnails.
            int index = parent.getChildPosition(view);
            if (index != 0)
                outRect.left = ScreenUtils2.dpToPx(0.34f);
        }
    }

}
