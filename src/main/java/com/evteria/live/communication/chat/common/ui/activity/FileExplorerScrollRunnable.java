/*
 * Runnable posted after a path bar segment is added; it reaches the activity through the listener
 * and scrolls the path bar fully right so the newest folder is visible.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

//右移
class FileExplorerScrollRunnable implements Runnable {
    final FileExplorerItemClickListener listener;

    FileExplorerScrollRunnable(FileExplorerItemClickListener listenerNew) {
        listener = listenerNew;
    }


    @Override
    public void run() {
        //路径栏滚动到最右
        listener.activity.pathScrollView.fullScroll(View.FOCUS_RIGHT);
    }
}
