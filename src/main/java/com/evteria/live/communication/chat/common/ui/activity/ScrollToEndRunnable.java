/*
 * Task that FilePathClickListener posts after trimming the path bar; it reaches the file explorer
 * through that listener to scroll the bar.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class ScrollToEndRunnable implements Runnable {
    final FilePathClickListener parent;

    ScrollToEndRunnable(FilePathClickListener filePathClickListener) {
        this.parent = filePathClickListener;
    }

    @Override
    public void run() {
        // fullScroll jumps to the right edge.
        this.parent.activity.pathScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
