/*
 * Runnable posted by KeyboardUtils.showKeyboardDelayed; it force-toggles the soft keyboard only if
 * KeyboardUtils.suppressToggle has not set toggleSuppressed after posting.
 */
package com.base.keyboard;

import android.view.inputmethod.InputMethodManager;

/**
 * 显示键盘，判断状态
 */

final class ConditionalToggleTask implements Runnable {
    final InputMethodManager inputMethodManager;

    ConditionalToggleTask(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        if (!KeyboardUtils.toggleSuppressed) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}
