package com.xiaomi.channel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.base.keyboard.KeyboardUtils;

/**
 * Showing and hiding the soft keyboard, and the heights that the input panels lay out by.
 */
public class KeyBoardUtils {

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard even when it was shown by the user rather than by the app.
     */
    public static void forceHideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus();
        }
    }

    public static void showKeyBoard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context, View view) {
        showKeyBoard(context, view);
    }

    public static void show(Context context, View view) {
        showKeyBoard(context, view);
    }

    /**
     * The keyboard's height, measured when it shows and remembered for when it doesn't.
     */
    public static int getKeyboardHeight(Activity activity) {
        return KeyboardUtils.getKeyboardHeight(activity);
    }

    /**
     * The height of the panel that stands in the keyboard's place (smileys, attachments) before
     * the keyboard has been measured.
     */
    public static int getDefaultPickerHeight() {
        return KeyboardUtils.getKeyboardHeight(null);
    }

    /**
     * The height of the window's part that the keyboard leaves visible.
     */
    public static int getAboveLayoutHeight(Activity activity) {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();
    }

    /**
     * The height that the keyboard or a bar covers at the bottom of root's window.
     */
    public static int getBottomBarHeight(View root) {
        Rect r = new Rect();
        root.getWindowVisibleDisplayFrame(r);
        return Math.max(0, root.getRootView().getHeight() - r.bottom);
    }

    /**
     * The height of the system bar below activity's window content: the real screen height less
     * the height the display gives to apps. 0 when there is no such bar.
     */
    public static int getBottomBarHeight(android.app.Activity activity) {
        android.view.Display display = activity.getWindowManager().getDefaultDisplay();
        android.util.DisplayMetrics real = new android.util.DisplayMetrics();
        android.util.DisplayMetrics usable = new android.util.DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return Math.max(0, real.heightPixels - usable.heightPixels);
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
