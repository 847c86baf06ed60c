/*
 * Static view helpers: layout direction from a view or from the locale, a detached snapshot of a
 * view's drawing cache, screen coordinates, a change-only visibility setter, and rounded
 * solid-color drawables.
 */
package com.xiaomi.mirec.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

public class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isLayoutRtl(View v) {
        return v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Uses the configuration locale rather than any view's resolved direction, so it follows the
     * language setting alone.
     */
    public static boolean isLayoutRtl(Context ctx) {
        return TextUtils.getLayoutDirectionFromLocale(ctx.getResources().getConfiguration().locale)
                == View.LAYOUT_DIRECTION_RTL;
    }

    public static Drawable getDrawingCache(Context context, View view) {
        if (context == null || view == null) {
            return null;
        }
        view.buildDrawingCache();
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            // Disables the cache on failure too, so the view does not keep caching.
            view.setDrawingCacheEnabled(false);
            return null;
        }
        // Copies the bitmap before disabling the cache, since disabling discards the cache the
        // copy comes from.
        Bitmap bitmap1 = Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        return new BitmapDrawable(context.getResources(), bitmap1);
    }

    /**
     * A null view gives 0, the same value as a view at the screen's left edge.
     */
    public static int getViewRawX(View view) {
        if (view == null) {
            return 0;
        }
        //获取view在屏幕上的坐标
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return position[0];
    }

    public static int getViewRawY(View view) {
        if (view == null) {
            return 0;
        }
        //获取view在屏幕上的坐标
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        return position[1];
    }

    public static int getViewBottomRawY(View view) {
        // Adds the height to the top edge, e.g. top 300 and height 120 give a bottom of 420 on
        // screen.
        return getViewRawY(view) + view.getHeight();
    }

    public static void setViewVisibility(View view, int visibility) {
        // Skips the call when visibility is already equal, avoiding a redundant layout request.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }
    /*
     * 生成GradientDrawable
     */
    public static GradientDrawable generateGradientDrawable(int solidColor, int cornerRadius){
        // The radius is in pixels and applies to all four corners.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(solidColor);
        return gradientDrawable;
    }

    public static GradientDrawable generateGradientDrawable(int solidColor, int cornerRadius, int strokeWidth, int strokeColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(solidColor);
        gradientDrawable.setStroke(strokeWidth,strokeColor);
        return gradientDrawable;
    }
}
