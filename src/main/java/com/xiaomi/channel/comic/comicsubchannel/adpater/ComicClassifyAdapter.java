/*
 * Shows a list of comics in a single layout, with each row a ComicHolder bound to one
 * ComicDetailData. setDataList swaps in the caller's list, ignoring null, and refreshes every row.
 * Any other view type, including the -10 reported for an empty list, is built by
 * BaseRecyclerAdapter.
 */
package com.xiaomi.channel.comic.comicsubchannel.adpater;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.comic.comicsubchannel.holder.ComicHolder;
import com.xiaomi.channel.comic.model.ComicDetailData;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ComicClassifyAdapter extends BaseRecyclerAdapter {

    public static final int POOL_CAPACITY = 20;
    public static final int ITEM_VIEW_TYPE_COMIC = 0;
    private List<ComicDetailData> dataList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {
            case ITEM_VIEW_TYPE_COMIC:
                // Inflated with the parent so the layout's own params apply, but not attached,
                // because RecyclerView attaches it itself.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comic_classify, parent, false);
                viewHolder = new ComicHolder(v);
                break;

        }
        return viewHolder == null ? super.onCreateViewHolder(parent, viewType) : viewHolder;
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            // Logs the current size on every call, and RecyclerView calls this often.
            MyLog.infoWithTag(TAG, " getItemCount " + dataList.size());
        }
        return dataList == null || dataList.isEmpty() ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ComicHolder) {
            ((ComicHolder) holder).bind(getItem(position));
        }
    }


    private ComicDetailData getItem(int position) {
        if (dataList == null || dataList.isEmpty()) {
            return null;
        }

        if (position < 0 || position >= dataList.size()) {
            return null;
        }
        return dataList.get(position);
    }

    public void setDataList(List<ComicDetailData> dataList) {
        if (dataList == null) {
            return;
        }
        // Keeps a reference to the caller's list rather than a copy, so later edits to it show up
        // after the next notify.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList == null || dataList.isEmpty()) {
            return -10; // empty content view type
        }
        return ITEM_VIEW_TYPE_COMIC;
    }

}
