package com.evteria.live.communication.chat.common.ui.activity;

/**
 * 66 is View.FOCUS_RIGHT: scrolls the selection bar to its right end.
 */
class GroupFloatScrollRunnable implements Runnable {
    final SelectToCreateGroupActivity activity;

    GroupFloatScrollRunnable(SelectToCreateGroupActivity groupActivity) {
        this.activity = groupActivity;
    }

    @Override
    public void run() {
        this.activity.avatarScroll.fullScroll(66);
    }
}
