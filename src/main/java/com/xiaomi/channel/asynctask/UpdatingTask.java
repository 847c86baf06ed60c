/*
 * Base for tasks that run an update behind a modal progress dialog and report the result on the
 * activity. Success shows a toast; failure shows an alert whose message depends on whether a
 * network is available. Subclasses override doInBackground and may replace the string resource
 * ids. The default background step returns false, so it reports failure.
 */
package com.xiaomi.channel.asynctask;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.MLProgressDialog;

public class UpdatingTask extends AsyncTask<Void, Void, Boolean> {

    protected final Activity mContext;
    /**
     * These ids are read only in onPreExecute and onPostExecute, so a subclass can replace them
     * until execute is called.
     */
    protected int mUpdatingMsgResId = R.string.namecard_updating;
    protected int mUpdatingSucceededResId = R.string.namecard_updating_succeeded;
    protected int mUpdatingFailedResId = R.string.namecard_updating_failed;
    protected int mUpdatingFailedNetWorkResId = R.string.access_error;
    protected boolean mCancelable = true;

    protected MLProgressDialog mProgressDialog;

    protected UpdatingTask(Activity context) {
        mContext = context;
    }

    /**
     * Read only in onPreExecute, so it takes effect only when set before execute.
     */
    public void setCancelable(boolean cancel) {
        mCancelable = cancel;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = MLProgressDialog.show(mContext, "", mContext.getString(mUpdatingMsgResId),
                true);
        mProgressDialog.setCancelable(mCancelable);
        if (mCancelable) {
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // cancel(true) interrupts the background work; after that AsyncTask calls
                    // onCancelled instead of onPostExecute, so no result toast or alert appears.
                    UpdatingTask.this.cancel(true);
                }
            });
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return false;
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A finishing activity gets no toast or alert, and the dialog is left as it is.
        if (mContext.isFinishing()) {
            return;
        }
        dismissDialog();
        if (result) {
            Toast.makeText(mContext, mUpdatingSucceededResId, Toast.LENGTH_SHORT).show();
        } else {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mContext);
            // The network is checked when the result arrives, to tell a connection problem apart
            // from a failed update.
            if (Network.hasNetwork(mContext)) {
                builder.setMessage(mUpdatingFailedResId);
            } else {
                builder.setMessage(mUpdatingFailedNetWorkResId);
            }
            builder.setPositiveButton(R.string.ok_button, null);
            builder.show();
        }
        super.onPostExecute(result);
    }
}
