package com.xiaomi.mirec.multipletheme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the news pages that take the pages' theme (the theme's text attributes come with
 * the context of the activity that ThemeManager follows).
 */
public class ThemedTextView extends TextView {
    public ThemedTextView(Context context) {
        super(context);
    }

    public ThemedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
