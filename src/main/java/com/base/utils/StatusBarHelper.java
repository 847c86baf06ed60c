/*
 * Configures one activity's status bar. It can make the bar transparent with content drawn beneath
 * it, color the bar through the window color or a tint view in the decor view, handle the cutout,
 * and set dark icons. initDarkModeType detects on each call which icon method applies and stores
 * it in darkModeType. applyDarkMode then maps that value to a vendor flag set by reflection or to
 * the platform light-status-bar flag. The translucent field, set through several alias setters,
 * takes effect only on the next apply, resetColor, setColor or setImmersiveStatusBar. Reflection
 * failures are swallowed and leave the bar unchanged.
 */
package com.base.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.base.common.R;
import com.base.utils.display.ScreenUtils2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏工具：沉浸式状态栏、状态栏着色、刘海屏适配以及深色状态栏图标
 */

public class StatusBarHelper {

    private Activity activity;
    /**
     * -1 until initDarkModeType succeeds. In applyDarkMode, 1 and 2 select the reflective vendor
     * paths, 3 selects the platform flag, and -1 does nothing.
     */
    private int darkModeType = -1;
    // 是否启用深色状态栏图标
    private boolean translucent = false;
    // 叠加在decor view最底层的状态栏颜色view，重复设置颜色时复用
    private View overlayTintView;

    /**
     * translucent here means dark icons are wanted, as with the setters below; nothing is applied
     * until a later call.
     */
    public StatusBarHelper(Activity activity, boolean translucent) {
        this.activity = activity;
        this.translucent = translucent;
    }

    //设置是否启用深色状态栏图标
    public void setTranslucent(boolean translucent) {
        this.translucent = translucent;
    }

    /**
     * Dark status bar icons on (true) or off; takes effect at the next apply, resetColor or
     * setColor.
     */
    public void setDarkMode(boolean dark) {
        setTranslucent(dark);
    }

    /**
     * Same effect as setTranslucent; true asks for dark icons.
     */
    public void setLightStatusBar(boolean light) {
        setTranslucent(light);
    }

    public void setStatusBarDark(boolean dark) {
        setTranslucent(dark);
    }

    /**
     * Applies the immersive (transparent) status bar with the current icon mode.
     */
    public void apply() {
        setImmersiveStatusBar();
    }

    public void resetColor() {
        // Runs exactly the same steps as apply; any tint view added earlier is left in the decor
        // view.
        setImmersiveStatusBar();
    }

    /**
     * Colors the status bar, with dark icons when they are on.
     */
    public void setColor(@ColorInt int color) {
        setStatusBarColor2(color);
        // initDarkModeType must run before applyDarkMode because it is what sets darkModeType.
        // Where it returns false, the color is kept and no icon change is made.
        if (translucent && initDarkModeType()) {
            applyDarkMode(activity, darkModeType);
        }
    }

    /**
     * @param alpha255 0-保持原色, 255-黑色
     */
    @TargetApi(19)
    private void applyStatusBarColor(@ColorInt int color, int alpha255) {
        // Every coloring path first extends the layout into the cutout area.
        setDisplayCutoutLayout(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // blendColor also runs when alpha255 is 0, which keeps the RGB channels but forces the
            // color fully opaque.
            window.setStatusBarColor(blendColor(color, alpha255));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if (alpha255 != 0) {
                // On this path alpha255 0 keeps the color as given, including its alpha channel.
                color = blendColor(color, alpha255);
            }

            ViewGroup mContentView = (ViewGroup) window.getDecorView();
            // A new tint view is added on every call here, above the decor's children. The content
            // children are set to fit system windows so they are padded below the bar.
            View mTintView = createStatusBarView(activity, color);
            mContentView.addView(mTintView);
            setChildrenFitsSystemWindows(activity, true);
        }
    }

    @TargetApi(19)
    private void applyStatusBarColorDefault(@ColorInt int color) {
        applyStatusBarColor(color, 0);
    }

