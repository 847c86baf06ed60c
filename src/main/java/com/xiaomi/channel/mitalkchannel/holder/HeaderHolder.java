/*
 * Shows a header row whose only bound content is the subtitle text, and sets it for the first
 * position only.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.ChannelHolderHelper;
import com.xiaomi.channel.mitalkchannel.model.HeaderItem;

/**
 * 只显示子标题
 */
public class HeaderHolder extends BaseChannelHolder {
    // 分割线
    private View mDivider;

    private TextView mSubTitleTv;

    public HeaderHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mDivider = getView(R.id.divider);
        mSubTitleTv = (TextView) getView(R.id.sub_title_tv);
    }

    @Override
    protected void bindHeaderItem(HeaderItem headerItem, int position) {
        MyLog.infoWithTag(TAG, " bindHeaderItem i : " + headerItem.getSchemeUri());

        // Every bind logs first. Rows past position 0 return here, and their subtitle keeps
        // whatever text the view already held, such as text from an earlier bind.
        if (position > 0) return;

        ChannelHolderHelper.bindText(mSubTitleTv, headerItem.getTitle());
    }
}
