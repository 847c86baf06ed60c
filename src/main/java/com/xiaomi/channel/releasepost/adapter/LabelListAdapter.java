/*
 * Shows feed labels in a list that gains one extra trailing row whenever any labels exist. Label
 * rows get a LabelItemHolder, while BaseRecyclerAdapter creates the holder for the trailing row's
 * view type. Every row goes through the base class binding before label data is set.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.releasepost.holder.LabelItemHolder;

import java.util.ArrayList;
import java.util.List;

public class LabelListAdapter extends BaseRecyclerAdapter {
    private List<FeedLabel> mLabelList = new ArrayList<>();
    public static final int TYPE_NORMAL_LABEL_ITEM = 0x01;

    public LabelListAdapter() {
        super();
    }

    public void addData(List<FeedLabel> spaceList, boolean isClear) {
        // Without isClear the new labels are appended after the existing ones.
        if (isClear && mLabelList.size() > 0) {
            mLabelList.clear();
        }
        mLabelList.addAll(spaceList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_NORMAL_LABEL_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_layout, parent, false);
            holder = new LabelItemHolder(view);
        }
        if (holder != null) {
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs for every row, including the trailing one.
        super.onBindViewHolder(holder, position);
        if (holder instanceof LabelItemHolder) {
            ((LabelItemHolder) holder).bindData(mLabelList.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The count is 0 when the list is empty, so RecyclerView does not ask for this type during
        // normal layout.
        if (mLabelList.size() == 0) {
            return -10;
        } else {
            // With 4 labels, positions 0 to 3 are label rows and position 4 is the extra row typed
            // -20.
            if (position < mLabelList.size()) {
                return TYPE_NORMAL_LABEL_ITEM;
            } else {
                return -20;
            }
        }
    }


    @Override
    public int getItemCount() {
        if(mLabelList.size() == 0){
            return 0;
        }
        // One more than the labels, for the extra trailing row.
        return mLabelList.size() + 1;
    }


}
