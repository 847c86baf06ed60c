/*
 * Adapter that renders a flat List<Object> and picks the row layout from each element's class.
 * ChannelCategoryData gets the category item layout, and ChannelCatagoryListData gets the two-tag
 * layout. The activity uses it for the top-level list, and ChannelCategoryItemHolder creates
 * another instance for the nested list inside each category row.
 */
package com.xiaomi.channel.mitalkchannel.cahnnel_category;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder.ChannelCategoryItemHolder;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder.ChannelCategoryTwoTextHolder;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data.ChannelCatagoryListData;
import com.xiaomi.channel.mitalkchannel.cahnnel_category.holder_data.ChannelCategoryData;

import java.util.ArrayList;
import java.util.List;

public class ChannelCategoryAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    public static final int ITEM_TYPE_ITEM = 1001;
    public static final int ITEM_TYPE_TWO_TEXT = 1002;

    private List<Object> mDataList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int typeItem) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only returns these two ids, so one of the cases always matches.
        switch (typeItem) {
            case ITEM_TYPE_ITEM:
                View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_category_item, parent, false);
                holder = new ChannelCategoryItemHolder(mView);
                break;
            case ITEM_TYPE_TWO_TEXT:
                View twoText = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_category_two_text_item, parent, false);
                holder = new ChannelCategoryTwoTextHolder(twoText);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class. The cast of the element matches because
        // getItemViewType chose the holder from that same element's class.
        if (holder instanceof ChannelCategoryItemHolder) {
            ((ChannelCategoryItemHolder) holder).onBindViewHolder((ChannelCategoryData) mDataList.get(position));
        } else if (holder instanceof ChannelCategoryTwoTextHolder) {
            ((ChannelCategoryTwoTextHolder) holder).onBindViewHolder((ChannelCatagoryListData) mDataList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list, and elements of any other class, fall back to
        // ITEM_TYPE_ITEM.
        if (position >= 0 && position < mDataList.size()) {
            if (mDataList.get(position) instanceof ChannelCategoryData) {
                return ITEM_TYPE_ITEM;
            } else if (mDataList.get(position) instanceof ChannelCatagoryListData) {
                return ITEM_TYPE_TWO_TEXT;
            }
        }
        return ITEM_TYPE_ITEM;
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws every row.
     */
    public void setData(List<Object> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }
}
