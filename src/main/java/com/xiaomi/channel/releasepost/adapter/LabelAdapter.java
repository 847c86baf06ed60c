/*
 * Shows a list of feed labels, one text row each, and reports row clicks to the listener set
 * through setOnItemClickListener. setData replaces the whole list, while the remove and add
 * methods edit one item at a time; each of these redraws every row with notifyDataSetChanged. In
 * search mode, a last row that holds a build label gets its own view type, so its click reports
 * isCustomItem as true. Both view types otherwise inflate the same layout and bind the same way.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.main.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int NORMAL_TYPE = 0;
    private static final int CUSTOM_TYPE = 1;
    private List<FeedLabel> mData;
    private boolean mSearchMode;

    public LabelAdapter() {
        mData = new ArrayList<>();
        mSearchMode = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both branches build the same holder; only the flag passed to onItemClick differs, so the
        // view type alone decides whether a click counts as the custom row.
        if (viewType == NORMAL_TYPE) {
            View view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.label_item_layout, parent, false);
            final LabelItemViewHolder holder = new LabelItemViewHolder(view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        // The position comes from the holder's last bind, not from the adapter, so
                        // it is only as current as that bind.
                        mClickListener.onItemClick(v, holder.getCurrentPosition(), false);
                    }
                }
            });
            return holder;
        }
        View view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.label_item_layout, parent, false);
        final LabelItemViewHolder holder = new LabelItemViewHolder(view);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.onItemClick(v, holder.getCurrentPosition(), true);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder isViewHolder, int position) {
        if (isViewHolder == null) {
            return;
        }
        FeedLabel labeldata = mData.get(position);
        LabelItemViewHolder holder = (LabelItemViewHolder) isViewHolder;
        holder.bind(labeldata, position);
    }

    @Override
    public int getItemViewType(int position) {
        // All three conditions must hold: with 5 labels in search mode, only position 4 can be
        // custom, and only if that label is a build label.
        if (mSearchMode && position == mData.size() - 1 && mData.get(position).isBuildLabel()) {
            return CUSTOM_TYPE;
        }
        return NORMAL_TYPE;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setData(List<FeedLabel> data) {
        // The caller's list object is kept, so later remove and add calls change that same list.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here, so the new mode reaches view types only when rows are bound
     * again; set it before setData.
     */
    public void setSearchMode(boolean isSearchMode) {
        mSearchMode = isSearchMode;
    }


    public class LabelItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView labelTv;
        private int pos;

        public LabelItemViewHolder(View itemView) {
            super(itemView);
            labelTv = (TextView) itemView.findViewById(R.id.label_text_tv);
        }

        public void bind(FeedLabel labeldata, int position) {
            // Saved so getCurrentPosition can answer the click handlers later.
            this.pos = position;
            String name = "";
            if (labeldata.isBuildLabel()) {
                String buildStr = GlobalData.getApplication().getResources().getString(R.string.build_label);
                // A build label named "cat" becomes the build_label string followed by " #cat#",
                // drawn in the primary skin colour.
                String lableStr = labeldata.getLabelName() + "#";
                name = buildStr + " #" + lableStr;
                labelTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.skin_primary_color));
            } else {
                name = labeldata.getLabelName();
                labelTv.setTextColor(GlobalData.getApplication().getResources().getColor(R.color.color_black_tran_90));
            }
            // An empty name leaves whatever text the view already showed.
            if (!TextUtils.isEmpty(name)) {
                labelTv.setText(name);
            }
        }

        public int getCurrentPosition() {
            return pos;
        }
    }

    public FeedLabel removeCurrentLabelModelByPosition(int pos) {
        // Returns the removed label; an index outside the list throws, as List.remove does.
        FeedLabel feedLabel = mData.remove(pos);
        notifyDataSetChanged();
        return feedLabel;
    }

    public void addLabelModelintoList(FeedLabel labelModel) {
        int pos = labelModel.getPosition();
        // A position past the end appends instead: with 3 items, position 5 lands at index 3,
        // while position 1 inserts before the current second item.
        if (pos > mData.size()) {
            mData.add(labelModel);
        } else {
            mData.add(pos, labelModel);
        }
        notifyDataSetChanged();
    }

    public interface onLabelItemClickListener {
        void onItemClick(View view, int postion, boolean isCustomItem);
    }

    onLabelItemClickListener mClickListener;

    public void setOnItemClickListener(onLabelItemClickListener listener) {
        mClickListener = listener;
    }

}
