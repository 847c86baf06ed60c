/*
 * Runnable for the group-creation picker; since it touches a view, it must run on the main thread,
 * for example by posting it to that view.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

/**
 * Scrolls the selection bar to its right end.
 */
class GroupFloatScrollRunnable implements Runnable {
    final SelectToCreateGroupActivity activity;

    GroupFloatScrollRunnable(SelectToCreateGroupActivity groupActivity) {
        this.activity = groupActivity;
    }

    @Override
    public void run() {
        this.activity.avatarScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
