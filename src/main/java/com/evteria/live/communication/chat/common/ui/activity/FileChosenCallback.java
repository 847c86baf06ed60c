package com.evteria.live.communication.chat.common.ui.activity;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

class FileChosenCallback implements ChooseFileActivity.FileSelectListener {
    final ChooseFileActivity activity;

    FileChosenCallback(ChooseFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFileSelected(File file) {
        Intent intent = new Intent();
        // For a missing file, the result is still RESULT_OK but has no path extra.
        if (file.exists()) {
            intent.putExtra("category_result_file_path", file.getAbsolutePath());
        }
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
