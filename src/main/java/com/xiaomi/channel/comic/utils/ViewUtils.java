package com.xiaomi.channel.comic.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * View helpers of the comic pages.
 */
public class ViewUtils {
    /**
     * Drops the drawables and callbacks of a view tree that is going away, so its bitmaps can be
     * freed at once.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackground(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            group.removeAllViews();
        }
    }
}
