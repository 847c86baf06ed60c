/*
 * Runs a version check off the main thread and turns its integer result into dialogs or toasts on
 * the main thread. AsyncTask first calls onPreExecute, which shows a cancelable progress dialog
 * when showProgress is set. It then calls doInBackground, which hands off to runVersionCheck and
 * the shared XMChannelVersionChecker, and finally onPostExecute, which passes the result to
 * handleCheckResult. Result 0 leads to the upgrade dialog when the checker reports a newer
 * version; results 1 and 2 only produce toasts.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;

public class XMTabActivity$VersionCheckTask extends AsyncTask<Void, Void, Integer> {

    private final Activity activity;
    final XMChannelVersionChecker versionChecker;
    /**
     * Points at this same task; ProgressCancelListener cancels the check through it when the user
     * dismisses the dialog.
     */
    final XMTabActivity$VersionCheckTask selfRef;
    private ProgressDialog progressDialog;
    /**
     * Read by onPreExecute and handleCheckResult, so it has to be set before execute(). When
     * false, no progress dialog appears, and only the upgrade dialog or the SD-card-busy toast can
     * still show.
     */
    boolean showProgress = true;

    public XMTabActivity$VersionCheckTask(Activity paramActivity,
            XMChannelVersionChecker versionChecker) {
        activity = paramActivity;
        this.versionChecker = versionChecker;
        selfRef = this;
        progressDialog = null;
    }

    /**
     * Runs on the worker thread through doInBackground. The integer it returns is matched against
     * 0, 2 and 1 in handleCheckResult; any other value only dismisses the dialog.
     */
    protected Integer runVersionCheck(Void... params) {
        return versionChecker.checkNewVersion();
    }

    protected void handleCheckResult(Integer intValue) {
        if (showProgress && progressDialog != null) {
            progressDialog.dismiss();
        }
        if (intValue == 0) {
            if (versionChecker.hasNewAppVersion(activity)) {
                // On mobile data, a visible check adds a download warning toast, and the SD card
                // test below still decides whether the upgrade dialog opens.
                if (showProgress && NetworkState.isOnMobileData()) {
                    Toast.makeText(activity
                            .getApplicationContext(),
                            activity
                                    .getString(R.string.notif_download_mobile),
                            Toast.LENGTH_LONG).show();
                }
                // The background prompt replaces the upgrade dialog when the SD card is busy, or
                // when it is unavailable during a visible check; otherwise showUpgradeDialog runs.
                if ((showProgress && NetworkState
                        .isSdCardUnavailable())
                        || NetworkState
                                .isSdCardBusy()) {
                    Toast
                            .makeText(
                                    activity
                                            .getApplicationContext(),
                                    activity
                                            .getString(R.string.version_check_prompt_background),
                                    Toast.LENGTH_LONG)
                            .show();
                } else {
                    versionChecker.showUpgradeDialog(activity);
                }
            } else {
                if (showProgress) {
                    Toast.makeText(activity,
                            R.string.version_check_prompt_newest,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (intValue == 2) {
            // Result 2 shows the network prompt when no network is available and the
            // newest-version prompt otherwise, both only for a visible check.
            if (showProgress) {
                if (!CommonUtils
                        .isNetworkAvailable(activity)) {
                    Toast.makeText(activity,
                            R.string.version_check_prompt_network,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.version_check_prompt_newest,
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (intValue == 1) {
            if (showProgress) {
                Toast.makeText(activity,
                        R.string.version_check_prompt_maintenance,
                        Toast.LENGTH_SHORT).show();
            }
        }
        super.onPostExecute(intValue);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return runVersionCheck(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleCheckResult(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            // The dialog is cancelable, so a back press cancels it and, through
            // ProgressCancelListener, the task. cancel(true) may interrupt the worker thread, and
            // AsyncTask then calls onCancelled instead of onPostExecute.
            progressDialog = ProgressDialog
                    .show(
                            activity,
                            null,
                            activity
                                    .getResources()
                                    .getText(
                                            R.string.version_check_progress_message));
            progressDialog.setCancelable(true);
            progressDialog
                    .setOnCancelListener(new ProgressCancelListener(this));
            progressDialog.show();
        }
    }

    /** Cancelling the progress dialog cancels the check. */
    static class ProgressCancelListener implements DialogInterface.OnCancelListener {
        private final XMTabActivity$VersionCheckTask task;

        ProgressCancelListener(XMTabActivity$VersionCheckTask task) {
            this.task = task;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            task.selfRef.cancel(true);
        }
    }
}
