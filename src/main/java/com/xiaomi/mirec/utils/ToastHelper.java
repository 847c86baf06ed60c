/*
 * Shows toasts from any thread: the static overloads turn resource ids into strings and fill in
 * defaults (short duration, horizontally centered text), then hand off to one lazily created
 * instance. That instance posts each request to the main looper and reuses a single Toast. The
 * first request creates the Toast and sets its text gravity. Later requests only replace the text
 * and duration, so their gravity argument has no effect.
 */
package com.xiaomi.mirec.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast Helper class
 */

public class ToastHelper {

    /**
     * Read and written only inside runnables posted to the main-thread handler, so every access
     * happens on one thread.
     */
    private Toast toast = null;
    /**
     * Bound to the main looper so callers on any thread can queue toast work safely.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected ToastHelper() {
    }

    public static void toast(int resId) {
        toast(resId, Gravity.CENTER_HORIZONTAL);
    }

    public static void toast(int resId, int gravity) {
        toast(resId, Toast.LENGTH_SHORT, gravity);
    }

    /**
     * Returns with no toast when no application context is available; the string is resolved on
     * the caller's thread.
     */
    public static void toast(int resId, int duration, int gravity) {
        Context context = ApplicationStatus.getApplicationContext();
        if (context == null) {
            return;
        }

        toast(context.getString(resId), duration, gravity);
    }

    public static void toast(String text) {
        toast(text, Toast.LENGTH_SHORT, Gravity.CENTER_HORIZONTAL);
    }

    public static void toast(String text, int gravity) {
        toast(text, Toast.LENGTH_SHORT, gravity);
    }

    public static void toast(final String text, final int duration, int gravityOfToastTextView) {
        ToastHelperHandler.instance.showToast(text, duration, gravityOfToastTextView);
    }

    /**
     * Null text is dropped before posting; the context is fetched again when the runnable runs on
     * the main thread.
     */
    private void showToast(final String text, final int duration, final int gravityOfToastTextView) {
        if (text == null) {
            return;
        }
        handler.post(()-> {
            Context context = ApplicationStatus.getApplicationContext();
            if (context == null) {
                return;
            }
            if (toast == null) {
                toast = Toast.makeText(context, text, duration);
                setToastContentGravity(toast, gravityOfToastTextView);
                toast.show();
            } else {
                toast.setText(text);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    // A gravity of -1 leaves the toast text untouched
    private void setToastContentGravity(Toast toast, int gravity) {
        if (toast == null || gravity == -1) {
            return;
        }
        // Only the first direct TextView child gets the gravity; a null or non-ViewGroup view
        // leaves the toast unchanged.
        View view = toast.getView();
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int size = viewGroup.getChildCount();
            for (int i = 0; i < size; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof TextView) {
                    TextView tv = ((TextView) childAt);
                    tv.setGravity(gravity);
                    return;
                }
            }
        }
    }

    /**
     * Holder class, so the instance is created once, safely, on the first call to toast.
     */
    private static class ToastHelperHandler {
        public static final ToastHelper instance = new ToastHelper();
    }
}
