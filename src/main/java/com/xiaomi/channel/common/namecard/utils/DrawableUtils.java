package com.xiaomi.channel.common.namecard.utils;

import com.xiaomi.channel.miui.ui.TabPageFactory;

/** Drawable helpers of the tab screens. */
public class DrawableUtils {

    /** The tab indicators the factory makes get this drawable as their background. */
    public static void applyDrawable(TabPageFactory factory, int drawableResId) {
        factory.setBackgroundResource(drawableResId);
    }
}
