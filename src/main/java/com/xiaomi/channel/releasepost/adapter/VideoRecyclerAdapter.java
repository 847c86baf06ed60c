/*
 * Feeds a grid of video Sessions to AbsRecyclerAdapter, which splits rows into data holders
 * (VideoHolder) and an empty-state holder built by EmptyRecyclerHelper with a fixed message and
 * picture. Data only grows through addList, and wait mode lets batches pile up without redraws:
 * adds during wait mode are stored silently, and leaving wait mode triggers a single refresh if
 * anything is stored. isHeader reports position 0 as a header only while isEmpty() is true.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.mi.live.data.repository.session.Session;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.postdetail.adapter.AbsRecyclerAdapter;
import com.xiaomi.channel.postdetail.holder.AbsViewHolder;
import com.xiaomi.channel.releasepost.holder.VideoHolder;
import com.xiaomi.channel.releasepost.view.IRecyclerChecker;

import java.util.ArrayList;
import java.util.List;

public class VideoRecyclerAdapter extends AbsRecyclerAdapter implements IRecyclerChecker {
    /**
     * getItemType always returns this one value, so every data row is created as a VideoHolder.
     */
    private final static int VIDEO_TYPE = 1;
    private List<Session> mDataList;
    private EmptyRecyclerHelper mEmptyHelper;
    ItemClickListener mItemClickListener;
    /**
     * While true, addList stores sessions without calling notifyDataSetChanged.
     */
    private boolean mWaitMode = false;

    public VideoRecyclerAdapter() {
        mDataList = new ArrayList<>();
        mEmptyHelper = new EmptyRecyclerHelper(GlobalData.app().getString(R.string.select_video_empty),
                R.drawable.video_editor_empty_page);
    }

    /**
     * Returns early when the mode is unchanged, so repeated calls never re-notify. Turning wait
     * mode on never notifies; turning it off notifies only if data exists. For example, three
     * sessions added in wait mode first appear when this is called with false.
     */
    public void setWaitMode(boolean waitMode) {
        if (mWaitMode == waitMode) {
            return;
        }
        mWaitMode = waitMode;
        if (mWaitMode == false && !mDataList.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Appends without clearing or removing duplicates, so calling twice with the same list shows
     * each session twice.
     */
    public void addList(List<Session> list) {
        mDataList.addAll(list);
        if (mWaitMode == false) {
            notifyDataSetChanged();
        }
    }

    /**
     * No bounds check: a position outside 0 to size minus 1 throws from the list.
     */
    public Session getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    protected int getDataCount() {
        return mDataList.size();
    }

    @Override
    protected AbsViewHolder onCreateEmptyHolder(ViewGroup parent) {
        return mEmptyHelper.createEmptyHolder(parent);
    }

    @Override
    protected AbsViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.select_video_recycler_item, parent, false);
        return new VideoHolder(itemView);
    }

    @Override
    protected void onBindEmptyHolder(AbsViewHolder holder, int position) {
        mEmptyHelper.bindEmptyHolder(holder, position);
        // The cast assumes the RecyclerView uses a GridLayoutManager; the bottom margin is the
        // status bar height plus the title bar height.
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)holder.itemView.getLayoutParams();
        params.bottomMargin = BaseAppActivity.getStatusBarHeight() +
                GlobalData.app().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        holder.itemView.setLayoutParams(params);

    }

    @Override
    protected void onBindHolder(AbsViewHolder holder, int position) {
        holder.bindModel(mDataList.get(position));
        // The listener is read at bind time, so rows bound before setItemClickListener get no
        // click handler until they are bound again. The position reported is the one captured at
        // this bind.
        if(mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    protected int getItemType(int position) {
        return VIDEO_TYPE;
    }


    @Override
    public boolean isHeader(int position) {
        // Only the empty-state row counts as a header; every data row returns false.
        if (isEmpty() && position == 0) {
            return true;
        }
        return false;
    }
}
