/*
 * Feeds a RecyclerView with one mixed list of BaseTypeModel items. Each item's getViewType picks
 * the row kind: user, group, colleague, a "more" link or a section title, each bound by its own
 * holder. The inherited mNeedFooter flag adds one trailing row of type -20, whose holder comes
 * from the base adapter. getItemCount, getItemViewType and getData share the same rule for finding
 * that footer slot. getData returns null for the footer, so onBindViewHolder skips model binding
 * there. setData replaces the list and addData appends to it, each followed by a full refresh.
 */
package com.xiaomi.channel.community.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.recycler.holder.BaseViewHolder;
import com.evteria.live.main.R;
import com.xiaomi.channel.community.search.holder.SearchColleagueHolder;
import com.xiaomi.channel.community.search.holder.SearchGroupHolder;
import com.xiaomi.channel.community.search.holder.SearchMoreHolder;
import com.xiaomi.channel.community.search.holder.SearchTitleHolder;
import com.xiaomi.channel.community.search.holder.SearchUserHolder;
import com.xiaomi.channel.community.search.model.BaseTypeModel;
import com.xiaomi.channel.mitalkchannel.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchUserAndGroupAdapter extends BaseRecyclerAdapter {

    /**
     * Starts empty rather than null, so isEmpty and getItemCount work before any data arrives.
     * After setData it is the caller's own list object, which addData then appends to.
     */
    private List<BaseTypeModel> mDataList = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The base adapter's holder is kept for any view type not matched below, including the -20
        // footer.
        RecyclerView.ViewHolder vh = super.onCreateViewHolder(viewGroup, viewType);
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_user_item, viewGroup, false);
                vh = new SearchUserHolder(view);
            }
            break;
            case 5:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_colleague_item, viewGroup, false);
                vh = new SearchColleagueHolder(view);
            }
            break;

            case 2: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.channel_group_item, viewGroup, false);
                vh = new SearchGroupHolder(view);
            }
            break;
            case 3: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_more_search_user_a_group, viewGroup, false);
                vh = new SearchMoreHolder(view);
            }
            break;
            case 4: {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search_title, viewGroup, false);
                vh = new SearchTitleHolder(view);
            }
            break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        // The instanceof test already rules out null. getData is null for the footer and
        // out-of-range positions, so those rows get only the base class binding.
        if (viewHolder != null && viewHolder instanceof BaseViewHolder && getData(position) != null) {
            ((BaseViewHolder) viewHolder).bindModel(getData(position));
        }
    }


    @Override
    public int getItemCount() {
        // With no data the footer is suppressed too, so an empty list shows no rows at all.
        if (isEmpty()) {
            return 0;
        }
        if (mNeedFooter) {
            return mDataList.size() + 1;
        } else {
            return mDataList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items and the footer on, the count is 4 and position 3 is the
        // footer, while positions 0 to 2 read their own model's type.
        if (mNeedFooter && position == getItemCount() - 1) {
            // footer view type
            return -20;
        } else {
            BaseTypeModel data = mDataList.get(position);
            return data.getViewType();
        }
    }


    public BaseTypeModel getData(int position) {
        if (mNeedFooter && position == getItemCount() - 1) {
            return null;
        } else if (position < getItemCount()) {
            return mDataList.get(position);
        } else {
            return null;
        }
    }

    public void setData(List<BaseTypeModel> l) {
        // A null list is ignored and the current rows stay unchanged.
        if (l == null) {
            return;
        }
        mDataList = l;
        notifyDataSetChanged();
    }

    public void addData(List<BaseTypeModel> l) {
        if (l == null) {
            return;
        }
        mDataList.addAll(l);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mDataList.isEmpty();
    }
}
