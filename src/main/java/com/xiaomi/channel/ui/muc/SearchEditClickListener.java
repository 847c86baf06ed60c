package com.xiaomi.channel.ui.muc;

import android.view.View;

/**
 * Tapping FindMucActivity's search box closes the sort popup if it is open.
 */
class SearchEditClickListener implements View.OnClickListener {
    private final FindMucActivity activity;

    SearchEditClickListener(FindMucActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dismissPopWindow();
    }
}
