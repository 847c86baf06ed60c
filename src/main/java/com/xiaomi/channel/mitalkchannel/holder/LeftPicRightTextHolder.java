/*
 * Binds a single FeedItem as a card with a rounded cover image on the left and the title, hint and
 * update count on the right. bindFeedItem runs the base class handling first. It then fills the
 * views only for the item at index 0 and makes the whole row open that item through jumpItem.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

public class LeftPicRightTextHolder extends BaseChannelHolder {
    private BaseImageView mCoverIv;
    private TextView mTitleTv;
    private TextView mHintTv;
    private TextView mNumTv;
    public LeftPicRightTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mCoverIv = (BaseImageView) getView(R.id.image);
        mTitleTv = (TextView) getView(R.id.title_tv);
        mHintTv = (TextView) getView(R.id.hint_tv);
        mNumTv = (TextView) getView(R.id.num_tv);
    }

    @Override
    protected void bindFeedItem(final FeedItem item, int i) {
        super.bindFeedItem(item, i);
        // Only the first item is shown; later indices are logged as a warning and skipped, so
        // extra items in the data never overwrite the card.
        if(i > 0){
            MyLog.warnWithTag(TAG, "bindFeedItem i " + i);
            return;
        }
        MyLog.infoWithTag(TAG, "bindFeedItem title " + item.getFeedTitle() + " cover: " + item.getCoverUrl());
        ChannelHolderHelper.bindImageWithCorner(mCoverIv,item.getCoverUrl(),mCoverIv.getWidth(),mCoverIv.getHeight(),ScalingUtils.ScaleType.CENTER_CROP,CORNER_FOR_CARD_COVER);
        // A new listener is set on every bind and replaces the previous one, so a recycled row
        // opens the item it now shows.
        itemView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                jumpItem(item);
            }
        });

        ChannelHolderHelper.bindText(mTitleTv,item.getText1());
        ChannelHolderHelper.bindText(mNumTv,String.format(GlobalData.getApplication().getResources().getString(R.string.substation_update_hint),item.getChapterCount()));
        ChannelHolderHelper.bindText(mHintTv,item.getText2());
    }
}
