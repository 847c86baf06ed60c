/*
 * Shows two video cards in one row, each bound by its own bindFeedItem call, where position
 * selects the left or right slot. initView sizes every cover from half the usable screen width and
 * caches each card's text views. Binding then fills the cover, title, hint, viewer count, barrage
 * count and a formatted duration. formatVideodisplayTime rounds milliseconds to whole seconds and
 * prints minutes and seconds, adding hours only when there are any.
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

/**
 * 两个卡片的视频样式
 */

public class TwoCardVideoHolder extends BaseChannelHolder {
    private BaseImageView[] mCoverImgs;
    private TextView[] mTitleTvs;
    private TextView[] mHintTvs;
    private TextView[] mNumTvs;
    private TextView[] mCommentNumTvs;
    private TextView[] mTimeTvs;

    public TwoCardVideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 2;
        mHeightRadio = 0.61F;
        // Takes the short side, subtracts two outer margins and one center gap, and halves it as a
        // float. Covers are 0.61 of that width, so a 500 px card gets a 305 px cover.
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER) / 2f;
        mParentViews = new ViewGroup[mViewCount];
        mCoverImgs = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mHintTvs = new TextView[mViewCount];
        mNumTvs = new TextView[mViewCount];
        mCommentNumTvs = new TextView[mViewCount];
        mTimeTvs = new TextView[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2};
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = (ViewGroup) getView(mParentIds[i]);
            mCoverImgs[i] = (BaseImageView) getView(mParentViews[i], R.id.image);
            mTitleTvs[i] = (TextView) getView(mParentViews[i], R.id.title_tv);
            mHintTvs[i] = (TextView) getView(mParentViews[i], R.id.hint_tv);
            mNumTvs[i] = (TextView) getView(mParentViews[i], R.id.num_tv);
            mCommentNumTvs[i] = (TextView) getView(mParentViews[i], R.id.comment_num_tv);
            mTimeTvs[i] = (TextView) getView(mParentViews[i], R.id.time_tv);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mCoverImgs[i].getLayoutParams();
            lp.height = (int) (mSingleItemWidth * mHeightRadio);
            MyLog.d(TAG, " initView height: " + lp.height + " singleWidth: " + mSingleItemWidth + " Margin: " + MARGIN_LEFT);
            mCoverImgs[i].setLayoutParams(lp);
        }
    }

    @Override
    protected void bindFeedItem(FeedItem item, int position) {
        super.bindFeedItem(item, position);
        //封面
        ChannelHolderHelper.bindImageWithCorner(
                mCoverImgs[position], item.getCoverUrl(), 500, 300,
                ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER);
        MyLog.d(TAG, " bindFeedItem text1: : " + item.getText1() + " view num: " + item.getViewerCount()
                + " barrage: " + item.getBarrageCount() + "duration: " + item.getDuration());

        ChannelHolderHelper.bindText(mTitleTvs[position], item.getText1());
        ChannelHolderHelper.bindText(mHintTvs[position], item.getText2());
        // Counts are shown as raw numbers through String.valueOf, with no abbreviation.
        ChannelHolderHelper.bindText(mNumTvs[position], String.valueOf(item.getViewerCount()));
        ChannelHolderHelper.bindText(mCommentNumTvs[position], String.valueOf(item.getBarrageCount()));
        ChannelHolderHelper.bindText(mTimeTvs[position], formatVideodisplayTime(item.getDuration()));
    }

    // 返回 04:35 08:54 01:02:51 的格式
    private String formatVideodisplayTime(long duration) {
        // Rounds to the nearest second, with exactly 500 ms rounding down. For example, 275,400 ms
        // gives 275 s and prints 04:35, while 3,725,600 ms becomes 3726 s and prints 1:02:06.
        long ms = duration % 1000;
        long msto = duration / 1000;
        if (ms > 500) {
            msto += 1;
        }
        long hours = msto / 3600;
        msto = msto - hours * 3600;
        long mins = msto / 60;
        msto = msto - mins * 60;
        long remainS = msto;
        StringBuilder sb = new StringBuilder();
        // Hours appear only when non-zero and are not padded. Minutes and seconds are padded to
        // two digits, and both stay below 60 because the larger units were subtracted first.
        if (hours > 0) {
            sb.append(hours).append(":");
        }
        if (mins < 10) {
            sb.append("0").append(mins);
        } else {
            sb.append(mins);
        }
        if (remainS < 10) {
            sb.append(":0").append(remainS);
        } else {
            sb.append(":").append(remainS);
        }
        return sb.toString();
    }
}
