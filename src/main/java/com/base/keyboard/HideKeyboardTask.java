/*
 * Runnable that KeyboardUtils.hideKeyboardDelayed posts with an input method manager and a window
 * token taken at posting time; when run, it hides the keyboard for that window.
 */
package com.base.keyboard;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import com.base.log.MyLog;

/**
 * hide keyboard
 */

final class HideKeyboardTask implements Runnable {
    final InputMethodManager inputMethodManager;
    final IBinder windowToken;

    HideKeyboardTask(InputMethodManager inputMethodManager, IBinder windowToken) {
        this.inputMethodManager = inputMethodManager;
        this.windowToken = windowToken;
    }

    @Override
    public void run() {
        MyLog.warnWithTag(KeyboardUtils.TAG, "imm.isActive() =" + inputMethodManager.isActive());
        // The hide is tried only while an input method is active, and both the check and its
        // result are logged.
        if (inputMethodManager.isActive()) {
            boolean isHide = inputMethodManager.hideSoftInputFromWindow(windowToken
                    , 0);
            MyLog.warnWithTag(KeyboardUtils.TAG, "isHide=" + isHide);
        }
    }
}
