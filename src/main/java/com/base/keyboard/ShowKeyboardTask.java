/*
 * Runnable posted by KeyboardUtils.showKeyboard that toggles the soft keyboard with SHOW_FORCED;
 * being a toggle, it hides the keyboard if already shown.
 */
package com.base.keyboard;

import android.view.inputmethod.InputMethodManager;

/**
 * show keyboard
 */

final class ShowKeyboardTask implements Runnable {
    final InputMethodManager inputMethodManager;

    ShowKeyboardTask(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void run() {
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
}
