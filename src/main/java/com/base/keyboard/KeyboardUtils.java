/*
 * Static helpers that show, toggle and hide the soft keyboard through InputMethodManager, several
 * of them by posting a Runnable to the main thread after a delay, and that estimate the keyboard
 * height from the window's visible frame. toggleSuppressed is shared with ConditionalToggleTask:
 * showKeyboardDelayed clears it, and suppressToggle, if called before the delay ends, stops the
 * pending toggle. keyboardVisible is only stored and returned, never measured here.
 */
package com.base.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.base.app.GlobalData;
import com.base.common.R;
import com.base.preference.Prefs;
import com.base.log.MyLog;
import com.base.thread.ThreadManager;

public class KeyboardUtils {
    final static String TAG = "a";
    private static final int defaultKeyboardHeight;
    private static final int minKeyboardHeight;
    private static boolean keyboardVisible = false;
    static boolean toggleSuppressed = false;

    static {
        // Read from the application's resources when the class loads, so GlobalData must already
        // hold the application.
        defaultKeyboardHeight = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_802);
        minKeyboardHeight = (int) GlobalData.getApplication().getResources().getDimension(R.dimen.view_dimen_690);
    }


    public static void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
    }

    public static void showKeyboard(Context c, EditText editText) {
        if (c == null || editText == null) {
            return;
        }
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested at once and the keyboard is toggled 200 ms later on the main thread.
        ThreadManager.postMainDelayed(new ShowKeyboardTask(imm), 200);
    }

    public static void suppressToggle() {
        toggleSuppressed = true;
    }

    public static void showKeyboardDelayed(Context c, EditText editText, long delay) {
        if (c == null || editText == null) {
            return;
        }
        editText.requestFocus();
        final InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        // One flag covers every pending ConditionalToggleTask, so a single suppressToggle call
        // cancels all of them, and a later showKeyboardDelayed re-enables them.
        toggleSuppressed = false;
        ThreadManager.postMainDelayed(new ConditionalToggleTask(imm), delay);
    }


    public static void toggleKeyboardDelayed(Context c) {
        if (c == null) {
            return;
        }
        ThreadManager.postMainDelayed(() -> toggleKeyboard(c), 200);
    }

    private static void toggleKeyboard(Context c) {
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public static void hideKeyboard(Context c, EditText editText) {
        if (c == null || editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Returns false for a null activity, when no input method is active, or when the hide call
     * reports nothing hidden.
     */
    public static boolean hideActiveKeyboard(Activity activity) {
        if (activity == null) return false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            boolean isHide = imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
            MyLog.warnWithTag(TAG, "isHide=" + isHide);
            return isHide;
        }
        return false;
    }

    public static void hideKeyboardDelayed(@NonNull Activity pActivity) {
        if (pActivity == null) return;
        InputMethodManager imm =
                (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is read now and used by the task 150 ms later.
        IBinder windowToken = pActivity.getWindow().getDecorView().getWindowToken();
        ThreadManager.postMainDelayed(new HideKeyboardTask(imm, windowToken), 150);
    }

    public static void hideKeyboardImmediately(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Same as hideActiveKeyboard, but without the imm null check and without a result.
        if (imm.isActive()) {
            boolean isHide = imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getApplicationWindowToken(), 0);
            MyLog.warnWithTag(TAG, "isHide=" + isHide);
        }
    }


    public static boolean getKeyboardVisible() {
        return keyboardVisible;
    }

    public static int getKeyboardHeight(Activity activity) {
        if (activity == null) return defaultKeyboardHeight;
        // 0 means no height has been stored yet.
        int savedHeight = Prefs.getInt3(activity, "pref_s_key_keboard_height", 0);

        Rect r = new Rect();
        //获取当前界面可视部分
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        //可视部分的顶部位置
        int displayHight = r.top;
        // Screen height minus the visible frame's top and height gives the covered strip below it;
        // for example, a 1920 screen with top 72 and visible height 1000 gives 848.
        int keyboardHeight = getScreenHeight(activity) - displayHight - r.height();
        MyLog.infoWithTag(TAG, "getKeyboardHeight keyboardHeight=" + keyboardHeight + ",savedHeight=" + savedHeight);
        // A gap larger than a third of the screen counts as a shown keyboard: 848 > 640, so 848
        // (raised to minKeyboardHeight if smaller) is saved and returned.
        boolean isShowKeyboard = keyboardHeight > getScreenHeight(activity) / 3;

        if (isShowKeyboard) {
            savedHeight = Math.max(keyboardHeight, minKeyboardHeight);
            Prefs.putInt3(activity, "pref_s_key_keboard_height", savedHeight);
            return savedHeight;
        } else if (savedHeight != 0) {
            // Otherwise the last saved height, at least minKeyboardHeight, is used, and the
            // default when none has been saved.
            return Math.max(savedHeight, minKeyboardHeight);
        }
        return defaultKeyboardHeight;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindow().getWindowManager().getDefaultDisplay().getHeight();
    }

}
