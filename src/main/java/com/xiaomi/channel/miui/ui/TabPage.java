package com.xiaomi.channel.miui.ui;

/** The side of a tab fragment that hears when its page is selected in the pager. */
public interface TabPage {
    void onPageSelected();

    void onPageUnselected();
}
