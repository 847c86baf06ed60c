/*
 * Feed post holder that adds a subtitle line to what the base post holder shows, filled from the
 * item's second text field.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.community.zone.holder.HolderHelper;
import com.xiaomi.channel.mitalkchannel.model.FeedItem;

/**
 * Feed 信息流
 */

public class TextPostHolder extends BasePostHolder {
    private TextView mSubTitleTv;

    public TextPostHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        super.initView();
        mSubTitleTv = (TextView) itemView.findViewById(R.id.sub_title_tv);
    }

    @Override
    protected void bindFeedItem(FeedItem item, int position) {
        // The base class binds the shared post fields, and this holder only adds the subtitle.
        super.bindFeedItem(item, position);
        HolderHelper.bindText(mSubTitleTv, item.getText2());
    }
}
