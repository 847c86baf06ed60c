package com.xiaomi.mirec.utils;

import com.xiaomi.mirec.settings.NewsSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * The article text size setting: the web text zoom (percent) of each size index, and the pages
 * that follow changes to it.
 */
public class TextSizeHandler {
    public interface TextChangeListener {
        void onTextSizeChanged(int index);
    }

    public static final int[] mTextSize = {90, 100, 115, 130};

    private static final List<TextChangeListener> sListeners = new ArrayList<>();

    public static void registerTextChangedListener(TextChangeListener listener) {
        if (!sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void unregisterTextChangedListener(TextChangeListener listener) {
        sListeners.remove(listener);
    }

    /**
     * Stores the size index and tells every registered page.
     */
    public static void setTextScale(int index) {
        NewsSettings.setTextScale(index);
        for (TextChangeListener listener : new ArrayList<>(sListeners)) {
            listener.onTextSizeChanged(index);
        }
    }
}
