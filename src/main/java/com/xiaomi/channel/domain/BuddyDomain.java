/*
 * Runs domain join and quit requests off the main thread and reports their outcome in the calling
 * activity. The two public static methods each build one task and hand it to AsyncTaskUtils.exe.
 * Each task shows a progress dialog in onPreExecute, calls DomainUtils in doInBackground, then
 * dismisses the dialog and shows a toast or alert in onPostExecute. The optional Refresh callback
 * runs only after a successful request, so callers reload their data only when the server accepted
 * the change.
 */
package com.xiaomi.channel.domain;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.namecard.utils.BasicUpdateAsyncTask;
import com.xiaomi.channel.ui.muc.MucSquareActivity;

public class BuddyDomain {
    /**
     * Carries everything the join request and its result messages need; categoryName and
     * domainName are used only in the first-join dialog title, while uuid, domainId, tagIds and
     * flag go to the server call.
     */
    private static class JoinDomainAsyncTask extends AsyncTask<Void, Void, Integer> {

        private Activity activity;

        private String uuid;
        private String categoryName;
        private int domainId;
        private String domainName;
        private String tagIds;
        private BasicUpdateAsyncTask.Refresh refresh;
        /**
         * The success message is picked by edit first, then by first: edit wins even when first is
         * also true, and with neither set a plain toast is shown.
         */
        private boolean edit;
        private boolean first;
        private int flag;

        /**
         * Stays null when the activity was already finishing in onPreExecute, which is why
         * onPostExecute checks it before dismissing.
         */
        private MLProgressDialog progressDialog;

        private JoinDomainAsyncTask(Activity activity, String uuid, String categoryName, int domainId,
                String domainName, String tagIds, BasicUpdateAsyncTask.Refresh refresh, boolean edit, boolean first,
                int flag) {
            this.activity = activity;
            this.uuid = uuid;
            this.categoryName = categoryName;
            this.domainId = domainId;
            this.domainName = domainName;
            this.tagIds = tagIds;
            this.refresh = refresh;
            this.edit = edit;
            this.first = first;
            this.flag = flag;
        }

        @Override
        protected void onPreExecute() {
            if (!activity.isFinishing()) {
                progressDialog = MLProgressDialog.show(activity, null, activity.getResources().getText(
                        R.string.updating_to_server).toString());
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The integer is a status code read in onPostExecute: 0 means joined, 1 means the
            // domain is full, and any other value is treated as a failure.
            return DomainUtils.joinDomain(uuid, domainId, tagIds, flag);
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // The window was already removed along with its activity.
                }
            }
            // Once the activity is finishing no new dialog, toast or refresh happens, which keeps
            // it from attaching windows to a dead activity.
            if (!activity.isFinishing()) {
                if (result == 0) {
                    if (edit) {
                        Toast.makeText(activity, R.string.edit_domain_succeed, Toast.LENGTH_SHORT).show();
                    } else if (first) {
                        // A first join that is not an edit gets a dialog; its positive button
                        // opens MucSquareActivity and the negative button only closes it.
                        new MLAlertDialog.Builder(activity)
                                .setTitle(activity.getResources().getString(R.string.join_domain_succeed, categoryName, domainName))
                                .setMessage(R.string.join_domain_succeed_msg)
                                .setPositiveButton(R.string.view_domain, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(activity, MucSquareActivity.class);
                                        activity.startActivity(intent);
                                    }
                                }).setNegativeButton(R.string.view_domain_cancel, null)
                                .show();

                    } else {
                        Toast.makeText(activity, R.string.join_domain_succeed2, Toast.LENGTH_SHORT).show();
                    }
                    // Refresh runs after the success message is shown and only on status 0, never
                    // for the full or failed cases.
                    if (refresh != null) {
                        refresh.refresh();
                    }
                } else if (result == 1) {
                    // Status 1 shows a domain-full message instead of the generic failure text
                    // used for every other non-zero code.
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
                    builder.setMessage(R.string.domain_full);
                    builder.setPositiveButton(R.string.ok_button, null);
                    builder.show();
                } else {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
                    builder.setMessage(R.string.namecard_updating_failed);
                    builder.setPositiveButton(R.string.ok_button, null);
                    builder.show();
                }
            }
        }
    }

    /**
     * Quits a domain in the background; unlike the join task it does not check whether the
     * activity is finishing before showing its progress dialog.
     */
    private static class QuitDomainAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private Activity activity;
        private String uuid;
        private int domainId;
        private BasicUpdateAsyncTask.Refresh refresh;
        private MLProgressDialog progressDialog;

        private QuitDomainAsyncTask(Activity activity, String uuid, int domainId, BasicUpdateAsyncTask.Refresh refresh) {
            this.activity = activity;
            this.uuid = uuid;
            this.domainId = domainId;
            this.refresh = refresh;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = MLProgressDialog.show(activity, null, activity.getResources().getText(
                    R.string.updating_to_server).toString());
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // True means the server accepted the quit; false leads to the generic failure alert.
            return DomainUtils.quitDomain(uuid, domainId);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Unlike the join task there is no null check, since onPreExecute here assigns the
            // dialog without any condition.
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window was already removed along with its activity.
            }
            // Dismissal happens first so the dialog is cleared even when the activity is going
            // away; nothing else is shown after that.
            if (activity.isFinishing()) {
                return;
            }
            if (result) {
                Toast.makeText(activity, R.string.quit_domain_succeed, Toast.LENGTH_SHORT).show();
                if (refresh != null) {
                    refresh.refresh();
                }
            } else {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
                builder.setMessage(R.string.namecard_updating_failed);
                builder.setPositiveButton(R.string.ok_button, null);
                builder.show();
            }
        }
    }

    /**
     * Starts the join without blocking; the result arrives later on the main thread through the
     * task's onPostExecute, so the caller gets no return value and learns of success only through
     * refresh.
     */
    public static void joinDomain(Activity activity, String uuid, String categoryName, int domainId, String domainName,
            String tagIds, BasicUpdateAsyncTask.Refresh refresh, boolean edit, boolean first, int flag) {
        JoinDomainAsyncTask task = new JoinDomainAsyncTask(activity, uuid, categoryName, domainId,
                domainName, tagIds, refresh, edit, first, flag);
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * Starts the quit in the background; as with joinDomain, the outcome is reported only by a
     * toast or alert and the optional refresh callback.
     */
    public static void quitDomain(Activity activity, String uuid, int domainId, BasicUpdateAsyncTask.Refresh refresh) {
        QuitDomainAsyncTask task = new QuitDomainAsyncTask(activity, uuid, domainId, refresh);
        AsyncTaskUtils.exe(2, task);
    }

}
