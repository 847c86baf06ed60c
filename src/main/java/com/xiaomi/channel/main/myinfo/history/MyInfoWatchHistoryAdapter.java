/*
 * Adapter that splits watch records into today and earlier groups by watchTime, each under its own
 * date tag row. With T and E as the group sizes, rows are laid out as a tag at 0, today records at
 * 1..T, a second tag at T+1 and earlier records from T+2. getItemViewType, onBindViewHolder and
 * getItemCount all follow this layout. Bound records are fetched from the base adapter's list by
 * subtracting one or two tag rows.
 */
package com.xiaomi.channel.main.myinfo.history;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.mi.live.data.repository.model.WatchHistory;
import com.evteria.live.main.R;
import com.xiaomi.channel.main.myinfo.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyInfoWatchHistoryAdapter extends BaseListAdapter {

    private static final int VIEW_TYPE_DATA = 0;
    private static final int VIEW_TYPE_TODAY = 1;
    private static final int VIEW_TYPE_EARLIER = 2;

    private List<WatchHistory> mTodayDatas = new ArrayList<>();
    private List<WatchHistory> mEarlierDatas = new ArrayList<>();

    public MyInfoWatchHistoryAdapter(Context pContext, IItemClickListener pClickListener) {
        super(pContext, pClickListener);
    }

    @Override
    public void updateDatas(List pDatas, boolean pClear) {
        if (pClear) {
            mData.clear();
        }
        mData.addAll(pDatas);
        // Each record goes to a group and is announced at its row: a today record becomes row T
        // after adding, an earlier one row T+E+1; with T=2 and a third earlier record that is row
        // 6.
        for (WatchHistory history : (List<WatchHistory>) pDatas) {
            if (DateUtils.isToday(history.watchTime)) {
                mTodayDatas.add(history);
                notifyItemInserted(mTodayDatas.size());
            } else {
                mEarlierDatas.add(history);
                notifyItemInserted(mEarlierDatas.size() + mTodayDatas.size() + 1);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_TODAY;
        }
        // Only reached when the earlier group exists, since without it the item count stops at
        // T+1.
        if (position == mTodayDatas.size() + 1) {
            return VIEW_TYPE_EARLIER;
        }
        return VIEW_TYPE_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_DATA) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_my_info_watch_history_date, parent, false);
        return new WatchHistoryTagViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            ((WatchHistoryTagViewHolder) holder).bindDate(GlobalData.getApplication().getString(R.string.miliao_watch_history_date_tag_today));
            return;
        }
        if (position == mTodayDatas.size() + 1) {
            ((WatchHistoryTagViewHolder) holder).bindDate(GlobalData.getApplication().getString(R.string.miliao_watch_history_date_tag_earlier));
            return;
        }
        if (!(holder instanceof PicViewHolder)) {
            return;
        }
        PicViewHolder realHolder = (PicViewHolder) holder;
        // Marks the last row of each group: row T for today, and row mData.size()+1 for earlier;
        // with T=2 and E=3 those are rows 2 and 6.
        realHolder.setIsBottom(mTodayDatas.size() != 0 && position == mTodayDatas.size()
                || mEarlierDatas.size() != 0 && position == mData.size() + 1);
        realHolder.setType("type_select_history");
        // Today rows sit one tag below their data index, earlier rows two; with T=2, row 4 binds
        // data index 2.
        if (position < mTodayDatas.size() + 1) {
            super.onBindViewHolder(holder, position - 1);
        } else {
            super.onBindViewHolder(holder, position - 2);
        }
    }

    @Override
    public int getItemCount() {
        // Without earlier records the second tag is dropped, so T=0 still yields one row, the
        // today tag.
        if (mEarlierDatas.size() == 0) {
            return mTodayDatas.size() + 1;
        }
        return mEarlierDatas.size() + mTodayDatas.size() + 2;
    }

    @Override
    public void removeData(int position) {
        // Here position is a data index with today records first, so index T maps to earlier index
        // 0.
        if (position < mTodayDatas.size()) {
            mTodayDatas.remove(position);
        } else {
            mEarlierDatas.remove(position - mTodayDatas.size());
        }
        super.removeData(position);
    }

    @Override
    public void setSelect(int pos) {
        // Flips the record's flagged mark and redraws the row at pos.
        mData.get(pos).flagged = !mData.get(pos).flagged;
        notifyItemChanged(pos);
    }

    @Override
    public void removeAllItem() {
        mTodayDatas.clear();
        mEarlierDatas.clear();
        super.removeAllItem();

    }

    public boolean isEmpty() {
        return mEarlierDatas.isEmpty() && mTodayDatas.isEmpty();
    }

    static class WatchHistoryTagViewHolder extends RecyclerView.ViewHolder {
        private TextView mDate;

        public WatchHistoryTagViewHolder(View view) {
            super(view);
            mDate = (TextView) view.findViewById(R.id.tv_tag_date);
        }

        public void bindDate(String date) {
            mDate.setText(date);
        }
    }

}
