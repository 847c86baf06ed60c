/*
 * Defines a filled circle drawable in one color whose intrinsic width and height both equal size.
 */
package com.xiaomi.channel.utils;

import android.graphics.drawable.GradientDrawable;

public class RoundDrawable extends GradientDrawable {

    public RoundDrawable(int color, int size) {
        super();
        setShape(OVAL);
        setColor(color);
        setSize(size, size);
    }
}
