/*
 * Smooth scroller with a fixed speed that always aligns the target's start edge with the list's
 * start edge plus an offset, whatever snap preference is requested.
 */
package com.xiaomi.mirec.view.common_recycler_layout;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class SlowSmoothScroller extends LinearSmoothScroller {
    private static final float MILLISECONDS_PER_INCH = 75f;

    private int offset = 0;

    public SlowSmoothScroller(Context context) {
        this(context, 0);
    }

    public SlowSmoothScroller(Context context, int offset) {
        super(context);
        this.offset = offset;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Time per pixel scales with screen density: at 480 dpi, 75 / 480 gives about 0.156 ms per
        // pixel, so a 1000-pixel scroll takes about 156 ms.
        return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Ignores the view and box ends and snapPreference. For example, viewStart 300, boxStart 0
        // and offset 50 give -250, leaving the view's top 50 pixels below the box top.
        return boxStart - viewStart + offset;
    }
}
