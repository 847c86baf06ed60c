/*
 * A colored, non-underlined clickable span that passes its stored URL and the tapped view to an
 * OnLinkClickListener; LinkifyHelper attaches it to web links.
 */
package com.base.utils.text;

import android.view.View;

final class ExternalLinkSpan extends LinkifyHelper.ColorClickableSpan {
    final LinkifyHelper.OnLinkClickListener listener;
    final String url;

    ExternalLinkSpan(int textColor, LinkifyHelper.OnLinkClickListener listener, String url){
        super(textColor);

        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(url, widget);
    }
}
