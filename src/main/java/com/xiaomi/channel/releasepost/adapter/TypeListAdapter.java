/*
 * Lists tags from MixTagInfo models, with one ListHolder per row, and reports a row click by
 * position through onTypeListItemClick. addData either replaces the list or appends to it, then
 * redraws all rows.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.releasepost.holder.ListHolder;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import java.util.ArrayList;
import java.util.List;

public class TypeListAdapter extends BaseRecyclerAdapter {
    private List<MixTagInfo> mLabelList = new ArrayList<>();

    public TypeListAdapter() {
        super();
    }


    public void addData(List<MixTagInfo> spaceList, boolean isClear) {
        // Without isClear the new tags follow the current ones.
        if (isClear && mLabelList.size() > 0) {
            mLabelList.clear();
        }
        mLabelList.addAll(spaceList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_layout, parent, false);
        ListHolder holder = new ListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof ListHolder) {
            ((ListHolder) holder).bindData(mLabelList.get(position));
        }
        // A new listener is set on every bind and captures that bind's position. The listener must
        // be set before any row is clicked, since it is called without a null check.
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
