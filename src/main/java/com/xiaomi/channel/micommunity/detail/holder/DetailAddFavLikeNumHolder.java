/*
 * Drives the action row under a post with a share button and a like button. initView wires both
 * buttons once, and their listeners read mViewModel when tapped, so they act on whatever model is
 * bound then. A tap is dropped if the tourist-mode check returns true or the tap counts as a fast
 * double click. Otherwise it goes to mJumpListener with the adapter position. bindView only
 * refreshes the like icon.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.base.utils.ClickUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailAddFavLikeNumModel;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;
import com.xiaomi.channel.utils.AppCommonUtils;

public class DetailAddFavLikeNumHolder extends BaseDetailHolder<DetailAddFavLikeNumModel> {
    private ImageView share;
    private LinearLayout shareLayout;

    private ImageView mIvLike;
    private LinearLayout likeLayout;

    public DetailAddFavLikeNumHolder(View itemView) {
        super(itemView);
    }

    protected void initView() {
        share = (ImageView) itemView.findViewById(R.id.iv_add_to_fav);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.fav);
        // Listeners are set once per holder, not on each bind.
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) { //游客判断
                    return;
                }
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (null != mJumpListener) {
                    mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_SHARE, mViewModel, getAdapterPosition());
                }
            }
        });

        mIvLike = (ImageView) itemView.findViewById(R.id.iv_like);
        likeLayout = (LinearLayout) itemView.findViewById(R.id.like);

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) { //游客判断
                    return;
                }
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }

                if (null != mJumpListener) {
                    // The like flag flips and the icon updates before the listener is notified;
                    // with no listener the tap changes nothing.
                    mViewModel.setMyLike(!mViewModel.isMyLike());
                    updateLikeAndFavStatus();
                    mJumpListener.onClickView(BaseDetailHolder.ON_CLICK_DETAIL_LIKE, mViewModel, getAdapterPosition());
                }
            }
        });
    }

    protected void bindView() {
        updateLikeAndFavStatus();
    }

    /**
     * Only the like icon is set here; the share icon is left as the layout defines it.
     */
    final void updateLikeAndFavStatus() {
        // 改变喜欢的状态
        if (mIvLike != null) {
            if (mViewModel.isMyLike()) {
                mIvLike.setImageResource(R.drawable.mitalk_broadcast_icon_card_thumbs_highlight);
            } else {
                mIvLike.setImageResource(R.drawable.radio_details_zan_normal);
            }
        }
    }
}
