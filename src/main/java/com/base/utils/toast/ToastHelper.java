package com.base.utils.toast;

/**
 * The toasts of {@link ToastHelper2}, under the name some callers use.
 */
public class ToastHelper {

    public static void showResId(int resId) {
        ToastHelper2.showResId(resId);
    }
}
