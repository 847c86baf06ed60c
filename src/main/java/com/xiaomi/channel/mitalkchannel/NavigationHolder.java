/*
 * Channel list holder that shows up to five navigation slots, each with an image and a title.
 * initView looks up the five slot containers and the image and text view inside each, storing them
 * in parallel arrays indexed by slot. bindMiTalkChannelModel hides the slots beyond the item
 * count, and bindImageItem fills the slot at the given position from an ImageItem.
 */
package com.xiaomi.channel.mitalkchannel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.holder.BaseChannelHolder;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;

import java.util.List;

public class NavigationHolder extends BaseChannelHolder {
    private BaseImageView[] imageIvs;
    private TextView[] titleTvs;

    public NavigationHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 5;
        mParentIds = new int[]{
                R.id.navigation_1,
                R.id.navigation_2,
                R.id.navigation_3,
                R.id.navigation_4,
                R.id.navigation_5};

        mParentViews = new ViewGroup[mViewCount];
        imageIvs = new BaseImageView[mViewCount];
        titleTvs = new TextView[mViewCount];

        // The three arrays share index i, so slot i's container, image and title stay aligned;
        // bindImageItem relies on this when it indexes by pos.
        for (int i = 0; i < mParentIds.length; i++) {
            mParentViews[i] = (ViewGroup) getView(mParentIds[i]);
            imageIvs[i] = getView(mParentViews[i], R.id.single_iv);
            titleTvs[i] = getView(mParentViews[i], R.id.single_tv);
        }
    }

    @Override
    protected void bindMiTalkChannelModel(List<BaseItem> data) {
        super.bindMiTalkChannelModel(data);
        if (data == null) {
            MyLog.warnWithTag(TAG, " bindMiTalkChannelModel ITEM data null ");
            return;
        }

        int dataCount = data.size();
        // 数据不足时隐藏多余的位置
        if (dataCount < mViewCount) {
            // Walks down from the last slot to index dataCount. For example, with 3 items it hides
            // indices 4 and 3 and leaves slots 0 to 2 showing; with 0 items it hides all five.
            for (int j = mViewCount - 1; j > dataCount - 1; j--) {
                mParentViews[j].setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindImageItem(ImageItem imageItem, int pos) {
        super.bindImageItem(imageItem, pos);
        MyLog.infoWithTag(TAG, " bindImageItem " + pos
                + " title: " + imageItem.getText1() + " icon url: " + imageItem.getPicUrl()
                + " scheme: " + imageItem.getSchemeUri());
        // Loads the picture at 100 by 100 with center crop. pos must be below five, the array
        // length.
        ChannelHolderHelper.bindImage(imageIvs[pos], imageItem.getPicUrl(),
                100, 100,
                1, ScalingUtils.ScaleType.CENTER_CROP);
        titleTvs[pos].setText(imageItem.getText1());
    }
}
