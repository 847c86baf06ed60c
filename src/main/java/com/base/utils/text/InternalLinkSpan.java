/*
 * Behaves like ExternalLinkSpan as a separate type; LinkifyHelper attaches it to mitalk links
 * whose visible text it has replaced, and it keeps the original URL.
 */
package com.base.utils.text;

import android.view.View;

final class InternalLinkSpan extends LinkifyHelper.ColorClickableSpan {
    final LinkifyHelper.OnLinkClickListener listener;
    final String url;
    InternalLinkSpan(int textColor, LinkifyHelper.OnLinkClickListener listener, String url){
        super(textColor);
        
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(url, widget);
    }
}
