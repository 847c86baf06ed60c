package com.xiaomi.channel.miui.support;

/**
 * A listener of the tab pager's page changes, given to the tab config before the tabs are set up.
 */
public interface PageChangeCallback extends android.support.v4.view.ViewPager.OnPageChangeListener {
}
