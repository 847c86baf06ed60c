package com.evteria.live.communication.chat.common.ui.activity;

/**
 * 66 is View.FOCUS_RIGHT; runs posted after layout so the new width is known.
 */
class FriendFloatScrollRunnable implements Runnable {
    final FriendGlobalLayoutListener parent;

    FriendFloatScrollRunnable(FriendGlobalLayoutListener friendGlobalLayoutListener) {
    parent = friendGlobalLayoutListener;
    }

    @Override
    public void run() {
         parent.activity.avatarScroll.fullScroll(66);
    }
}
