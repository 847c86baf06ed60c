/*
 * Lays out a row of three cards: it fixes the count at three, works out one card's width from the
 * screen's short side, and finds the cover, name, distance and tag views inside the left, middle
 * and right cards.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

public class RecommentLiveLThreeHolder extends BaseChannelHolder {
    private BaseImageView[] mCover;
    private TextView[] tv_name;
    private TextView[] tv_distance;
    private BaseImageView[] mCoverTag;

    public RecommentLiveLThreeHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 3;
        // The short side minus both outer margins and the two gaps between cards, split three
        // ways; for instance a 1080 px side with margins of 30 and gaps of 15 gives (1080 - 60 -
        // 30) / 3 = 330.
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER * (mViewCount - 1)) / 3.0f;
        mParentViews = new ViewGroup[mViewCount];
        mCover = new BaseImageView[mViewCount];
        tv_name = new TextView[mViewCount];
        tv_distance = new TextView[mViewCount];
        mCoverTag = new BaseImageView[mViewCount];
        // The order of these ids decides which card is index 0, 1 and 2 in every array filled
        // below.
        mParentIds = new int[]{R.id.left_card, R.id.middle_card, R.id.right_card};
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = getView(mParentIds[i]);
            mCover[i] = getView(mParentViews[i], R.id.cover_image);
            tv_name[i] = getView(mParentViews[i], R.id.tv_name);
            tv_distance[i] = getView(mParentViews[i], R.id.tv_distance);
            mCoverTag[i] = getView(mParentViews[i], R.id.cover_tag);
        }

    }
}
