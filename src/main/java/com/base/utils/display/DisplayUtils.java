package com.base.utils.display;

/**
 * The screen helpers of {@link ScreenUtils2}, with the dimension lookups some callers use.
 */
public class DisplayUtils extends ScreenUtils2 {

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int dimenToPx(int dimenResId) {
        return resIdToPixelSize(dimenResId);
    }

    public static int getDimensionPixelSize(int dimenResId) {
        return resIdToPixelSize(dimenResId);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(android.content.Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dip2px(android.content.Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int px2dip(float px) {
        return Math.round(pxToDp(px));
    }
}
