package com.evteria.live.communication.chat.common.ui.activity;

/**
 * Scrolls the breadcrumb bar to its right end.
 */
class ScrollToEndRunnable implements Runnable {
    final FilePathClickListener parent;

    ScrollToEndRunnable(FilePathClickListener filePathClickListener) {
        this.parent = filePathClickListener;
    }

    @Override
    public void run() {
        // 66 is View.FOCUS_RIGHT, so fullScroll jumps to the right edge.
        this.parent.activity.pathScrollView.fullScroll(66);
    }
}
