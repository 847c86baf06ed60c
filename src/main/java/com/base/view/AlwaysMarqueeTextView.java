package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Custom view that always returns true for isFocused. Use this class
 * to get a textview to always scroll.
 */
public class AlwaysMarqueeTextView extends TextView {
    /**
     * Reporting focus at all times keeps a marquee ellipsize scrolling even when another view
     * holds the real focus.
     */
    public AlwaysMarqueeTextView(Context context) {
        super(context);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Marquee scrolling only runs while the view is focused, so this forces it on.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
