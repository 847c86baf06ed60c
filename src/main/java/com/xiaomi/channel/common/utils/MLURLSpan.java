package com.xiaomi.channel.common.utils;

import android.text.style.URLSpan;

/**
 * A link that {@link MLLinkify} made, so a screen can tell its own links from others and give
 * them its own click handling.
 */
public class MLURLSpan extends URLSpan {

    public MLURLSpan(String url) {
        super(url);
    }
}
