/*
 * Binds a BackLiveItem as a row with a rounded cover on the left and the user's nickname,
 * signature and viewer count on the right. bindBackLiveItem runs the base handling first and shows
 * the label while hiding the on-air text. It then fills the views and routes a tap to jumpItem for
 * this item.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.BackLiveItem;

public class LiveLeftPicRightTextHolder extends BaseChannelHolder {
    private BaseImageView mCoverIv;
    private TextView mNameTv;
    private TextView mHintTv;
    private TextView mNumTv;
    private TextView mLabelTv;
    private TextView mOnAirTv;
    public LiveLeftPicRightTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mCoverIv = (BaseImageView) getView(R.id.cover_iv);
        mNameTv = (TextView) getView(R.id.name_tv);
        mHintTv = (TextView) getView(R.id.hint_tv);
        mNumTv = (TextView) getView(R.id.num_tv);
        mLabelTv = (TextView) getView(R.id.label_tv);
        mOnAirTv = (TextView) getView(R.id.on_air_tv);
    }

    @Override
    protected void bindBackLiveItem(BackLiveItem item, int i) {
        super.bindBackLiveItem(item, i);
        // Both visibilities are set on every bind, so a recycled row does not keep the state left
        // by an earlier bind.
        mLabelTv.setVisibility(View.VISIBLE);
        mOnAirTv.setVisibility(View.GONE);

        ChannelHolderHelper.bindImageWithCorner(mCoverIv,item.getCoverUrl(),mCoverIv.getWidth(),mCoverIv.getHeight(),ScalingUtils.ScaleType.CENTER_CROP,CORNER_FOR_CARD_COVER);
        itemView.setOnClickListener(v -> jumpItem(item));
        ChannelHolderHelper.bindText(mNameTv,item.getUser().getNickname());
        // The viewer count both picks the plural form and fills the format argument; for example,
        // 1 selects the singular text and is printed as 1.
        ChannelHolderHelper.bindText(mNumTv,GlobalData.getApplication().getResources().getQuantityString(R.plurals.live_end_viewer_cnt,item.getBackViewerCnt(),item.getBackViewerCnt()));
        ChannelHolderHelper.bindText(mHintTv,item.getUser().getSign());
    }
}
