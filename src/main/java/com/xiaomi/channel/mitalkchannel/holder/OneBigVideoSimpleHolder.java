/*
 * Shows one feed item as a bare video card through VideoInfoContainer, with no owner or counter
 * views; tapping the cover opens the item.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.xiaomi.channel.mitalkchannel.VideoInfoContainer;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class OneBigVideoSimpleHolder extends BaseChannelHolder {
    private VideoInfoContainer mContainer;

    public OneBigVideoSimpleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mContainer = new VideoInfoContainer();
        // The container height is 56% of the screen's short side, truncated to int: a 1080 px
        // short side gives 604.
        mContainer.initView(itemView, (int) (ScreenUtils2.getScreenShortSide() * 0.56));
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        MyLog.infoWithTag(TAG, " bindFeedItem " + item.getText1() + " count： " + mViewCount);
        mContainer.bindData(item, 1000, 500, 3);
        // Each bind swaps in a listener that captures the current item.
        mContainer.getCoverImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpItem(item);
            }
        });
    }
}
