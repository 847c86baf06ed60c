/*
 * Contract that each emoticon or sticker preview popup implements, with one item type per
 * implementation.
 */
package com.evteria.live.common.smiley.popup;

import android.view.View;

/**
 * 组装出来的表情框
 */
public interface SmileyPopupWindow<T> {
    boolean show(T aInfo, View parent, int viewPosition);

    void dismiss(T aInfo);

    void release();
}
