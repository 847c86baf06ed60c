package com.xiaomi.mirec.multipletheme;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The news activities that follow the pages' theme, from creation to destruction.
 */
public class ThemeManager {
    private static final List<Activity> sActivities = new ArrayList<>();

    public static void registerMultipleTheme(Activity activity) {
        if (!sActivities.contains(activity)) {
            sActivities.add(activity);
        }
    }

    public static void unregisterMultipleTheme(Activity activity) {
        sActivities.remove(activity);
    }
}
