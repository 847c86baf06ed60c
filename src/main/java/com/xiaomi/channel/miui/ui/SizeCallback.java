package com.xiaomi.channel.miui.ui;

/** A tab fragment that gives the tab activity its TabPage. */
public interface SizeCallback {
    TabPage getTabPage();
}
