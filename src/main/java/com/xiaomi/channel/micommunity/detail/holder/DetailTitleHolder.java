/*
 * Shows a post title. The SpannableStringBuilder from DetailTitleModel is rendered into a single
 * TextView with smiley handling.
 */
package com.xiaomi.channel.micommunity.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.micommunity.detail.model.DetailTitleModel;
import com.xiaomi.channel.microbroadcast.detail.holder.BaseDetailHolder;

public class DetailTitleHolder extends BaseDetailHolder<DetailTitleModel> {

    private TextView mTvTitle;

    public DetailTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mTvTitle = itemView.findViewById(R.id.content_tv);
    }

    @Override
    protected void bindView() {
        // Rendering goes through SmileyParser's setSmileyText rather than a plain setText, so
        // smileys in the title are handled.
        SmileyParser.setSmileyText(mTvTitle, mViewModel.getPostTitle());
    }

}
