/*
 * A section of three video cards, each filled by its own VideoInfoContainer. Unlike its siblings
 * it builds the cards in the constructor and does not override initView, so the inherited initView
 * handles only the more and change buttons.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class SectionThreeLineHolder extends SectionHolder {
    private VideoInfoContainer[] mContainers;
    public SectionThreeLineHolder(View itemView) {
        super(itemView);
        mViewCount = 3;
        mParentViews = new ViewGroup[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2, R.id.card_3};
        mContainers = new VideoInfoContainer[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = getView(mParentIds[i]);
            mContainers[i] = new VideoInfoContainer();
            mContainers[i].initView(mParentViews[i]);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem feedItem, int position) {
        // position indexes mContainers, so it must be 0 to 2.
        mContainers[position].bindData(feedItem,500, 300, 2);
    }
}
