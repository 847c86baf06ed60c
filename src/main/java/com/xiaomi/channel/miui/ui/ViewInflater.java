package com.xiaomi.channel.miui.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Inflation and margin helpers of the miui screens. */
public class ViewInflater {

    public static View inflate(Context context, int resource, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(resource, root, attachToRoot);
    }

    /** Sets the view's margins; a value below 0 keeps that margin as it is. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
        if (left >= 0) {
            params.leftMargin = left;
        }
        if (top >= 0) {
            params.topMargin = top;
        }
        if (right >= 0) {
            params.rightMargin = right;
        }
        if (bottom >= 0) {
            params.bottomMargin = bottom;
        }
        view.requestLayout();
    }
}
