package com.xiaomi.channel.miui.ui;

import android.view.View;

/** One tab of a TabAdapter: its title and the indicator view shown for it. */
public class TabItem {
    private final TabAdapter adapter;
    private CharSequence text;
    View view;
    int position = -1;

    TabItem(TabAdapter adapter) {
        this.adapter = adapter;
    }

    public TabItem setText(CharSequence text) {
        this.text = text;
        if (view != null) {
            adapter.getFactory().bindTabView(view, this);
        }
        return this;
    }

    public TabItem setText(int resId) {
        return setText(adapter.getActivity().getText(resId));
    }

    public CharSequence getText() {
        return text;
    }

    public View getView() {
        return view;
    }

    public int getPosition() {
        return position;
    }

    /** A tab is visible while its indicator view is shown. */
    public boolean isVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
