/*
 * Scrolls the friend selection screen's horizontal avatar strip fully to its right end when run.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.widget.HorizontalScrollView;

class ScrollRunnable implements Runnable {

    final FriendsSelectFragment owner;

    ScrollRunnable(FriendsSelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.avatarScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }
}
