/*
 * Runnable that opens the friend selection screen with the parent callback's activity and
 * selection state; ShareFriendsCallback posts it to the UI thread.
 */
package com.evteria.live.communication.share;

import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;

class LaunchSelectFriendTask implements Runnable {
    final ShareFriendsCallback parent;

    LaunchSelectFriendTask(ShareFriendsCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        SelectFriendActivity.startWithMode(parent.activity, true, false, parent.activity, parent.callback);
    }
}
