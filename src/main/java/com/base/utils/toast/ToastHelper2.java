/*
 * Shows short or long toasts built from a custom layout, and its static show methods post the work
 * to a main-thread handler so that any thread can call them. Each instance builds a Toast and
 * stores it in one static field, so show and setGravity act on the toast built most recently.
 * showTextDelayed adds a throttle that drops repeats of the same message until a delayed reset
 * runs. postText and postResId go through ShowCenteredToastTask for bottom placement.
 */
package com.base.utils.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.common.R;
import com.base.keyboard.KeyboardUtils;

/**
 * 自定义的Toast
 */
public class ToastHelper2 {
    /**
     * Shared by all instances, and each constructor call replaces it, so show on an older instance
     * displays the newest toast.
     */
    private static Toast toast;

    /**
     * The text goes into the layout's content view, which is inflated from the application, while
     * the Toast uses the passed context. While the keyboard is visible the toast is centred;
     * otherwise it keeps the system's default position.
     */
    ToastHelper2(Context context, CharSequence text, int duration) {
        View layout = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.custom_toast, null);
        TextView text1 = (TextView) layout.findViewById(R.id.content);
        text1.setText(text);
        toast = new Toast(context);
        toast.setDuration(duration);
        if (KeyboardUtils.getKeyboardVisible()) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setView(layout);
    }

    /**
     * The context argument is ignored and the application is passed instead.
     */
    public static ToastHelper2 makeText(Context context, CharSequence text, int duration) {
        return new ToastHelper2(GlobalData.getApplication(), text, duration);
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    /**
     * Throttle state for showTextDelayed: canShow gates display, and lastMessage holds the last
     * text shown through it.
     */
    private static boolean canShow = true;
    private static String lastMessage;

    /**
     * 播放指定气泡
     *
     * @param resId 资源id
     */
    public static void showResId(@StringRes int resId) {
        showText(getStringById(resId));
    }

    private static String getStringById(@StringRes int resId) {
        if (GlobalData.getApplication() == null) {
            return "";
        }
        return GlobalData.getApplication().getString(resId);
    }

    public static void showResIdDelayed(@StringRes int resId, long time) {
        final String string = getStringById(resId);
        showTextDelayed(string, time);
    }

    /**
     * Bound to the main looper, so posted tasks create and show toasts on the UI thread whichever
     * thread calls in.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 播放短暂的气泡
     *
     * @param message 文本
     */
    public static void showTextDelayed(String message, long time) {
        if (GlobalData.getApplication() == null) {
            return;
        }

        // A non-empty message that differs from lastMessage reopens the gate even inside a
        // throttle window. For example, after "A" is shown with time 2000, a second "A" within 2
        // seconds is dropped, while "B" is shown at once.
        canShow |= !TextUtils.isEmpty(message) && !message.equals(lastMessage);

        if (canShow) {
            showText(message);
            lastMessage = message;
            // Reopens the gate after time milliseconds. Until then only new, different messages
            // get through.
            handler.postDelayed(() -> resetThrottle(), time);

            canShow = false;
        }
    }

    private static void resetThrottle() {
        canShow = true;
    }

    /**
     * 播放指定文本气泡
     *
     * @param message 文本
     */
    public static void showText(String message) {
        handler.post(new ShowToastTask(message));
    }

    public static void hide(String message) {

    }

    /**
     * 播放指定气泡
     * 淘汰该方法
     *
     * @param resId 资源id
     */
    @Deprecated
    public static void showResIdLegacy(Context context, int resId) {
        showResId(resId);
    }

    /**
     * 播放指定文本气泡
     *
     * @param message 文本
     */
    @Deprecated
    public static void showTextLegacy(Context context, String message) {
        showText(message);
    }

    public static void postResId(Context context, int resId) {
        if (GlobalData.getApplication() != null) {
            postText(GlobalData.getApplication(), GlobalData.getApplication().getString(resId));
        }
    }

    public static void postText(Context context, String message) {
        if (GlobalData.getApplication() != null) {
            handler.post(new ShowCenteredToastTask(message));
        }
    }

    public static void showToast(int resId) {
        showResId(resId);
    }

    public static void showToast(String message) {
        showText(message);
    }

    public static void showToast(Context context, int resId) {
        showResId(resId);
    }

    /**
     * Shown for the long toast time.
     */
    public static void showLongToast(Context context, int resId) {
        final String message = getStringById(resId);
        // The message is resolved on the calling thread, while the long toast is built and shown
        // on the main thread.
        handler.post(() -> makeText(GlobalData.getApplication(), message, Toast.LENGTH_LONG).show());
    }

    /**
     * @param duration 显示的毫秒数; 超过两秒时为长气泡
     */
    public static void show(int resId, long duration) {
        final String message = getStringById(resId);
        // Example: a duration of 3000 gives LENGTH_LONG, and 2000 or less gives LENGTH_SHORT.
        final int length = duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        handler.post(() -> makeText(GlobalData.getApplication(), message, length).show());
    }
}
