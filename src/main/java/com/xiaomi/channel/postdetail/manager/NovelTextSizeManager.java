/*
 * Holds one process-wide reading text size and tells registered listeners when it changes.
 * setTextSizeMode stores a new mode and calls each listener in turn, and release empties the
 * listener list.
 */
package com.xiaomi.channel.postdetail.manager;

import java.util.LinkedList;
import java.util.List;

/**
 * 文章阅读字体大小
 */
public class NovelTextSizeManager {
    /**
     * Starts at DEFAULT and is static, so the chosen mode lasts for the whole process rather than
     * for one screen.
     */
    private static TextSizeMode mTextSizeMode = TextSizeMode.DEFAULT;
    private static List<OnTextSizeChangeListener> mTextSizeChangeListenerList = new LinkedList<>();

    public interface OnTextSizeChangeListener {
        void onTextSizeChange();
    }

    /**
     * 字体大小模式
     */
    public enum TextSizeMode {
        SMALL, DEFAULT, BIG
    }

    public static void registerTextSizeChangeListener(OnTextSizeChangeListener listener) {
        // A listener registered twice is kept only once, so it is called once per change.
        if (!mTextSizeChangeListenerList.contains(listener)) {
            mTextSizeChangeListenerList.add(listener);
        }
    }

    public static void unregisterThemeChangeListener(OnTextSizeChangeListener listener) {
        mTextSizeChangeListenerList.remove(listener);
    }

    /**
     * 清空所有listener
     */
    public static void release() {
        if (mTextSizeChangeListenerList != null) {
            mTextSizeChangeListenerList.clear();
        }
    }

    public static void setTextSizeMode(TextSizeMode mode) {
        // Setting the current mode again notifies no one; listeners run synchronously on the
        // calling thread.
        if (mTextSizeMode != mode) {
            mTextSizeMode = mode;
            if (mTextSizeChangeListenerList.size() > 0) {
                for (OnTextSizeChangeListener listener : mTextSizeChangeListenerList) {
                    listener.onTextSizeChange();
                }
            }
        }
    }

    public static TextSizeMode getTextSizeMode() {
        return mTextSizeMode;
    }

}
