/*
 * Shows four cards, each with an image and a title. initView computes one card width as half the
 * screen's short side after a centre margin, then sets each card's height to 40% of that width.
 * bindImageItem fills the single card at the given position, so position must be 0 to 3.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;

/**
 * Holder for four cards, each with an image and a text
 */
public class FourTextHolder extends BaseChannelHolder {
    private BaseImageView[] mCoverImgs;
    private TextView[] mTitleTvs;

    public FourTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 4;

        mHeightRadio = 0.40F;
        // For example, a short side of 1080 and a margin of 20 give (1080 - 20) / 2 = 530 as the
        // width, and a height of (int)(530 * 0.40) = 212.
        mSingleItemWidth = (ScreenUtils2.getScreenShortSide() - GlobalData.getApplication().getResources().
                getDimension(R.dimen.channel_item_center_margin_new)) / 2;
        mParentViews = new ViewGroup[mViewCount];
        mParentIds = new int[]{R.id.card_1, R.id.card_2, R.id.card_3, R.id.card_4};
        mCoverImgs = new BaseImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];

        for (int index = 0; index < mViewCount; index++) {
            mParentViews[index] = getView(mParentIds[index]);

            mCoverImgs[index] = getView(mParentViews[index], R.id.image);
            mTitleTvs[index] = getView(mParentViews[index], R.id.text);

            // Only the height is overwritten, and the width is left to the layout. The cast
            // requires each card's parent to supply MarginLayoutParams.
            ViewGroup.MarginLayoutParams mParams = (ViewGroup.MarginLayoutParams) mParentViews[index].getLayoutParams();
            mParams.height = (int) (mSingleItemWidth * mHeightRadio);
            mParentViews[index].setLayoutParams(mParams);
        }
    }


    @Override
    protected void bindImageItem(ImageItem model, int position) {
        // The image is requested at a fixed 500x200, independent of the card size computed in
        // initView.
        ChannelHolderHelper.bindImage(mCoverImgs[position], model.getPicUrl(), 500, 200, 1, ScalingUtils.ScaleType.CENTER_CROP);
        ChannelHolderHelper.bindText(mTitleTvs[position], model.getText1());

    }
}
