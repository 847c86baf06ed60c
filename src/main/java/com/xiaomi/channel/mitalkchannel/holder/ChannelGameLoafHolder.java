/*
 * Three-slot row whose slots come from the ids left, right_up and right_down. Each slot's cover,
 * name, distance and tag views are looked up once, and binding is left to the base class.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;

public class ChannelGameLoafHolder extends BaseChannelHolder {
    private BaseImageView[] mCover;
    private TextView[] tv_name;
    private TextView[] tv_distance;
    private BaseImageView[] mCoverTag;

    public ChannelGameLoafHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        // Setting mViewCount here, before the base constructor checks it, keeps it at 3 instead of
        // the default 1.
        mViewCount = 3;
        mHeightRadio = 1.33f;
        // Width of one of three cells, e.g. (1080 − 2·40 − 2·20) / 3 = 320 px.
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER * 2) / 3.0f;
        mParentViews = new ViewGroup[mViewCount];
        mCover = new BaseImageView[mViewCount];
        tv_name = new TextView[mViewCount];
        tv_distance = new TextView[mViewCount];
        mCoverTag = new BaseImageView[mViewCount];

        mParentIds = new int[]{
                R.id.left,
                R.id.right_up,
                R.id.right_down
        };

        // Array index i is the slot index, matching the item index the base bind uses.
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = getView(mParentIds[i]);
            mCover[i] = getView(mParentViews[i], R.id.cover_image);
            tv_name[i] = getView(mParentViews[i], R.id.tv_name);
            tv_distance[i] = getView(mParentViews[i], R.id.tv_distance);
            mCoverTag[i] = getView(mParentViews[i], R.id.cover_tag);
        }
    }
}
