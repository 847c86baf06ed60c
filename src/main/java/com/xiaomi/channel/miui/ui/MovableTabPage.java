package com.xiaomi.channel.miui.ui;

/** The page under the movable header: says whether the header may move and hears where it is. */
public interface MovableTabPage {
    /** True when the page's content is at its top, so dragging moves the header instead. */
    boolean isScrolledToTop();

    void onHeaderOffsetChanged(int offset);
}
