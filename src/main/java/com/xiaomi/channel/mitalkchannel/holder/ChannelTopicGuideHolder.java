/*
 * Shows one full-width topic guide card with a hint text, three small avatar images and a large
 * cover image. initView treats the whole item view as the only card and sets the image width from
 * the screen. bindImageItem first runs the base class binding, then fills the hint and the four
 * images from one ImageItem, all requested at that width.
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
import com.xiaomi.channel.mitalkchannel.model.ImageItem;

public class ChannelTopicGuideHolder extends BaseChannelHolder {
    private TextView mHintTvs;
    private TextView mTopicDes;
    private BaseImageView mCover;

    private BaseImageView mRightUserCover;
    private BaseImageView mMiddleUserCover;
    private BaseImageView mLeftUserCover;

    public ChannelTopicGuideHolder(View itemView) {
        super(itemView);

    }

    @Override
    protected void initView() {
        // There is only one card, and its width is the screen's short side minus the left margin
        // on both sides.
        mViewCount = 1;
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2);
        mHintTvs = (TextView) itemView.findViewById(R.id.topic_description_hint_des);
        mRightUserCover = (BaseImageView) itemView.findViewById(R.id.topic_player_one_imgAvatar);
        mMiddleUserCover = (BaseImageView) itemView.findViewById(R.id.topic_player_two_imgAvatar);
        mLeftUserCover = (BaseImageView) itemView.findViewById(R.id.topic_player_three_imgAvatar);
        mCover = (BaseImageView) itemView.findViewById(R.id.image);

        // The item view itself is stored as the single parent, so index 0 is the whole row.
        mParentViews = new ViewGroup[mViewCount];
        mParentViews[0] = (ViewGroup) itemView;
    }

    @Override
    protected void bindImageItem(ImageItem model, int position) {
        super.bindImageItem(model, position);
        ChannelHolderHelper.bindText(mHintTvs, model.getText1());

        // The float width is truncated to int once and reused for all four image requests.
        int mWidth = (int) mSingleItemWidth;
        // The avatars are filled in field order right, middle, left from picUrl, picUrl2 and
        // picUrl3. They pass two extra trailing arguments (true, 0) that the cover call below
        // omits.
        ChannelHolderHelper.bindImageWithCorner(mRightUserCover, model.getPicUrl(), mWidth, 100, 2, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER, 0, true, 0);
        ChannelHolderHelper.bindImageWithCorner(mMiddleUserCover, model.getPicUrl2(), mWidth, 100, 2, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER, 0, true, 0);
        ChannelHolderHelper.bindImageWithCorner(mLeftUserCover, model.getPicUrl3(), mWidth, 100, 2, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER, 0, true, 0);

        ChannelHolderHelper.bindImageWithCorner(mCover, model.geCover(), mWidth, 100, 2, ScalingUtils.ScaleType.CENTER_CROP, CORNER_FOR_CARD_COVER, 0);
    }

}
