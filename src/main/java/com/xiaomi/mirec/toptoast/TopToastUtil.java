/*
 * Static helpers that build or reuse the bar for a parent, apply text color, background color and
 * a 15 dp text size, and show it.
 */
package com.xiaomi.mirec.toptoast;

import android.util.TypedValue;
import android.view.ViewGroup;

public class TopToastUtil {
    public synchronized static TopToast showTopToast(ViewGroup parent, String text) {
        return showTopToast(parent, text, 0xff2d8eff, 0xffeaf3ff);
    }

    public synchronized static TopToast showTopToast(ViewGroup parent, String text, int textColor, int bgColor) {
        // Duration 0 selects the manager's short timeout.
        TopToast topToast = TopToast.make(parent, text, 0);
        topToast.setBackgroundColor(bgColor);
        topToast.setTextColor(textColor);
        topToast.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        topToast.show();
        return topToast;
    }
}
