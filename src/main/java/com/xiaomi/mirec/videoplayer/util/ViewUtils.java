package com.xiaomi.mirec.videoplayer.util;

import android.view.View;

import java.util.Locale;

/**
 * Player view helpers.
 */
public class ViewUtils {
    /**
     * A position or length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatVideoTimeLength(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    public static void showViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
