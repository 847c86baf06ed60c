/*
 * Shows a channel's item list as one auto-scrolling banner whose height follows the screen's short
 * side. Banner taps are routed into the base holder's shared jump and click-statistics logic.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;

import com.base.log.MyLog;
import com.base.utils.display.ScreenUtils2;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.BaseItem;
import com.xiaomi.channel.mitalkchannel.view.AbsSingleBannerView;
import com.xiaomi.channel.mitalkchannel.view.ChannelBannerView;

import java.util.List;

public class BannerHolder extends BaseChannelHolder implements AbsSingleBannerView.BannerClickListener {
    private ChannelBannerView mChannelBannerView;

    public BannerHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mChannelBannerView = getView(R.id.banner_view);
        mChannelBannerView.setBannerClickListener(this);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mChannelBannerView.getLayoutParams();
        // The height is 34% of the short screen side minus both side margins, e.g. (1080 − 2·40) ·
        // 0.34 = 340 px.
        layoutParams.height = (int) ((ScreenUtils2.getScreenShortSide() - MARGIN_LEFT * 2) * 0.34f);
    }

    @Override
    protected void bindMiTalkChannelModel(List<BaseItem> list) {
        // The base pass treats the banner as a single slot, so it records exposure only for the
        // first item. The banner view then receives the whole list.
        super.bindMiTalkChannelModel(list);
        if (mViewModel == null) {
            return;
        }
        MyLog.infoWithTag(TAG, " bindMiTalkChannelModel ");
        mChannelBannerView.setData(list);
        mChannelBannerView.startBannerAutoScroll();
    }

    @Override
    public void clickBanner(BaseItem baseItem) {
        jumpItem(baseItem);
    }
}
