/*
 * Handles taps on the breadcrumb segments of the file explorer. It rebuilds the folder path up to
 * the tapped segment, trims the later segments from both the bar and the activity's list, and
 * points the explorer at that folder. Each segment carries its own position as an integer in its
 * content description.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.evteria.live.communication.chat.common.ui.view.FileFloderLayout;

import java.io.File;

class FilePathClickListener implements View.OnClickListener {

    final FileExplorerActivity activity;

    FilePathClickListener(FileExplorerActivity explorerActivity) {
        this.activity = explorerActivity;
    }

    @Override
    public void onClick(View view) {
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // A content description that is null or not a number throws here.
            int index = Integer.parseInt(view.getContentDescription().toString());
            StringBuffer sb = new StringBuffer();
            sb.append(this.activity.rootPath);
            // Example: root /sdcard with segments a, b, c and index 1 gives /sdcard/a/b.
            for (int i = 0; i <= index; i++) {
                if (i < this.activity.folderLayouts.size()) {
                    sb.append(new StringBuilder().append("/").append(this.activity.folderLayouts.get(i).getTextViewText()).toString());
                }
            }
            // drop the path segments after the clicked one
            for (int size = this.activity.folderLayouts.size(); size > index + 1; size--) {
                // Removing from the bar and the list together keeps both the same length and
                // order.
                this.activity.contentLayout.removeView((View) this.activity.folderLayouts.getLast());
                this.activity.folderLayouts.removeLast();
            }
            this.activity.currentFile = new File(sb.toString());
            // Posting defers the scroll until the bar has been laid out with fewer segments.
            this.activity.pathScrollView.post(new ScrollToEndRunnable(this));
            this.activity.loadDirectory(this.activity.currentFile.getAbsolutePath());
        }
    }
}
