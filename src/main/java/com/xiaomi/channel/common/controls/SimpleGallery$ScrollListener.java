/*
 * Callback that SimpleGallery fires on each change of its scroll position.
 */
package com.xiaomi.channel.common.controls;

public interface SimpleGallery$ScrollListener {
    void onScroll();
}
