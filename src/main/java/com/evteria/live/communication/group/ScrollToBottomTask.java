/*
 * When run, scrolls the activity's avatar scroll view fully to its right end.
 */
package com.evteria.live.communication.group;

import android.widget.ScrollView;

/**
 * 滑到最右侧
 */

class ScrollToBottomTask implements Runnable {
    final GroupMemSelectActivity activity;

    ScrollToBottomTask(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.avatarScroll.fullScroll(ScrollView.FOCUS_RIGHT);
    }
}
