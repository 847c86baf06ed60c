/*
 * Empty-state row for the draft list: it only wraps the given view, and its initView and bindView
 * do nothing.
 */
package com.xiaomi.channel.releasepost.releasedraft.viewholders;

import android.view.View;

import com.xiaomi.channel.postdetail.holder.AbsViewHolder;

public class DraftEmptyViewHolder extends AbsViewHolder {

    public DraftEmptyViewHolder(View convertView) {
        super(convertView);
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void bindView() {
    }
}
