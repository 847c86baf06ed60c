/*
 * Shows the post's text with smileys and link spans, and reports a long press anywhere on the row
 * to mJumpListener with the bound model.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.base.text.LinkMovementUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.detail.model.DetailTextModel;

public class DetailTextHolder extends BaseDetailHolder<DetailTextModel> {
    private TextView mContentTv;

    public DetailTextHolder(View view) {
        super(view);
    }

    @Override
    protected void initView() {
        mContentTv = (TextView) $(R.id.content_tv);
        mContentTv.setMovementMethod(LinkMovementUtils.getMovementMethod());
        // setMovementMethod makes the TextView clickable and focusable, so these calls must come
        // after it. This lets link spans still react to taps while long presses reach the row
        // listener below.
        mContentTv.setClickable(false);
        mContentTv.setLongClickable(false);
        mContentTv.setFocusable(false);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mJumpListener != null) {
                    mJumpListener.onContentItemLongClick(mViewModel);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });

    }

    @Override
    protected void bindView() {
        SmileyParser.setSmileyText(mContentTv, mViewModel.getContentSsb());
    }
}
