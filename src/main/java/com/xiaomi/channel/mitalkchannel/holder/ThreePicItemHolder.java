/*
 * Feed post holder that shows up to three pictures in a row under the base post content. initView
 * gathers the base class's three image views into a list, in order. initPicHeight sets the
 * per-picture width and a 0.6 height ratio before the base sizing runs. Binding fills pictures
 * left to right and hides any unused trailing slots.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;
import com.xiaomi.channel.mitalkchannel.model.PictureData;

import java.util.ArrayList;
import java.util.List;

/**
 * Feed 信息流 三图
 */

public class ThreePicItemHolder extends BasePostHolder {
    private TextView mPicNumTv;

    private List<BaseImageView> mImageIvList;

    public ThreePicItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mImageIvList = new ArrayList<>();
        mImageIvList.add(mImageIv1);
        mImageIvList.add(mImageIv2);
        mImageIvList.add(mImageIv3);
        mPicNumTv = (TextView) itemView.findViewById(R.id.pic_num);
    }

    @Override
    protected void initPicHeight() {
        //三个图
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2 - MARGIN_CENTER_FOR_POST * 2) / 3;
        mHeightRadio = 0.6F;
        super.initPicHeight();
    }

    @Override
    protected void bindFeedItem(FeedItem item, int position) {
        super.bindFeedItem(item, position);
        //图片
        List<PictureData> pictureDatas = item.getPictureDatas();

        if (pictureDatas != null) {
            // Pictures beyond the third are ignored. Each bound slot is made visible again,
            // because an earlier bind on this holder may have hidden it.
            for (int i = 0; i < Math.min(pictureDatas.size(), mImageIvList.size()); i++) {
                MyLog.v(TAG, "bindFeedInfo url: " + pictureDatas.get(i));
                mImageIvList.get(i).setVisibility(View.VISIBLE);
                ChannelHolderHelper.bindImageWithCorner(
                        mImageIvList.get(i),
                        pictureDatas.get(i).getUrl(), (int) mSingleItemWidth, (int) (mSingleItemWidth * mHeightRadio), 2,
                        ScalingUtils.ScaleType.CENTER_CROP, ZONE_AVATAR_CORNER, R.drawable.user_account_pictures);

            }
            // This is negative when there are more than three pictures, so nothing is hidden. With
            // one picture it is 2, and the loop below hides slots 2 and 1. An empty list hides all
            // three slots.
            int blankLength = mImageIvList.size() - pictureDatas.size();
            if (blankLength > 0) {
                MyLog.d(TAG, "bindFeedInfo has blank " + blankLength);
                for (int i = mImageIvList.size() - 1; i > mImageIvList.size() - 1 - blankLength; i--) {
                    mImageIvList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        } else {
            MyLog.v(TAG, "bindFeedInfo image url null");
            mContentRl.setVisibility(View.GONE);
        }
    }
}
