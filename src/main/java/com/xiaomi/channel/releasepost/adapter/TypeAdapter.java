/*
 * Shows notification types as a single-choice set of rows. The selected index is kept in
 * mSelectPosition and drawn with setSelectStatus, while all other rows use setNormalStatus. A
 * click on a different row updates the index and reports it through onTypeItemClick.
 * setmSelectPosition changes the index from outside and redraws every row.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;
import com.xiaomi.channel.releasepost.holder.TypeHolder;
import com.xiaomi.channel.releasepost.model.NotifyInfoModel;

import java.util.ArrayList;
import java.util.List;

public class TypeAdapter extends BaseRecyclerAdapter {
    private List<NotifyInfoModel> mLabelList = new ArrayList<>();

    public TypeAdapter() {
        super();
    }

    public void addData(List<NotifyInfoModel> spaceList, boolean isClear) {
        if (isClear && mLabelList.size() > 0) {
            mLabelList.clear();
        }
        mLabelList.addAll(spaceList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_layout, parent, false);
        TypeHolder holder = new TypeHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The tag carries this bind's position to the click handler below.
        holder.itemView.setTag(position);
        boolean isTypeHolder = holder instanceof TypeHolder;
        if (isTypeHolder) {
            ((TypeHolder) holder).bindData(mLabelList.get(position));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                // Clicking the row that is already selected does nothing.
                if(position != mSelectPosition) {
                    // Only the index changes here; rows take the new highlight when they are next
                    // bound, such as after setmSelectPosition. The listener must be set before a
                    // click, since it is called without a null check.
                    mSelectPosition = position;
                    itemClickListener.onTypeItemClick(mSelectPosition);
                }
            }
        });
        if(position == mSelectPosition){
            if (isTypeHolder) {
                ((TypeHolder) holder).setSelectStatus();
            }
        }else{
            if (isTypeHolder) {
                ((TypeHolder) holder).setNormalStatus();
            }
        }
    }
    /**
     * Defaults to 0, so the first row starts selected.
     */
    int mSelectPosition;
    public void setmSelectPosition(int mSelectPosition){
        this.mSelectPosition = mSelectPosition;
        notifyDataSetChanged();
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
