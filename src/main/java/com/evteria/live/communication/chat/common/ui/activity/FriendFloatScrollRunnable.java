package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

/**
 * Runs posted after layout so the new width is known.
 */
class FriendFloatScrollRunnable implements Runnable {
    final FriendGlobalLayoutListener parent;

    FriendFloatScrollRunnable(FriendGlobalLayoutListener friendGlobalLayoutListener) {
    parent = friendGlobalLayoutListener;
    }

    @Override
    public void run() {
         parent.activity.avatarScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
