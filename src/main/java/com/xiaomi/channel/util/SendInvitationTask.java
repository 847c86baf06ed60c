/*
 * Sends invitations to a set of addresses in the background while a cancelable progress dialog is
 * shown, then reports the outcome in an alert. The constructor stores the credentials, the address
 * set and two int switches. onPreExecute shows the dialog, doInBackground picks the invitation
 * call from the type switch, and onPostExecute dismisses the dialog and, on success, offers
 * navigation chosen by the other switch. The address set is read on the worker thread and again on
 * the UI thread for the count shown, so it must still hold the same addresses when the task
 * finishes.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.webservice.ExternalContactsQuery;
import com.xiaomi.channel.webservice.WebServiceFailureException;

import java.util.Set;

public class SendInvitationTask extends AsyncTask<Void, Void, Boolean> {
    
    private static final String TAG = SendInvitationTask.class.getName();

    private final Activity mContext;

    /**
     * Addresses to invite; its size also fills the plural count in the success title.
     */
    private Set<String> mRequestEmails;
    
    private String account;
    
    private String password;
    
    /**
     * 0 opens the user's own profile after success; any other value returns to the main tab
     * screen.
     */
    private int mMainActivity;
    
    /**
     * 2 and 3 select the two social-network invitation calls; any other value sends the
     * invitations by email.
     */
    private int mType;

    private MLProgressDialog progressDialog;

    public SendInvitationTask(Activity context, String account, String password, Set<String> requestEmails, int mainAct, int type) {
        mContext = context;
        this.account = account;
        this.password = password;
        mRequestEmails = requestEmails;
        this.mMainActivity = mainAct;
        this.mType = type;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = MLProgressDialog.show(mContext, null, mContext
                .getString(R.string.send_inviting_email));
        progressDialog.setCancelable(true);
        // Cancelling the dialog also cancels the task without interrupting the worker thread; a
        // cancelled AsyncTask calls onCancelled instead of onPostExecute, so no result alert
        // appears.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressDialog.dismiss();
                cancel(false);
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void ... params) {
        Boolean b;
        try {
            // The invitation calls take an array, so the set is copied into one of the same size;
            // an empty set gives an empty array and the call is still made.
            String [] infos = new String[mRequestEmails.size()];
            mRequestEmails.toArray(infos);
            // The two social-network cases differ only in the code passed: type 2 sends 14, type 3
            // sends 13.
            if (mType == 2) {
                ExternalContactsQuery.inviteFriendOnSns(account, password, infos, 14, mContext);
            } else if (mType == 3) {
                ExternalContactsQuery.inviteFriendOnSns(account, password, infos, 13, mContext);
            } else {
                ExternalContactsQuery.inviteContactsViaEmail(account, password, infos, mContext);
            }
            b = true;
        } catch (WebServiceFailureException e) {
            b = false;
        }

        return b;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Dismissal is skipped when the activity is already finishing.
        if (!mContext.isFinishing()) {
            progressDialog.dismiss();
        }

        if (result) {
            // With 3 addresses, the title is the plural string chosen for 3, with 3 filled in.
            new MLAlertDialog.Builder(mContext).setTitle(
                    mContext.getResources().getQuantityString(
                            R.plurals.invite_friends_count_plurals, mRequestEmails.size(),
                            mRequestEmails.size()))
                    .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if(mMainActivity == 0){
                                UserProfileFactory.startSelfUserProfile(mContext);
                            }else{
                                Intent intent = new Intent(mContext, XMMainTabActivity.class);
                                // CLEAR_TOP reuses an existing main tab activity in the back stack
                                // and removes the activities above it, instead of stacking a new
                                // copy.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }
                        }
                    }).show();

        } else {
            // The button on the failure alert only closes the dialog.
            new MLAlertDialog.Builder(mContext).setTitle(R.string.invite_failed)
                    .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }

        super.onPostExecute(result);
    }
}
