package com.xiaomi.channel.miui.support;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of the miui tab screens; it also reports how far it lies from the top of its parent.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pager's vertical offset: its top plus any translation applied to it. */
    public int getOffset() {
        return getTop() + (int) getTranslationY();
    }
}
