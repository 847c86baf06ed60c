package com.xiaomi.channel.miui.ui;

/** Hears the movable gesture switching to another tab. */
public interface TabSwitchListener {
    void onTabSwitched(int position);
}
