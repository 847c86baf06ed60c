package com.xiaomi.channel.common.utils;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * A link that {@link MLLinkify} made, so a screen can tell its own links from others and give
 * them its own click handling: with a listener set, a click goes to the listener instead of
 * opening the address.
 */
public class MLURLSpan extends URLSpan {

    private View.OnClickListener mOnClickListener;

    private boolean mUnderLineText = true;

    public MLURLSpan(String url) {
        super(url);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Whether the link text is drawn underlined (true, URLSpan's look, unless set otherwise); the
     * chat rows turn it off for an "@name" mention link.
     */
    public void setUnderLineText(boolean underLineText) {
        mUnderLineText = underLineText;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(mUnderLineText);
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
