package com.xiaomi.channel.common.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that shows no glow when it is pulled past its first or last page.
 */
public class NoEdgeEffectViewPager extends ViewPager {

    public NoEdgeEffectViewPager(Context context) {
        super(context);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public NoEdgeEffectViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }
}
