/*
 * Single-image variant of BasePostHolder. It hides the second and third image views and sets a 0.5
 * height ratio before the base computes the picture height. When binding, it shows the item's
 * first picture, or hides the content area when there is none.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;

import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.PictureData;

import java.util.List;

public class OnePicHolder extends BasePostHolder {

    public OnePicHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mImageIv2.setVisibility(View.GONE);
        mImageIv3.setVisibility(View.GONE);
    }

    @Override
    protected void initPicHeight() {
        // Width and ratio are set before super.initPicHeight() so the base calculation reads these
        // values.
        mSingleItemWidth = ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2;
        mHeightRadio = 0.5F;
        super.initPicHeight();
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        super.bindFeedItem(item, i);
        List<PictureData> list = item.getPictureDatas();
        // A null or empty picture list hides mContentRl; otherwise only the picture at index 0 is
        // shown.
        if (list == null || list.isEmpty()) {
            mContentRl.setVisibility(View.GONE);
        } else {
            // The requested size matches the card: with a 1080 px short side and a MARGIN_LEFT of
            // 30, that is 1020 by 510.
            ChannelHolderHelper.bindImageWithCorner(mImageIv1, list.get(0).getUrl(), (int) mSingleItemWidth, (int) (mSingleItemWidth * mHeightRadio),
                    4, ScalingUtils.ScaleType.CENTER_CROP, ZONE_AVATAR_CORNER, R.drawable.image_placeholder_620_300);
            mContentRl.setVisibility(View.VISIBLE);
        }
    }
}
