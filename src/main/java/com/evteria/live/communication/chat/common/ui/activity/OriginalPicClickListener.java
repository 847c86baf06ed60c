package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

class OriginalPicClickListener implements View.OnClickListener {
    final ImageLoadTask task;

    OriginalPicClickListener(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View view) {
        // Checking the box drops compress_path from the task's intent. Unchecking it does not put
        // the path back.
        if (this.task.activity.checkBox.isChecked()) {
            this.task.activity.checkBox.setChecked(false);
        } else {
            this.task.activity.checkBox.setChecked(true);
            this.task.intent.removeExtra("compress_path");
        }
    }
}
