/*
 * Click handler for the file explorer's back button that sends the click to the activity's
 * onBackPressed, so it behaves the same as the system back key.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.view.View;

//返回按钮 交给onBackPressed处理
class FileExplorerBackClickListener implements View.OnClickListener {
    final FileExplorerActivity activity;

    FileExplorerBackClickListener(FileExplorerActivity activityNew) {
        activity = activityNew;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
