/*
 * Holds an EmptyViewWrapper, found by id in the item view, which callers can size and fetch
 * through this holder.
 */
package com.xiaomi.channel.community.substation.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.view.EmptyViewWrapper;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    private EmptyViewWrapper mEmptyViewWrapper;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        mEmptyViewWrapper = (EmptyViewWrapper) itemView.findViewById(R.id.empty_view);
    }

    /**
     * Sets the wrapper's height in pixels and makes it visible. Its layout params must be
     * MarginLayoutParams, or the cast fails.
     */
    public void setHeight(int emptyViewHeight) {
        ViewGroup.MarginLayoutParams param =
                (ViewGroup.MarginLayoutParams) mEmptyViewWrapper.getLayoutParams();
        param.height = emptyViewHeight;
        mEmptyViewWrapper.setLayoutParams(param);
        if (mEmptyViewWrapper.getVisibility() != View.VISIBLE) {
            mEmptyViewWrapper.setVisibility(View.VISIBLE);
        }
    }

    public EmptyViewWrapper getEmptyView() {
        return mEmptyViewWrapper;
    }
}
