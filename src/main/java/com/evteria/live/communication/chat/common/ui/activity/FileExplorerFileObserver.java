/*
 * Watches one path and reloads the explorer's current directory when a file there is modified,
 * deleted, created or moved in, or when the watched path itself moves.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.os.FileObserver;

//文件发生变化
class FileExplorerFileObserver extends FileObserver {

    final FileExplorerActivity activity;

    FileExplorerFileObserver(FileExplorerActivity activityNew, String pathNew) {
        super(pathNew);
        activity = activityNew;
    }

    @Override
    public void onEvent(int event, String path) {
        // Masking with ALL_EVENTS drops flag bits outside the event set, so the equality tests
        // below can match single events.
        event &= ALL_EVENTS;
        if (event == MODIFY || event == DELETE || event == MOVE_SELF || event == MOVED_TO || event == CREATE) {
            //重新加载当前目录的文件列表
            activity.loadDirectory(activity.currentFile.getAbsolutePath());
        }
    }
}
