package com.xiaomi.channel.miui.ui;

import com.xiaomi.channel.miui.support.PageChangeCallback;
import com.xiaomi.channel.miui.support.ViewPager;

/** Passes the pager's page changes to a PageChangeListener, with the pager. */
public class PageChangeAdapter implements PageChangeCallback {
    private final ViewPager viewPager;
    private final PageChangeListener listener;

    public PageChangeAdapter(ViewPager viewPager, PageChangeListener listener) {
        this.viewPager = viewPager;
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        listener.onPageScrolled(viewPager, position, positionOffsetPixels, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        listener.onPageSelected(viewPager, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
