/*
 * After every layout pass of the observed tree, posts a ScrollToBottomTask, so the avatar strip
 * scrolls to its right end once layout has finished.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FriendsSelectFragment fragment;

    GlobalLayoutListener(FriendsSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.avatarScroll.post(new ScrollToBottomTask(this));
    }
}
