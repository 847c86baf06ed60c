/*
 * A section of four video cards: initView adds to SectionHolder's button setup by attaching one
 * VideoInfoContainer to each card, and bindFeedItem hands the FeedItem for a position to that
 * card's container.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class SectionVideoHolder extends SectionHolder {
    private VideoInfoContainer[] mContainers;
    public SectionVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mViewCount = 4;
        mParentViews = new ViewGroup[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2, R.id.card_3,R.id.card_4};
        mContainers = new VideoInfoContainer[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = getView(mParentIds[i]);
            mContainers[i] = new VideoInfoContainer();
            mContainers[i].initView(mParentViews[i]);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem feedItem, int position) {
        // The container gets the same 500, 300, 2 arguments that the image sections use; position
        // must be below four.
        mContainers[position].bindData(feedItem, 500, 300, 2);
    }
}
