package com.xiaomi.channel.miui.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** The row of tab indicators above the pager; the selected indicator is marked selected. */
public class TabContainerLayout extends LinearLayout {

    public TabContainerLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TabContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Indicators share the row's width equally. */
    public void addTabView(View view) {
        addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    }

    public void setSelectedIndex(int index) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
