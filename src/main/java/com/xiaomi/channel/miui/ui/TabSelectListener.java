package com.xiaomi.channel.miui.ui;

/** Hears a tab indicator being tapped. */
public interface TabSelectListener {
    void onTabSelected(TabItem tab, int position);
}
