/*
 * Binds the "featured comments, tap to see more" row: the whole item is one tap target that
 * reports a show-more-comments click. initView has no child views to look up, and bindView only
 * sets the click listener.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.view.View;

import com.xiaomi.channel.micommunity.detail.model.DetailFeaturedCommentsModel;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;

/**
 * 精彩评论，点击查看更多
 */
public class DetailFeaturedCommentsHolder extends BaseDetailHolder<DetailFeaturedCommentsModel> {

    public DetailFeaturedCommentsHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindView() {
        // The listener is set again on every bind, so it always reports the model and position of
        // the current bind; with no jump listener set, a tap does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_SHOW_MORE_COMMENT, mViewModel, getAdapterPosition());
                }
            }
        });
    }

}
