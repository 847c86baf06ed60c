/*
 * Lists post-center entries followed by a single load-more footer row. getItemCount adds one row
 * after the models whenever there are any, and getItemViewType marks that last position as the
 * footer. onBindViewHolder fills model rows using the current channel type, while the footer only
 * calls bindView. Clicks on model rows go to the holder's own itemOnClick.
 */
package com.xiaomi.channel.releasepost.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.evteria.live.main.R;
import com.xiaomi.channel.postdetail.holder.DivideLineHolder;
import com.xiaomi.channel.releasepost.holder.PostCenterLoadMoreHolder;
import com.xiaomi.channel.releasepost.holder.PostCenterPageViewHolder;
import com.xiaomi.channel.releasepost.model.PostCenterModel;

import java.util.ArrayList;
import java.util.List;

public class PostCenterPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "PostCenterPageAdapter";
    private static final int NORMAL_TYPE = 1;
    private static final int FOOT_TYPE = 2;
    private static final int DIVITE_TYPE = 3;
    private List<PostCenterModel> mDatas;
    private Context mContext;
    private int mChannelType;

    public PostCenterPageAdapter(Context context) {
        mDatas = new ArrayList<>();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type matching none of the branches falls through to a null holder.
        if (viewType == NORMAL_TYPE) {
            View view = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.layout_post_center_page_view_item, parent, false);
            final PostCenterPageViewHolder holder = new PostCenterPageViewHolder(mContext,view);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.itemOnClick();
                }
            });
            return holder;
        } else if (viewType == FOOT_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_load_more, parent, false);
            PostCenterLoadMoreHolder loadMoreHolder = new PostCenterLoadMoreHolder(mContext,view);
            return loadMoreHolder;
        } else if (viewType == DIVITE_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_detail_divide_line, parent, false);
            DivideLineHolder divideLineHolder = new DivideLineHolder(view);
            return divideLineHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against the null holder that onCreateViewHolder returns for an unknown type.
        if (holder == null) {
            return;
        }
        if (holder instanceof PostCenterPageViewHolder) {
            PostCenterModel labeldata = mDatas.get(position);
            ((PostCenterPageViewHolder) holder).bindData(labeldata, mChannelType);
        } else if (holder instanceof PostCenterLoadMoreHolder) {
            ((PostCenterLoadMoreHolder) holder).bindView();
        }
    }

    @Override
    public int getItemCount() {
        // With 10 models the list shows 11 rows, position 10 being the footer; an empty list shows
        // nothing, not even the footer.
        if (!mDatas.isEmpty()) {
            return mDatas.size() + 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position before the end is a model row; only the index equal to the model count is
        // the footer.
        if (position == mDatas.size()) {
            return FOOT_TYPE;
        } else {
            return NORMAL_TYPE;
        }
    }

    public void setData(List<PostCenterModel> data) {
        // The list object itself is stored, so a later clearData empties the caller's list too.
        mDatas = data;
        notifyDataSetChanged();
    }

    public void clearData() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void setCurrentPageChannelType(int channelType) {
        // No refresh is triggered; the new type reaches holders only as rows are next bound.
        mChannelType = channelType;
    }

}
