/*
 * Runnable that, unless the activity is finishing, creates a progress dialog showing the string
 * resource messageResId and stores it in activity.mDialog, where DismissDialogTask later finds it.
 */
package com.base.activity;

import com.base.dialog.ProgressDialog2;
import com.base.log.MyLog;

class ShowDialogTask implements Runnable {
    final BaseActivity activity;
    final int messageResId;

    ShowDialogTask(BaseActivity activity, int messageResId) {
        this.activity = activity;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.mDialog = ProgressDialog2.createProgressDialog(activity, null, activity.getResources().getString(messageResId), true, true);
            MyLog.infoWithTag(activity.TAG, "" + activity.mDialog.hashCode());
        }
    }
}
