/*
 * Reuses the big-picture card, swapping in a taller 0.56 height ratio and showing the split card
 * view; all binding is done by the parent.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class OneBigPicWithInfoHolder extends OneBigPicHolder {
    private TextView mRightTopTv;
    private TextView mRightBottomTv;
    private View mSplitcard;

    public OneBigPicWithInfoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        // Replaces the 0.4 ratio that super.initView() just set, so this line must stay after the
        // super call.
        mHeightRadio = 0.56F;
        mRightTopTv = (TextView) getView(R.id.num_tv);
        mRightBottomTv = (TextView) getView(R.id.right_hint_tv);
        mSplitcard = getView(R.id.split_card);
        mSplitcard.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        super.bindFeedItem(item, i);
    }
}
