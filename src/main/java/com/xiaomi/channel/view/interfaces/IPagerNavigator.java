package com.xiaomi.channel.view.interfaces;

/**
 * What a {@link com.xiaomi.channel.view.ScaleIndicator} shows: it is handed the pager's page
 * callbacks and told when it is put in or taken out of the indicator.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToIndicator();

    void onDetachFromIndicator();
}
