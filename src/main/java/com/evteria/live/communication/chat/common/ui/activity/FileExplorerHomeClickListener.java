/*
 * Home button handler that resets the explorer to rootPath. It reloads that directory and empties
 * the path bar, clearing both its views and the folderLayouts list that mirrors them.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

import java.io.File;

//回到根目录 重置当前目录和路径栏
class FileExplorerHomeClickListener implements View.OnClickListener {
    final FileExplorerActivity activity;

    FileExplorerHomeClickListener(FileExplorerActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public void onClick(View v) {
        activity.currentFile = new File(activity.rootPath);
        activity.loadDirectory(activity.rootPath);
        activity.contentLayout.removeAllViews();
        // Calling removeAll with the list itself empties it, keeping folderLayouts in step with
        // the cleared contentLayout.
        activity.folderLayouts.removeAll(activity.folderLayouts);
    }
}
