/*
 * Lists tag search results and hands each holder its tag together with the latest search key. A
 * row click is reported by position through onTypeListItemClick. Results come in through addData,
 * which either replaces the current list or extends it.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.releasepost.holder.SearchClassifyHolder;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchClassifyAdapter extends BaseRecyclerAdapter {
    private List<MixTagInfo> mLabelList = new ArrayList<>();

    public SearchClassifyAdapter() {
        super();
    }
    private String mSearchKey;
    public void addData(List<MixTagInfo> spaceList, boolean isClear,String searchKey) {
        // The key is replaced on every call, even when appending, so all rows bind against the
        // newest key.
        this.mSearchKey = searchKey;
        if (isClear && mLabelList.size() > 0) {
            mLabelList.clear();
        }
        mLabelList.addAll(spaceList);
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_classify_layout, parent, false);
        SearchClassifyHolder holder = new SearchClassifyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof SearchClassifyHolder) {
            ((SearchClassifyHolder) holder).bindData(mLabelList.get(position),mSearchKey);
        }
        // A new listener is set on every bind and captures that bind's position. The listener must
        // be set before any click, since it is called without a null check.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onTypeListItemClick(position);
            }
        });
    }
    protected OnTypeItemClickListener itemClickListener;
    public void setItemClickListener(OnTypeItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mLabelList.size();
    }
}
