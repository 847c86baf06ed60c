package com.xiaomi.channel.postdetail.manager;

import java.util.LinkedList;
import java.util.List;

/**
 * 文章阅读主题: rows register here to restyle when the reading theme changes.
 */
public class ThemeManager {
    private static List<OnThemeChangeListener> mThemeChangeListenerList = new LinkedList<>();

    public interface OnThemeChangeListener {
        void onThemeChange();
    }

    public static void registerThemeChangeListener(OnThemeChangeListener listener) {
        if (!mThemeChangeListenerList.contains(listener)) {
            mThemeChangeListenerList.add(listener);
        }
    }
}
