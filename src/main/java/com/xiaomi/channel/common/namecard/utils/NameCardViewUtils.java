package com.xiaomi.channel.common.namecard.utils;

import android.view.View;

/**
 * View helpers of the profile screens (NewProfileActivity).
 */
public class NameCardViewUtils {

    /**
     * Sets the drawable resource resId as the background of view; a missing view (for example a
     * part of the tab layout that was not inflated) is left alone.
     */
    public static void setBackgroundRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }
}
