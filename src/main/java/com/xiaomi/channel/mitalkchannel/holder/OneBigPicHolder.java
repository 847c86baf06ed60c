/*
 * Binds one feed item into a full-width card with a rounded, center-cropped cover, a title and a
 * hint line, and opens the item when the card is tapped. initView fills the layout fields
 * inherited from BaseChannelHolder and looks up the child views. bindFeedItem fills those views,
 * so it relies on initView having run first.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class OneBigPicHolder extends BaseChannelHolder {
    private BaseImageView mCoverIv;
    private TextView mTitleTv;
    private TextView mDesTv;

    public OneBigPicHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // One card per row, so mParentViews gets exactly one slot and only index 0 can be bound
        // below.
        mViewCount = 1;
        mHeightRadio = 0.4F;
        // The width is the screen's short side minus the side margin taken twice; mHeightRadio is
        // the height-to-width ratio paired with it.
        mSingleItemWidth = ScreenUtils2.getScreenShortSide() - 2 * MARGIN_LEFT;

        mParentViews = new ViewGroup[mViewCount];
        mParentViews[0] = (ViewGroup) itemView;
        mCoverIv = (BaseImageView) getView(R.id.image);
        mTitleTv = (TextView) getView(R.id.title_tv);
        mDesTv = (TextView) getView(R.id.hint_tv);
        mContentRl = getView(R.id.content_ll);
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        super.bindFeedItem(item, i);
        // Indexes above 0 have no slot in the one-element mParentViews, so after the base binding
        // they are only logged.
        if (i > 0) {
            MyLog.warnWithTag(TAG, "bindFeedItem i " + i);
            return;
        }
        MyLog.warnWithTag(TAG, "bindFeedItem i " + i + " title: " + item.getText1() + " show split: " + item.showHeadSplitCard());
        ChannelHolderHelper.bindImageWithCorner(mCoverIv, item.getCoverUrl(), 500, 300, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);

        // At this point i is always 0, so the listener lands on the whole item view; each bind
        // replaces the previous listener.
        mParentViews[i].setOnClickListener(v -> jumpItem(item));
        ChannelHolderHelper.bindText(mTitleTv, item.getText1());
        ChannelHolderHelper.bindText(mDesTv, item.getText2());
    }
}
