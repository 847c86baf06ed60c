package com.xiaomi.mirec.view.common_recycler_layout;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * CommonRecyclerViewAdapter with an optional footer row (the load-more view) after the content
 * rows.
 */
public class FooterRecyclerViewAdapter extends CommonRecyclerViewAdapter {
    private static final int VIEW_TYPE_FOOTER = -1;

    private View footerView;

    public FooterRecyclerViewAdapter(RecyclerView recyclerView) {
        super(recyclerView);
    }

    public void setFooterView(View footerView) {
        boolean had = this.footerView != null;
        this.footerView = footerView;
        if (had) {
            notifyItemChanged(getContentItemCount());
        } else if (footerView != null) {
            notifyItemInserted(getContentItemCount());
        }
    }

    public int getContentItemCount() {
        return super.getItemCount();
    }

    private boolean isFooter(int position) {
        return footerView != null && position == getContentItemCount();
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? VIEW_TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            if (footerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isFooter(position)) {
            super.onBindViewHolder(holder, position);
        }
    }
}
