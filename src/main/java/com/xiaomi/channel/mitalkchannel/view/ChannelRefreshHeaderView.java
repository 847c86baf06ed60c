/*
 * Refresh header that, when a refresh ends with a message, replaces its normal content with a
 * completion hint that slides in. init finds the hint row, its text and the normal row in the
 * inflated channel layout and loads the animation once, so the same instance is reused on every
 * refresh. onViewInVisible puts back the normal state, ready for the next pull.
 */
package com.xiaomi.channel.mitalkchannel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.evteria.live.main.R;
import com.xiaomi.channel.view.BikeRefreshHeader;

public class ChannelRefreshHeaderView extends BikeRefreshHeader {
    private View mCompleteHintRl;
    private TextView mCompleteHintTv;
    private View mNormalRl;
    private Animation mAnimation;

    public ChannelRefreshHeaderView(Context context) {
        super(context);
    }

    public ChannelRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void inflateContentView(Context context) {
        inflate(context, R.layout.channel_append_refresh_head, this);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mCompleteHintRl = findViewById(R.id.refresh_complete_rl);
        mCompleteHintTv = (TextView) findViewById(R.id.tv_header_complete);
        mNormalRl = findViewById(R.id.normal_ll);
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.channel_refresh_hint_in);
    }

    @Override
    public void onRefreshComplete(String message) {
        super.onRefreshComplete(message);
        // An empty or null message leaves the normal row showing, and only the base class handles
        // it.
        if (!TextUtils.isEmpty(message)) {
            // Clears any animation still running so a repeat completion restarts the slide-in from
            // the beginning.
            mCompleteHintRl.clearAnimation();
            mCompleteHintRl.setVisibility(VISIBLE);
            mCompleteHintRl.startAnimation(mAnimation);
            mCompleteHintTv.setText(message);
            mNormalRl.setVisibility(GONE);
        }
    }


    @Override
    public void onViewInVisible() {
        super.onViewInVisible();
        mCompleteHintRl.setVisibility(GONE);
        // Clearing the animation here stops a slide-in that has not finished from carrying on
        // while hidden.
        mCompleteHintRl.clearAnimation();
        mNormalRl.setVisibility(VISIBLE);
    }

}
