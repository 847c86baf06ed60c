/*
 * Task that scrolls the friend picker's avatar bar with fullScroll, passing the direction value
 * 66.
 */
package com.evteria.live.communication.chat.common.ui.activity;

class FriendScrollToBottomRunnable implements Runnable {
    final SelectFriendActivity activity;

    FriendScrollToBottomRunnable(SelectFriendActivity friendActivity) {
        this.activity = friendActivity;
    }

    @Override
    public void run() {
        this.activity.avatarScroll.fullScroll(66);
    }
}
