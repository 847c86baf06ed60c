/*
 * Builds a two-card entry panel, where each card shows a title, a hint and a fixed local icon.
 * initView caches each card's views in arrays by slot. bindImageItem fills the slot given by
 * position, taking the text from the item. The icon comes from CARD_ICONS, not from the item's
 * picture URL, which is only logged.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.ImageItem;

/**
 * 类似游戏等导流窗
 */

public class TwoGuidePanelHolder extends BaseChannelHolder {
    /**
     * Holds one drawable per card slot, indexed by position, so the order here follows card_1 then
     * card_2.
     */
    private static final int[] CARD_ICONS = {
            R.drawable.home_minigame_enter_play_bg,
            R.drawable.home_minigame_enter_meet_bg,
    };

    private TextView[] mTitleTvs;
    private TextView[] mHintTvs;
    private ImageView[] mIcons;

    public TwoGuidePanelHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mViewCount = 2;
        mParentIds = new int[]{R.id.card_1, R.id.card_2};
        mParentViews = new ViewGroup[mViewCount];
        mIcons = new ImageView[mViewCount];
        mTitleTvs = new TextView[mViewCount];
        mHintTvs = new TextView[mViewCount];
        for (int i = 0; i < mViewCount; i++) {
            mParentViews[i] = (ViewGroup) itemView.findViewById(mParentIds[i]);
            mIcons[i] = (ImageView) mParentViews[i].findViewById(R.id.icon);
            mTitleTvs[i] = (TextView) mParentViews[i].findViewById(R.id.title_tv);
            mHintTvs[i] = (TextView) mParentViews[i].findViewById(R.id.hint_tv);
        }
    }

    @Override
    protected void bindImageItem(final ImageItem item, int position) {
        MyLog.d(TAG, " bindImageItem " + position + " title: " + item.getText1() + " icon url: " + item.getPicUrl() + " scheme: " + item.getSchemeUri());
        ChannelHolderHelper.bindText(mTitleTvs[position], item.getText1());
        ChannelHolderHelper.bindText(mHintTvs[position], item.getText2());
        // position must be 0 or 1, matching the size of CARD_ICONS and of the view arrays.
        mIcons[position].setImageResource(CARD_ICONS[position]);
    }

}
