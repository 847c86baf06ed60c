package com.xiaomi.channel.common.utils;

import android.text.style.URLSpan;
import android.view.View;

/**
 * A link that {@link MLLinkify} made, so a screen can tell its own links from others and give
 * them its own click handling: with a listener set, a click goes to the listener instead of
 * opening the address.
 */
public class MLURLSpan extends URLSpan {

    private View.OnClickListener mOnClickListener;

    public MLURLSpan(String url) {
        super(url);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        } else {
            super.onClick(widget);
        }
    }
}
