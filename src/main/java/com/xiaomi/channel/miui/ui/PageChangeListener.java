package com.xiaomi.channel.miui.ui;

import com.xiaomi.channel.miui.support.ViewPager;

/** Page changes of a tab pager, with the pager they come from. */
public interface PageChangeListener {
    void onPageScrolled(ViewPager viewPager, int position, int offsetPixels, float offsetFraction);

    void onPageSelected(ViewPager viewPager, int position);
}
