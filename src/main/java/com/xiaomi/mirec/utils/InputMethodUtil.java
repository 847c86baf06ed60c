/*
 * Hides or shows the soft keyboard for a given view through the InputMethodManager taken from the
 * view's context.
 */
package com.xiaomi.mirec.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtil {
    public static void hideInputMethod(View v) {
        InputMethodManager controller = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when no input method is active, and the application window token ties
        // the request to the view's window.
        if ((controller != null) && (controller.isActive())) {
            controller.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Shows the soft input for the view. SHOW_FORCED keeps it up until it is explicitly
     * hidden.
     */
    public static void showInputMethod(View v) {
        InputMethodManager controller = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (controller != null) {
            controller.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

}
