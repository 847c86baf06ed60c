/*
 * A section of four image cards. initView first runs SectionHolder's setup for the more and change
 * buttons, then fixes the count at four and finds each card's image, title and hint views.
 * bindFeedItem fills the card at the given position from a FeedItem, so the position must be below
 * four.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class SectionImageHolder extends SectionHolder {
    private BaseImageView[] mImages;
    private TextView[] mTitleTvs;
    private TextView[] mSubTitleTvs;


    public SectionImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // Calling super first keeps the more and change buttons and the presenter wired.
        super.initView();
        mViewCount = 4;
        mParentViews = new ViewGroup[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4};
        mImages = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mSubTitleTvs = new TextView[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = getView(mParentIds[i]);
            mImages[i] = getView(mParentViews[i], R.id.image);
            mTitleTvs[i] = getView(mParentViews[i], R.id.title_tv);
            mSubTitleTvs[i] = getView(mParentViews[i], R.id.hint_tv);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem feedItem, int position) {
        // The cover is requested at 500 by 300 and center-cropped; text1 goes to the title and
        // text2 to the hint line.
        ChannelHolderHelper.bindImage(mImages[position], feedItem.getCoverUrl(), 500, 300, 2, ScalingUtils.ScaleType.CENTER_CROP);
        ChannelHolderHelper.bindText(mTitleTvs[position], feedItem.getText1());
        ChannelHolderHelper.bindText(mSubTitleTvs[position], feedItem.getText2());
    }
}
