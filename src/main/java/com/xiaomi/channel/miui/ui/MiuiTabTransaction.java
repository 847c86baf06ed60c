package com.xiaomi.channel.miui.ui;

import android.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** Tabs to add to a TabAdapter together; they show in the order added once committed. */
public class MiuiTabTransaction {
    private final TabAdapter adapter;
    private final List<TabItem> tabs = new ArrayList<TabItem>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    MiuiTabTransaction(TabAdapter adapter) {
        this.adapter = adapter;
    }

    public MiuiTabTransaction addTab(TabItem tab, Fragment fragment) {
        tabs.add(tab);
        fragments.add(fragment);
        return this;
    }

    /** As addTab; the pager keeps the fragment under its own tag, so the tag is not used. */
    public MiuiTabTransaction add(TabItem tab, Fragment fragment, String tag) {
        return addTab(tab, fragment);
    }

    public void commit() {
        adapter.addTabs(tabs, fragments);
    }
}
