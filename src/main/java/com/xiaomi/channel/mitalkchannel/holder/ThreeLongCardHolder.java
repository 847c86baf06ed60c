/*
 * Lays out three tall cards in one row and fills one card per bindFeedItem call, with position
 * picking the card slot. initView gives all three covers the same height, derived from the
 * screen's short side. It also caches each card's child views in parallel arrays indexed by slot.
 * Each bind sets that slot's cover with rounded corners, its title, its hint and its operation
 * label.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

/**
 * 三个卡片的样式
 */

public class ThreeLongCardHolder extends BaseChannelHolder {
    private BaseImageView[] mCoverImgs;
    private TextView[] mTitleTvs;
    private TextView[] mHintTvs;
    private BaseImageView[] mLeftIcons;
    private TextView[] mLeftLabels;

    public ThreeLongCardHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 3;
        mHeightRadio = 1.33f;
        // Takes the screen short side, subtracts two outer margins and the two gaps between the
        // three cards, and splits the rest three ways. For example, if 990 px remain, each card is
        // 330 px wide.
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER * 2) / mViewCount;
        mParentViews = new ViewGroup[mViewCount];
        mCoverImgs = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mHintTvs = new TextView[mViewCount];
        mLeftIcons = new BaseImageView[mViewCount];
        mLeftLabels = new TextView[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2, R.id.card_3};
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = (ViewGroup) getView(mParentIds[i]);
            mCoverImgs[i] = (BaseImageView) getView(mParentViews[i], R.id.image);
            mTitleTvs[i] = (TextView) getView(mParentViews[i], R.id.title_tv);
            mHintTvs[i] = (TextView) getView(mParentViews[i], R.id.hint_tv);
            mLeftLabels[i] = (TextView) getView(mParentViews[i], R.id.left_label);
            mLeftIcons[i] = (BaseImageView) getView(mParentViews[i], R.id.left_iv);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCoverImgs[i].getLayoutParams();
            // Cover height is 1.33 times the card width, cast down to an int. A 330 px wide card
            // gives 438.9, which is stored as 438.
            lp.height = (int) (mSingleItemWidth * mHeightRadio);
            mCoverImgs[i].setLayoutParams(lp);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem item, int position) {
        // position indexes arrays sized by mViewCount, so it must be 0, 1 or 2.
        super.bindFeedItem(item, position);
        //第一个是封面
        ChannelHolderHelper.bindImageWithCorner(
                mCoverImgs[position], item.getCoverUrl(), 300, 450,
                2, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER,
                R.drawable.user_account_pictures);
        //标题
        ChannelHolderHelper.bindText(mTitleTvs[position], item.getText1());
        ChannelHolderHelper.bindText(mHintTvs[position], item.getText2());
        bindLeftLabel(mLeftLabels[position], mLeftIcons[position], item.getOperationLabel());
    }

}
