/*
 * Feed post holder that shows up to two pictures under the base post content. initView hides the
 * base class's third image view. initPicHeight sets the per-picture width and a 0.6 height ratio
 * before the base sizing runs. Binding fills the first one or two pictures.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.PictureData;

import java.util.List;

/**
 * Feed 信息流 两图
 */
public class TwoPicPostHolder extends BasePostHolder {

    public TwoPicPostHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mImageIv3.setVisibility(View.GONE);
    }

    @Override
    protected void initPicHeight() {
        //两个图
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER_FOR_POST) / 2;
        mHeightRadio = 0.6F;
        super.initPicHeight();
    }

    @Override
    protected void bindFeedItem(FeedItem item, int position) {
        super.bindFeedItem(item, position);

        //图片
        List<PictureData> pictureDatas = item.getPictureDatas();
        if (pictureDatas != null && !pictureDatas.isEmpty()) {
            MyLog.d(TAG, "bindFeedInfo url count:  " + pictureDatas.size());
            // The first picture always fills image 1. Images are requested at the computed width
            // and 0.6 of it, for example 500 by 300.
            ChannelHolderHelper.bindImageWithCorner(mImageIv1, pictureDatas.get(0).getUrl(),
                    (int) (mSingleItemWidth), (int) (mSingleItemWidth * mHeightRadio), 3,
                    ScalingUtils.ScaleType.CENTER_CROP, ZONE_AVATAR_CORNER, R.drawable.user_account_pictures);
            if (pictureDatas.size() > 1) {
                mImageIv2.setVisibility(View.VISIBLE);
                ChannelHolderHelper.bindImageWithCorner(
                        mImageIv2,
                        pictureDatas.get(1).getUrl(), (int) (mSingleItemWidth), (int) (mSingleItemWidth * mHeightRadio), 3,
                        ScalingUtils.ScaleType.CENTER_CROP, ZONE_AVATAR_CORNER, R.drawable.user_account_pictures);
            } else {
                // Uses INVISIBLE rather than GONE, so with a single picture the second slot keeps
                // its space in the row.
                mImageIv2.setVisibility(View.INVISIBLE);
            }
        } else {
            MyLog.v(TAG, "bindFeedInfo image url null");
            mContentRl.setVisibility(View.GONE);
        }
    }
}
