/*
 * Sets the first preview item as the chat background. It copies that item's file into
 * BackgroundSelectActivity.LOCAL_DIR under the same file name, records the target and source paths
 * with ChatBackgroundManager, then finishes with RESULT_OK. Index 0 is used regardless of the page
 * shown.
 */
package com.evteria.live.communication.background;

import android.app.Activity;
import android.view.View;

import com.evteria.live.communication.background.setting.ChatBackgroundManager;

class ConfirmSetClickListener implements View.OnClickListener {

    final PreviewBackgroundActivity activity;

    ConfirmSetClickListener(PreviewBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.ensureDirectory();
        // The substring from the last '/' keeps the slash, so for example /sdcard/a/b.jpg appends
        // /b.jpg to LOCAL_DIR.
        String targetPath = BackgroundSelectActivity.LOCAL_DIR
                + activity.items.get(0).localPath.substring(activity.items.get(0).localPath.lastIndexOf('/'));
        activity.copyFile(activity.items.get(0).localPath, targetPath);
        ChatBackgroundManager.getInstance().putBackgroundUrl(targetPath, activity.items.get(0).localPath);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

}
