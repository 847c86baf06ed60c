package com.xiaomi.channel.miui.ui;

import com.xiaomi.channel.miui.support.PageChangeCallback;
import com.xiaomi.channel.miui.support.ViewPager;

/** Tells the TabPage of the page left and of the page selected. */
public class ItemClickListener implements PageChangeCallback {
    private final LossDistribution<TabPage, Integer> pages;
    private int current;

    private ItemClickListener(ViewPager viewPager, LossDistribution<TabPage, Integer> pages) {
        this.pages = pages;
        this.current = viewPager.getCurrentItem();
    }

    public static ItemClickListener create(ViewPager viewPager, LossDistribution<TabPage, Integer> pages) {
        return new ItemClickListener(viewPager, pages);
    }

    @Override
    public void onPageSelected(int position) {
        if (position == current) {
            return;
        }
        TabPage old = pages.get(current);
        if (old != null) {
            old.onPageUnselected();
        }
        current = position;
        TabPage page = pages.get(position);
        if (page != null) {
            page.onPageSelected();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
