package com.xiaomi.channel.common.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * The base of the screens of the common layer: the activity base of the app
 * ({@link com.xiaomi.channel.ui.base.BaseActivity}) with the status bar helpers. A screen that
 * styles its status bar itself before onCreate keeps that style; the others get the plain one.
 */
public abstract class BaseActivity extends com.xiaomi.channel.ui.base.BaseActivity {

    /**
     * The system UI is MIUI V6 or later, whose status bar takes the screen's colour.
     */
    public static final boolean isMIUIV6 = miuiVersion() >= 6;

    private boolean mStatusBarSet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!mStatusBarSet) {
            setStatusBar(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The plain status bar: white with dark icons.
     */
    public static void setStatusBar(Activity activity) {
        setStatusBar(activity, Color.WHITE, true);
    }

    /**
     * Colours the status bar; darkIcons asks for dark icons on a light colour.
     */
    public static void setStatusBar(Activity activity, int color, boolean darkIcons) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        markStatusBarSet(activity);
    }

    /**
     * The profile screens draw under a see-through status bar.
     */
    public static void setStatusBarOfProfile(Activity activity) {
        setTranslucentStatus(activity, true);
    }

    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        markStatusBarSet(activity);
    }

    private static void markStatusBarSet(Activity activity) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).mStatusBarSet = true;
        }
    }

    /**
     * The MIUI version from the system property "ro.miui.ui.version.name" ("V6" gives 6), 0 on
     * other systems.
     */
    private static int miuiVersion() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String name = (String) get.invoke(null, "ro.miui.ui.version.name");
            if (!TextUtils.isEmpty(name) && name.length() > 1 && (name.charAt(0) == 'V' || name.charAt(0) == 'v')) {
                return Integer.parseInt(name.substring(1));
            }
        } catch (Exception e) {
            // not MIUI
        }
        return 0;
    }
}
