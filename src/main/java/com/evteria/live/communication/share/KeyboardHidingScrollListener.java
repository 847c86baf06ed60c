/*
 * Scroll listener on the share contact list. Each time the list moves, it hides the soft keyboard
 * tied to the activity's search field.
 */
package com.evteria.live.communication.share;

import android.support.v7.widget.RecyclerView;

import com.base.keyboard.KeyboardUtils;

class KeyboardHidingScrollListener extends RecyclerView.OnScrollListener {
    final ShareCardActivity activity;

    KeyboardHidingScrollListener(ShareCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Runs on every scroll callback, so it repeats many times during a single drag or fling.
        KeyboardUtils.hideKeyboard(activity, activity.searchEditText);
    }
}
