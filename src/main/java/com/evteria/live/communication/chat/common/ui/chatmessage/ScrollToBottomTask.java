/*
 * Scrolls the fragment's avatarScroll to its right end with fullScroll(FOCUS_RIGHT), reaching the
 * fragment through the listener that posted it.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import android.view.View;

class ScrollToBottomTask implements Runnable {
    final GlobalLayoutListener listener;

    ScrollToBottomTask(GlobalLayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.fragment.avatarScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
