package com.xiaomi.mirec.utils;

import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * The "pop" of a tapped like button: the view grows by a third and settles back.
 */
public class AnimateUtils {
    public static PropertyValuesHolder getScaleX() {
        return PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.3f, 1f);
    }

    public static PropertyValuesHolder getScaleY() {
        return PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.3f, 1f);
    }
}