    /**
     * 在decor view最底层加入一个状态栏颜色的view
     *
     * @param alpha255 透明度值，为0时直接取color。范围0-255
     */
    @TargetApi(19)
    public void setStatusBarColorWithOverlay(@ColorInt int color, int alpha255) {
        setDisplayCutoutLayout(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            ViewGroup mContentView = (ViewGroup) window.getDecorView();
            // Content is laid out under both bars and both bar colors become transparent, so the
            // bar's color comes from the tint view added below.
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setNavigationBarColor(0);
            window.setStatusBarColor(0);

            if (alpha255 != 0) {
                color = blendColor(color, alpha255);
            }

            addOverlayTintView(mContentView, color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            // Below Lollipop there is no status bar color call; the translucent flag lets the tint
            // view be seen under the bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            ViewGroup mContentView = (ViewGroup) window.getDecorView();

            if (alpha255 != 0) {
                color = blendColor(color, alpha255);
            }

            addOverlayTintView(mContentView, color);
        }
    }

    @TargetApi(19)
    public void setStatusBarColor2(@ColorInt int color) {
        setStatusBarColorWithOverlay(color, 0);
    }

    /**
     * 设置沉浸式状态栏，无法使用深色图标时状态栏为黑色
     */
    @TargetApi(19)
    public void setImmersiveStatusBar() {
        setDisplayCutoutLayout(true);

        // initDarkModeType runs only when dark icons are wanted. Then the bar goes transparent if
        // dark icons can be applied; otherwise the black-bar branch runs. With no dark icons
        // requested, the bar always goes transparent.
        if (!translucent || initDarkModeType()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            // setSystemUiVisibility replaces the whole flag set; applyDarkMode below may replace
            // it again for type 3.
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            applyStatusBarColorDefault(ContextCompat.getColor(activity, R.color.black));
        }

        // In the black-bar case initDarkModeType changed nothing, so darkModeType is still -1
        // unless an earlier call set it, and this call then does nothing.
        if (translucent) {
            applyDarkMode(activity, darkModeType);
        }
    }

    @TargetApi(19)
    public void setImmersiveMode() {
        // Sticky immersive mode hides the status bar; a swipe shows it briefly before it hides
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setDisplayCutoutLayout(true);
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * 设置刘海屏区域的布局方式
     *
     * @param visible true:内容可以延伸到刘海区域，false:不使用刘海区域
     */
    public void setDisplayCutoutLayout(boolean visible) {
        // On API 28 and later the public cutout mode is used; the attributes must be set back on
        // the window for the change to apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
            if (visible) {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            } else {
                attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
            activity.getWindow().setAttributes(attrs);

        } else if (ClickUtils.supportsExtraFlags() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ScreenUtils2.isNotchPhone()) {
            try {
                Method clearExtraMethod = Window.class.getMethod("clearExtraFlags", int.class);
                Method addExtraMethod = Window.class.getMethod("addExtraFlags", int.class);

                if (visible) {
                    addExtraMethod.invoke(activity.getWindow(), 0x00000100 | 0x00000200);
                } else {
                    clearExtraMethod.invoke(activity.getWindow(), 0x00000400 | 0x00000200);
                    addExtraMethod.invoke(activity.getWindow(), 0x00000100);
                }
            } catch (Exception e) {

            }
        }
    }

    private boolean initDarkModeType() {
        // Vendor checks come before the API check, so on those ROMs the vendor method is used even
        // on API 23 and later.
        if (RomUtils.isMiui()) {
            darkModeType = 1;
        } else if (RomUtils.isFlyme()) {
            darkModeType = 2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            darkModeType = 3;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sized to the platform's status_bar_height and pinned to the top through FrameLayout gravity,
     * matching a FrameLayout parent such as the decor view.
     */
    private View createStatusBarView(Context context, @ColorInt int color) {
        // 绘制一个和状态栏一样高的矩形
        View statusBarView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(context));
        params.gravity = Gravity.TOP;
        statusBarView.setLayoutParams(params);
        statusBarView.setBackgroundColor(color);
        return statusBarView;
    }

    private void addOverlayTintView(ViewGroup parent, @ColorInt int color) {
        // The parent check means a view attached elsewhere, or detached, is not reused; a fresh
        // one is made instead.
        if (overlayTintView != null && overlayTintView.getParent() == parent) {
            overlayTintView.setBackgroundColor(color);
            return;
        }
        overlayTintView = createStatusBarView(activity, color);
        // Index 0 puts it beneath every other decor child.
        parent.addView(overlayTintView, 0);
    }

    /**
     * 根据alpha255,混合指定的color
     */
    @ColorInt
    private int blendColor(@ColorInt int color, int alpha255) {

        // alpha255 darkens toward black: each channel is scaled by 1 - alpha255/255 and rounded.
        // E.g. 0x80FF8040 with 128 gives the factor 127/255 and channels 127, 64 and 32, so the
        // result is 0xFF7F4020; 255 gives opaque black.
        float alpha = 1f - (float) alpha255 / 255;

        int r = (int) (0.5 + ((color >> 16) & 0xFF) * alpha);
        int g = (int) (0.5 + ((color >> 8) & 0xFF) * alpha);
        int b = (int) (0.5 + ((color) & 0xFF) * alpha);

        // The source alpha is dropped, so the result is always opaque.
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * 设置根布局参数
     */
    private void setChildrenFitsSystemWindows(Activity activity, boolean fitSystemWindows) {
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Only direct children of the content frame that are ViewGroups change; clipToPadding
        // follows the same value.
        for (int i = 0, n = parent.getChildCount(); i < n; i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof ViewGroup) {
                childView.setFitsSystemWindows(fitSystemWindows);
                ((ViewGroup) childView).setClipToPadding(fitSystemWindows);
            }
        }
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * 根据机型设置深色状态栏图标
     */
    public static void applyDarkMode(Activity activity, int darkModeType) {
        // Only ever turns dark icons on; any other value, including -1, leaves the window
        // unchanged. Type 3 overwrites the visibility flags with layout-fullscreen plus
        // light-status-bar.
        if (darkModeType == 1) {
            setMiuiStatusBarDarkIcon(activity, true);
        } else if (darkModeType == 2) {
            setMeizuStatusBarDarkIcon(activity.getWindow(), true);
        } else if (darkModeType == 3) {
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     *
     * @param window 需要设置的窗口
     * @param dark   是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver. It is set or cleared
                // in the per-window flags before setAttributes pushes them to the window. Any
                // reflection failure leaves result false.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置MIUI状态栏图标颜色
     *
     * @param dark 是否把状态栏文字及图标颜色设置为深色
     * @return boolean 成功执行返回true
     */
    public static boolean setMiuiStatusBarDarkIcon(Activity activity, boolean dark) {
        boolean result = false;
        Window window = activity.getWindow();

        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // getInt on a static field ignores its argument.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask: the bit in both sets it, while 0 with
                // the bit as mask clears it.
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag); //黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag); //清除黑色字体
                }
                result = true;

            } catch (Exception ignored) {
                // Returning here skips the platform flag below, so that flag is applied only after
                // the vendor call worked.
                return false;
            }

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (dark) {
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // When not dark, all system UI visibility flags are reset to none, not
                        // just the light-status-bar bit.
                        activity.getWindow().getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }

            } catch (Exception ignored) {

            }
        }
        // True once the vendor call succeeds, even if the platform step then threw.
        return result;
    }
}
