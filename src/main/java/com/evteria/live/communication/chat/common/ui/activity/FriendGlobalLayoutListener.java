/*
 * After each global layout pass of the friend picker, posts a task that scrolls the avatar bar to
 * its right edge, so the scroll runs after the current pass.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.ViewTreeObserver;

class FriendGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SelectFriendActivity activity;

    FriendGlobalLayoutListener(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void onGlobalLayout() {
        this.activity.avatarScroll.post(new FriendFloatScrollRunnable(this));
    }
}
