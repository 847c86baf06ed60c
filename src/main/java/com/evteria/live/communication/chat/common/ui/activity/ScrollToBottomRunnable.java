/*
 * Scrolls the selected-avatar strip fully to the right once per request from the activity.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final ScrollToBottomLayoutListener layoutListener;

    ScrollToBottomRunnable(ScrollToBottomLayoutListener listener) {
        this.layoutListener = listener;
    }

    @Override
    public void run() {
        if (this.layoutListener.activity.scrollToEnd) {
            // Cleared before scrolling, so later layout passes do not scroll again until
            // scrollToEnd is set anew.
            this.layoutListener.activity.scrollToEnd = false;
            this.layoutListener.activity.avatarScroll.fullScroll(View.FOCUS_RIGHT);
        }
    }
}
