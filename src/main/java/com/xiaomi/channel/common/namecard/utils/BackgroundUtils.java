package com.xiaomi.channel.common.namecard.utils;

import android.view.View;

/** Background helpers of the tab screens. */
public class BackgroundUtils {

    public static void applyBackground(View view, int drawableResId) {
        NameCardViewUtils.setBackgroundRes(view, drawableResId);
    }
}
