package com.xiaomi.channel.common.smiley;

import android.widget.PopupWindow;

/**
 * The pop-up window that shows a smiley over its picker. Written from its only caller,
 * com.xiaomi.channel.common.controls.FloatInputDialog, which keeps one in a field and, when the
 * smiley picker is closed (dismissSmileyPicker), asks whether it is showing and dismisses it; the
 * window's own isShowing serves the first call.
 */
public class SmileyPopup extends PopupWindow {

    /** Closes the pop-up if it is showing. */
    public void dismissPopup() {
        if (isShowing()) {
            dismiss();
        }
    }
}
