package com.xiaomi.mirec.swipeback;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Helpers of the swipe-back panel: the views that scroll sideways themselves (a drag on them is
 * theirs while they can still scroll), and switching an activity's window to translucent while it
 * is dragged, so the activity below shows.
 */
public class SliderUtil {
    private static final Set<String> sScrollViews = new HashSet<>();

    public static void registerScrollView(String className) {
        sScrollViews.add(className);
    }

    /**
     * True when the view is of a registered class and can still scroll towards the left edge.
     */
    static boolean isScrollingView(View view) {
        return sScrollViews.contains(view.getClass().getName()) && view.canScrollHorizontally(-1);
    }

    public static void convertActivityToTranslucent(Activity activity) {
        setTranslucent(activity, true);
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        setTranslucent(activity, false);
    }

    private static void setTranslucent(Activity activity, boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(translucent);
        }
    }
}
