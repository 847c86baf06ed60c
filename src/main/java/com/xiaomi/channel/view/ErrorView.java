package com.xiaomi.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.live.main.R;

/**
 * Shown in place of a page that failed to load: a tip and a retry button.
 */
public class ErrorView extends LinearLayout {
    private TextView mRetryBtn;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView tip = new TextView(context);
        tip.setText(R.string.network_request_failed_retry);
        addView(tip);
        mRetryBtn = new TextView(context);
        mRetryBtn.setText(R.string.reload);
        mRetryBtn.setGravity(Gravity.CENTER);
        addView(mRetryBtn);
    }

    public void setRetryOnClickListener(OnClickListener l) {
        mRetryBtn.setOnClickListener(l);
    }
}
