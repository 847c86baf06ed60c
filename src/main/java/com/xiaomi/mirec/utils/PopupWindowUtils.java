package com.xiaomi.mirec.utils;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a view as a popup at a place on the anchor's window.
 */
public class PopupWindowUtils {
    /**
     * @param focusable whether the popup takes focus (and the back key)
     * @return the shown popup, for the caller to dismiss
     */
    public static PopupWindow showPop(View anchor, View content, int xOff, int yOff, boolean focusable) {
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xOff, yOff);
        return popupWindow;
    }
}
