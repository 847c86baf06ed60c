/*
 * Toggles the original-picture checkbox and edits the compress_path extra of the load task's
 * intent to match.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class OriginalPicClickListener implements View.OnClickListener {
    final ImageLoadTask task;
    /**
     * Holds the path removed on check so that uncheck can restore it; while it is null, unchecking
     * puts nothing back.
     */
    private String compressPath;

    OriginalPicClickListener(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Checking the box drops compress_path from the task's intent. Unchecking it puts
        // the path back.
        if (this.task.activity.checkBox.isChecked()) {
            this.task.activity.checkBox.setChecked(false);
            if (this.compressPath != null) {
                this.task.intent.putExtra("compress_path", this.compressPath);
            }
        } else {
            this.task.activity.checkBox.setChecked(true);
            this.compressPath = this.task.intent.getStringExtra("compress_path");
            this.task.intent.removeExtra("compress_path");
        }
    }
}
