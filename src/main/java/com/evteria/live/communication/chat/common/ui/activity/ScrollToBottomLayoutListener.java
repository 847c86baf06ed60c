/*
 * On every global layout, posts a runnable that scrolls the avatar strip to its end if the
 * activity has asked for it.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.ViewTreeObserver;

class ScrollToBottomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectToCreateGroupActivity activity;

    ScrollToBottomLayoutListener(SelectToCreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Posting lets the scroll run after the current layout pass finishes.
        this.activity.avatarScroll.post(new ScrollToBottomRunnable(this));
    }
}
