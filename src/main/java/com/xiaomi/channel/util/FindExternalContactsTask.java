/*
 * Fetches a mail account's contacts in the background behind a cancellable progress dialog, then
 * opens the invite list screen with the account details. The contacts found are not put in the
 * intent; they go into a static slot that the next screen reads through getCachedInfos. A failed
 * or unsupported fetch shows a failure toast, an empty result shows a nothing-found toast, and
 * neither changes the cached contacts.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.InviteEmailFriendListActivity;
import com.xiaomi.channel.webservice.ExternalContactsQuery;
import com.xiaomi.channel.webservice.ExternalContactsQuery.ExternalConstactInfo;
import com.xiaomi.channel.webservice.WebServiceFailureException;

public class FindExternalContactsTask extends
		AsyncTask<Void, Void, ExternalConstactInfo[]> {
	/**
	 * Shared by all instances and replaced only by a non-empty result, so it keeps the last
	 * contacts shown.
	 */
	private static ExternalConstactInfo[] cachedInfos = null;
	private static final String TAG = FindExternalContactsTask.class.getName();

	private final Activity activity;
	private final String accountName;
	private final String password;
	private final int snsType;
	private final boolean verbose;
	private final int mainAction;

	ProgressDialog progressDialog;

	public FindExternalContactsTask(Activity activity, String accountName,
			String password, int snsType) {
		// Defaults to non-verbose with main action 1, which picks the first waiting message.
		this(activity, accountName, password, snsType, false, 1);
	}

	public FindExternalContactsTask(Activity activity, String accountName,
			String password, int snsType, boolean verbose, int mainAction) {
		this.activity = activity;
		this.accountName = accountName;
		this.password = password;
		this.snsType = snsType;
		this.verbose = verbose;
		this.mainAction = mainAction;
	}

	/**
	 * Throws until some task has shown a non-empty result in this process.
	 */
	public static ExternalConstactInfo[] getCachedInfos() {
		if (cachedInfos == null) {
			throw new IllegalStateException("mInfos is not initialized yet.");
		} else {
			return cachedInfos;
		}
	}

	protected void showResult(ExternalConstactInfo[] infos) {
		// Nothing is shown when the calling screen is closing, and the dialog is not dismissed
		// then either.
		if (!activity.isFinishing()) {
			progressDialog.dismiss();
			// Null covers a failed web call as well as an snsType other than 0 or 1.
			if (infos == null) {
				Toast.makeText(activity, R.string.contact_find_failed, Toast.LENGTH_SHORT)
						.show();
			} else if (infos.length == 0) {
				Toast.makeText(activity, R.string.contact_find_empty, Toast.LENGTH_SHORT)
						.show();
			} else {
				cachedInfos = infos;
				Intent i = new Intent(activity,
						InviteEmailFriendListActivity.class);
				// The account name and password travel as intent extras alongside the main action
				// and snsType.
				i.putExtra("key_account_name", accountName);
				i.putExtra("key_password", password);
				i.putExtra("key_main_action", mainAction);
				i.putExtra("key_sns_type", snsType);
				activity.startActivity(i);
			}
		}
		super.onPostExecute(infos);
	}

	protected ExternalConstactInfo[] fetchContacts(Void... params) {
		ExternalConstactInfo[] infos = null;
		try {
			// Both supported types call getEmailContacts; type 1 uses the overload that takes an
			// extra value of 3. Any other type leaves the result null.
			switch (snsType) {
			case 0:
				infos = ExternalContactsQuery.getEmailContacts(accountName, password,
						activity);

				break;
			case 1:
				infos = ExternalContactsQuery.getEmailContacts(accountName, password,
						3, activity);
				break;
			default:
			}
		} catch (WebServiceFailureException e) {
		}

		return infos;
	}

	@Override
	protected ExternalConstactInfo[] doInBackground(Void... params) {
		return fetchContacts(params);
	}

	@Override
	protected void onPostExecute(ExternalConstactInfo[] result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		int message;
		if (mainAction == 1) {
			message = R.string.contact_find_wait1;
		} else {
			message = R.string.contact_find_wait2;
		}
		progressDialog = ProgressDialog.show(activity, null,
				activity.getString(message));
		// Cancelling the dialog cancels the task through CancelDialogListener.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new CancelDialogListener(this));
	}

	/**
	 * Cancels the fetch when the progress dialog is cancelled, so no result screen or toast
	 * follows.
	 */
	static class CancelDialogListener implements DialogInterface.OnCancelListener {
		private final FindExternalContactsTask task;

		CancelDialogListener(FindExternalContactsTask task) {
			this.task = task;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			task.cancel(true);
		}
	}
}
