/*
 * Runnable that logs the dialog's hash code and dismisses the activity's progress dialog, only if
 * the activity is not finishing and the dialog exists and is showing.
 */
package com.base.activity;

import com.base.log.MyLog;

class DismissDialogTask implements Runnable {
    final BaseActivity activity;

    DismissDialogTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.mDialog != null && activity.mDialog.isShowing()) {
            MyLog.infoWithTag(activity.TAG, "" + activity.mDialog.hashCode());
            activity.mDialog.dismiss();
        }
    }
}
