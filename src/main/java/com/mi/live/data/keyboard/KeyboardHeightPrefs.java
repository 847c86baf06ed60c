/*
 * Stores and reads soft-keyboard heights in preferences under separate portrait and landscape
 * keys. Reads run at once on the caller's thread. Saves wrap one of the two OnSubscribe classes in
 * an Observable, run it on the IO scheduler and hand any error to LogErrorSubscriber for logging.
 * Orientation is inferred by comparing the screen height with the short side of the screen.
 */
package com.mi.live.data.keyboard;

import android.content.Context;

import com.base.app.GlobalData;
import com.base.preference.Prefs;
import com.base.utils.display.ScreenUtils2;
import com.mi.live.data.R;

import java.util.Vector;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 偏好设置读写，主要是键盘高度
 */
public abstract class KeyboardHeightPrefs extends Prefs {
    private static final String TAG = "a";

    private static final Vector<Object> pending = new Vector<Object>();

    public static void setUserLogoff(Context context, boolean userLogoff) {
        putBoolean2(context, "pref_user_logoff", userLogoff);
    }

    public static int getKeyboardHeight() {
        int shortSide = ScreenUtils2.getScreenShortSide();
        // Portrait only when the height exceeds the short side, so a square screen counts as
        // landscape.
        boolean isPortrait = ScreenUtils2.getScreenHeight() > shortSide;
        if (isPortrait) {
            return getInt3(GlobalData.getApplication(), "pref_s_key_keboard_height",
                    GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.keyboard_default_height));
        } else {
            return getInt3(GlobalData.getApplication(), "pref_s_key_CROSS_keboard_height",
                    GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.keyboard_default_cross_height));
        }
    }

    /**
     * 保存键盘高度，已自动判断横竖屏
     */
    public static void saveKeyboardHeight(final int height) {
        // Returns before the write; it happens later on an IO thread, so an immediate
        // getKeyboardHeight may still return the old value.
        Observable.create(new SetKeyboardHeightOnSubscribe(height))
                .subscribeOn(Schedulers.io())
                .subscribe(new LogErrorSubscriber());
    }

    public static int getKeyboardHeightFor(boolean isPortrait) {
        if (isPortrait) {
            int height = getInt3(GlobalData.getApplication(), "pref_s_key_keboard_height", 0);
            // Unlike the landscape branch, a stored 0 is treated as unset and replaced by the
            // default dimension.
            if (height == 0) {
                return GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.keyboard_default_height);
            } else {
                return height;
            }
        } else {
            return getInt3(GlobalData.getApplication(), "pref_s_key_CROSS_keboard_height",
                    GlobalData.getApplication().getResources().getDimensionPixelSize(R.dimen.keyboard_default_cross_height));
        }
    }

    /***
     * 不自动判断横竖屏，显式保存横竖屏键盘高度
     */
    public static void saveKeyboardHeightMode(final int height, final boolean isPortrait) {
        Observable.create(new SaveKeyboardHeightOnSubscribe(isPortrait, height))
                .subscribeOn(Schedulers.io())
                .subscribe(new LogErrorSubscriber());
    }

    /**
     * Delegates with the same flag, so true still selects the portrait key.
     */
    public static int getKeyboardHeightForLandscape(boolean isPortrait) {
        return getKeyboardHeightFor(isPortrait);
    }

    /**
     * Delegates with the same flag; true still writes the portrait key, asynchronously like
     * saveKeyboardHeightMode.
     */
    public static void saveKeyboardHeightModeForLandscape(int height, boolean isPortrait) {
        saveKeyboardHeightMode(height, isPortrait);
    }

    public static long getSyncTimestamp(Context context, String key, long defaultValue) {
        return getLong3(context, key, defaultValue);
    }

    public static void putSyncTimestamp(Context context, String key, long value) {
        putLong3(context, key, value);
    }
}
