/*
 * Builds and fills a row of two feed cards shown side by side. initView creates one slot per card
 * in parallel arrays, finds each slot's views inside the card_1 and card_2 containers, and sets
 * each cover's height from the shared card width. bindFeedItem runs the base class binding first,
 * then fills the cover, title and hint of slot i, so i must be 0 or 1 to index these arrays.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class TwoWideCardHolder extends BaseChannelHolder {
    private BaseImageView[] mCoverImgs;
    private TextView[] mTitleTvs;
    private TextView[] mHintTvs;
    private TextView[] mNumTvs;
    private View mSplitcard;

    public TwoWideCardHolder(View v) {
        super(v);
    }

    @Override
    protected void initView() {
        // The slot count sizes every array below and bounds the lookup loop, so it must be set
        // before them.
        mViewCount = 2;
        mHeightRadio = 0.5625F;
        // Two cards share the screen width minus both outer margins and one centre gap; for
        // example a 1080 px screen with margins totalling 120 px gives 480 px per card.
        mSingleItemWidth =
                (ScreenUtils2.getScreenWidth() - MARGIN_LEFT * 2.0F - MARGIN_CENTER) / 2f;
        mParentViews = new ViewGroup[mViewCount];
        mCoverImgs = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mHintTvs = new TextView[mViewCount];
        mNumTvs = new TextView[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2};
        mSplitcard = itemView.findViewById(R.id.split_card);

        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = (ViewGroup) getView(mParentIds[i]);
            mCoverImgs[i] = (BaseImageView) getView(mParentViews[i], R.id.image);
            mTitleTvs[i] = (TextView) getView(mParentViews[i], R.id.title_tv);
            mHintTvs[i] = (TextView) getView(mParentViews[i], R.id.hint_tv);
            mNumTvs[i] = (TextView) getView(mParentViews[i], R.id.num_tv);
            ViewGroup.MarginLayoutParams coverParams = (ViewGroup.MarginLayoutParams) mCoverImgs[i].getLayoutParams();
            // The cover height is 0.5625 of the card width, so a 480 px card gets a 270 px cover;
            // the cast truncates any fraction.
            coverParams.height = (int) (mSingleItemWidth * mHeightRadio);
            MyLog.infoWithTag(TAG, " initView height: " + coverParams.height + " singleWidth: " + mSingleItemWidth + " Margin: " + MARGIN_LEFT);
            mCoverImgs[i].setLayoutParams(coverParams);
        }
    }


    @Override
    protected void bindFeedItem(FeedItem feedItem, int i) {
        super.bindFeedItem(feedItem, i);
        MyLog.infoWithTag(TAG, " bindFeedItem text1: " + feedItem.getText1() + " text2: " + feedItem.getText2()+" cover : "+feedItem.getCoverUrl());
        // The image is requested at a fixed 500 by 300 whatever size the cover view ends up, and
        // it is centre-cropped into the rounded card corners.
        ChannelHolderHelper.bindImageWithCorner(mCoverImgs[i],
                feedItem.getCoverUrl(),
                500,
                300,
                ScalingUtils.ScaleType.CENTER_CROP,
                CORNER_FOR_CARD_COVER);
        ChannelHolderHelper.bindText(mTitleTvs[i], feedItem.getText1());
        // An empty or null second text falls back to the update hint resource, formatted with the
        // item's chapter count.
        ChannelHolderHelper.bindText(mHintTvs[i], TextUtils.isEmpty(feedItem.getText2()) ?
                String.format(GlobalData.getApplication().getResources().getString(R.string.substation_update_hint), feedItem.getChapterCount()) :
                feedItem.getText2());
    }
}
