package com.xiaomi.channel.miui.ui;

import com.xiaomi.channel.miui.support.PageChangeCallback;

import java.util.ArrayList;
import java.util.List;

/** What a tab screen sets up before its tabs: the listeners of the pager's page changes. */
public class TabPagerConfig {
    final List<PageChangeCallback> listeners = new ArrayList<PageChangeCallback>();
    PageChangeCallback callback;

    public void addListener(PageChangeCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /** The screen's own page-change callback; it hears the changes before the other listeners. */
    public void setCallback(PageChangeCallback callback) {
        this.callback = callback;
    }
}
