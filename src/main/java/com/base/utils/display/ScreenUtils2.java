package com.base.utils.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;

/**
 * 屏幕尺寸与 dp/px 换算.
 * <p>
 * The "scaled" methods take sizes from the 1080px-wide design and scale them to this screen's
 * short side.
 */
public class ScreenUtils2 {

    /**
     * Width of the design the scaled sizes come from, in px.
     */
    private static final float DESIGN_WIDTH = 1080f;

    private static int sLegacyScreenShortSide = 0;
    private static int sLegacyScreenHeight = 0;

    private static DisplayMetrics metrics() {
        if (GlobalData.getApplication() != null) {
            return GlobalData.getApplication().getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * getDensity());
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static float pxToDp(float px) {
        return px / getDensity();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenShortSide() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /**
     * @return 首次取到的屏幕短边, 之后不随横竖屏变化
     */
    public static int getLegacyScreenShortSide() {
        if (sLegacyScreenShortSide <= 0) {
            sLegacyScreenShortSide = getScreenShortSide();
        }
        return sLegacyScreenShortSide;
    }

    /**
     * @return 首次取到的屏幕长边, 之后不随横竖屏变化
     */
    public static int getLegacyScreenHeight() {
        if (sLegacyScreenHeight <= 0) {
            DisplayMetrics dm = metrics();
            sLegacyScreenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        }
        return sLegacyScreenHeight;
    }

    /**
     * @return 屏幕短边 (dp) 与设计稿宽度 (1080px, 即 360dp) 之比
     */
    public static float getScale(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / dm.density / (DESIGN_WIDTH / 3f);
    }

    /**
     * @param designPx 设计稿 (1080px 宽) 上的尺寸
     */
    public static int dpToPxScaled(float designPx) {
        return Math.round(designPx * getScreenShortSide() / DESIGN_WIDTH);
    }

    /**
     * Scales the view's fixed layout height from the design to this screen.
     */
    public static void scaleViewHeight(View view) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null && lp.height > 0) {
            lp.height = Math.round(lp.height * getScale(view.getContext()));
            view.setLayoutParams(lp);
        }
    }

    public static int resIdToPixelSize(int dimenResId) {
        return GlobalData.getApplication().getResources().getDimensionPixelSize(dimenResId);
    }

    public static int getStatusBarHeight() {
        Resources res = GlobalData.getApplication() != null ? GlobalData.getApplication().getResources() : Resources.getSystem();
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }

    /**
     * @return 屏幕有刘海 (系统配置了显示切口) 时为 true
     */
    public static boolean isNotchPhone() {
        Resources res = Resources.getSystem();
        int resId = res.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
        return resId > 0 && !android.text.TextUtils.isEmpty(res.getString(resId));
    }
}
