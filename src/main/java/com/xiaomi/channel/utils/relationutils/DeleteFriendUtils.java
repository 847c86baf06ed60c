/*
 * Removes a friend on the server and updates local state, each time through an AsyncTask started
 * with AsyncTaskUtils.exe. deleteFriend may first ask for confirmation in a dialog, then runs
 * doDelete with the buddy's uuid as a string. doDelete posts the account id and friend to the
 * delete URL. On "ok" it deletes the local buddy, removes the sixin conversation with that user
 * and resyncs contacts, and onPostExecute shows a toast and may finish the activity.
 * deleteFriendForSixin sends the same request for a raw uuid but does no sixin cleanup, shows no
 * toast and never finishes the activity.
 */
package com.xiaomi.channel.utils.relationutils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteFriendUtils {
    public static void deleteFriend(final Buddy be, final Activity context,
    		final boolean finishOnSucceeded,boolean confirmNeeded) {
        // A null buddy is ignored: no dialog and no request.
        if (be == null) {
            return;
        }
        // The display name is used only to fill the confirmation text.
        String account = be.getDisplayName();
        if(!confirmNeeded)
        {
            // String concatenation turns the numeric uuid into text, for example 12345 becomes
            // "12345".
            doDelete(be.getUuid() + "", context, finishOnSucceeded);
        }
        else
        {

            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
            // delete_friend_alert holds a format placeholder that is filled with the buddy's
            // display name.
            builder.setMessage(String.format(context.getString(R.string.delete_friend_alert), account));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    doDelete(be.getUuid() + "", context, finishOnSucceeded);
                }

            });
            // Cancel only closes the dialog; no request is sent.
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    public static void deleteFriendForSixin(final String uuid, final Activity context)
    {
        // Unlike doDelete, this task gives no toast or other result feedback; onPostExecute only
        // closes the dialog.
        AsyncTask<Void, Void, Boolean> oneTask = new AsyncTask<Void, Void, Boolean>() {
            MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {

                mDialog = MLProgressDialog.show(context, null, context.getString(R.string.deleting));
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... arg0) {
                String meId = MLAccount.getInstance().getUUID();
                String targetId = uuid;
                // The URL is filled with the account's id and then the target's id; both are also
                // sent as "uuid" and "friend".
                String url = String.format(XMConstants.DELETE_FRIEND_URL, meId, targetId);
                ArrayList<NameValuePair> aryParis = new ArrayList<NameValuePair>();
                NameValuePair uuidPair = new BasicNameValuePair("uuid", meId);
                aryParis.add(uuidPair);
                NameValuePair targetUUIDPair = new BasicNameValuePair("friend", targetId);
                aryParis.add(targetUUIDPair);
                try {
                    String result = HttpHelper.httpRequest(GlobalData.app(), url, aryParis, new HttpV3PostProcessorMilink(),
                            true);
                    if (TextUtils.isEmpty(result)) {
                        return false;
                    }
                    JSONObject json = new JSONObject(result);
                    // Only an "S" of "ok", ignoring case, counts. Any other reply, an empty reply
                    // or a parse error returns false.
                    if (json.has("S") && json.getString("S").equalsIgnoreCase("ok")) {
                        // The local record is removed before the contact sync runs.
                        UserBuddyBiz.deleteByUUID(targetId);                        
                        BuddyDownloadManager.getInstance().syncContacts(context, true);
                        return true;
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dismiss is skipped when the activity is already finishing.
                if (mDialog != null && mDialog.isShowing() && !context.isFinishing()) {
                    mDialog.dismiss();
                }
                super.onPostExecute(result);
            }
        };
        AsyncTaskUtils.exe(1, oneTask, new Void[] {});
    }

	private static void doDelete(final String account,final Activity context,
			final boolean finishOnSucceeded) {
		AsyncTask<Void, Void, Boolean> oneTask = new AsyncTask<Void, Void, Boolean>() {
			MLProgressDialog mDialog;

			@Override
			protected void onPreExecute() {

				mDialog = MLProgressDialog.show(context, null, context.getString(R.string.deleting));
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... arg0) {
				String meId = MLAccount.getInstance().getUUID();
				// The server request uses the local part of account, while the local delete at the
				// ok branch uses account exactly as passed in.
				String targetId = JIDUtils.getSmtpLocalPart(account);
				String url = String.format(XMConstants.DELETE_FRIEND_URL, meId, targetId);
				ArrayList<NameValuePair> aryParis = new ArrayList<NameValuePair>();
				NameValuePair uuidPair = new BasicNameValuePair("uuid", meId);
				aryParis.add(uuidPair);
				NameValuePair targetUUIDPair = new BasicNameValuePair("friend", targetId);
				aryParis.add(targetUUIDPair);
				try {
					String result = HttpHelper.httpRequest(GlobalData.app(), url,
							aryParis, new HttpV3PostProcessorMilink(), true);
					if (TextUtils.isEmpty(result)) {
						return false;
					}
					JSONObject json = new JSONObject(result);
					if (json.has("S")
							&& json.getString("S").equalsIgnoreCase("ok")) {
						// After the local buddy is removed, the sixin messages with the same
						// target id are deleted, then contacts are resynced.
						UserBuddyBiz.deleteByUUID(account);
						SixinManager.getInstance().deleteSomeOneSixin(context,
								targetId, false);
						BuddyDownloadManager.getInstance().syncContacts(context,
								true);
						return true;
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
				return false;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// The toast appears only if the dialog was still showing and the activity is
				// alive. Once the activity has started finishing, the user gets no message.
				if (mDialog != null && mDialog.isShowing()
						&& !context.isFinishing()) {
					mDialog.dismiss();
					int tips = R.string.delete_friend_succeeded;
					// A failure with no network shows handle_friend_validation_failed; with a
					// network it shows delete_friend_failed.
					if (!result) {
						if (Network.hasNetwork(context))
							tips = R.string.delete_friend_failed;
						else
							tips = R.string.handle_friend_validation_failed;
					}
					Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
				}
				// finishOnSucceeded finishes the activity only when the delete succeeded.
				if (result && finishOnSucceeded && !context.isFinishing())
					context.finish();
				super.onPostExecute(result);
			}
		};
		AsyncTaskUtils.exe(1, oneTask,
				new Void[] {});
	}
}
