package com.xiaomi.channel.ui.muc;

import android.view.View;

/**
 * The right section of FindMucActivity's title bar: creates a group.
 */
class TitleBarActionListener implements View.OnClickListener {
    private final FindMucActivity activity;

    TitleBarActionListener(FindMucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startCreateMuc();
    }
}
