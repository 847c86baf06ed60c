package com.xiaomi.channel.miui.ui;

import android.graphics.drawable.Drawable;

import com.xiaomi.channel.common.ResourceIds;

/**
 * The sizes of a movable tab screen's header: it may slide by a third of the screen's height,
 * and it is as tall as the tab bar's background.
 */
public class SecondStepAnimationListener {
    private final int slideRange;
    private final int headerHeight;

    private SecondStepAnimationListener(int slideRange, int headerHeight) {
        this.slideRange = slideRange;
        this.headerHeight = headerHeight;
    }

    public static SecondStepAnimationListener create(MiuiMovableTabActivity activity) {
        Drawable d = activity.getResources().getDrawable(ResourceIds.kl);
        int headerHeight = d != null ? d.getIntrinsicHeight() : 0;
        return new SecondStepAnimationListener(activity.getHeightThird(), headerHeight);
    }

    public int getSlideRange() {
        return slideRange;
    }

    public int getHeaderHeight() {
        return headerHeight;
    }
}
