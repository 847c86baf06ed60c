package com.xiaomi.channel.miui.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** Makes the indicator view of each tab: its title on the indicator background. */
public class TabPageFactory {
    private final Activity activity;
    private final int style;
    private int backgroundResId;

    public TabPageFactory(Activity activity, int style) {
        this.activity = activity;
        this.style = style;
    }

    public void setBackgroundResource(int resId) {
        this.backgroundResId = resId;
    }

    public int getStyle() {
        return style;
    }

    public View createTabView(TabItem tab) {
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        if (backgroundResId != 0) {
            view.setBackgroundResource(backgroundResId);
        }
        bindTabView(view, tab);
        return view;
    }

    public void bindTabView(View view, TabItem tab) {
        if (view instanceof TextView) {
            ((TextView) view).setText(tab.getText());
        }
    }
}
