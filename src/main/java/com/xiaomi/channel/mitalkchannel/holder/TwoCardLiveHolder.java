/*
 * Builds a row of two live-stream cards, slot 0 on the left and slot 1 on the right. For each card
 * it caches the cover, title, owner and viewer-count views in arrays indexed by slot. Every cover
 * gets the same fixed height, and every title is drawn in fake bold.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

/**
 * 两个卡片的直播样式
 */

public class TwoCardLiveHolder extends BaseChannelHolder {
    /**
     * Computed once, when the class loads: the short side minus three 13.33 dp spacings, halved.
     * For example, a 1080 px side with 40 px per spacing gives 480.
     */
    public static final int COVER_HEIGHT = (ScreenUtils2.getScreenShortSide() - ScreenUtils2.dpToPx(13.33F) * 3) / 2;
    //直播封面
    private BaseImageView[] mCoverImgs;
    //标题
    private TextView[] mTitleTvs;
    //主播名字
    private TextView[] mOwnerTvs;
    //围观人数
    private TextView[] mNumsTvs;

    public TwoCardLiveHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 2;
        mParentIds = new int[]{R.id.left_card, R.id.right_card};
        mParentViews = new ViewGroup[mViewCount];
        mCoverImgs = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mOwnerTvs = new TextView[mViewCount];
        mNumsTvs = new TextView[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = (ViewGroup) itemView.findViewById(mParentIds[i]);
            mCoverImgs[i] = (BaseImageView) mParentViews[i].findViewById(R.id.cover_image);
            mTitleTvs[i] = (TextView) mParentViews[i].findViewById(R.id.tv_title);
            mOwnerTvs[i] = (TextView) mParentViews[i].findViewById(R.id.tv_name);
            mNumsTvs[i] = (TextView) mParentViews[i].findViewById(R.id.tv_num);
            mCoverImgs[i].getLayoutParams().height = COVER_HEIGHT;
            mTitleTvs[i].getPaint().setFakeBoldText(true);
        }
    }

}
