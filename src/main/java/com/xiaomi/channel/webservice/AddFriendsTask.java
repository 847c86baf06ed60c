/*
 * Sends a friend request for each id in the first list argument on a background thread. A progress
 * dialog shows running counts of successes and failures. Afterwards the task re-syncs contacts and
 * subscriptions and shows a summary toast. The single Progress object is mutated as each request
 * finishes and published after each one; its final state becomes the result. addFriend is a static
 * blocking call and can be used on its own.
 */
package com.xiaomi.channel.webservice;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.base.log.MyLog;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendsTask extends AsyncTask<ArrayList<String>, AddFriendsTask.Progress, AddFriendsTask.Progress> {
	/**
	 * A running counter shared between doInBackground and the UI callbacks.
	 */
	static class Progress {
		public int seccessfulCount = 0;
		public int failedCount = 0;
	}

	protected Activity mActivity = null;
	protected MLProgressDialog mProgressDialog;

	public AddFriendsTask(Activity activity) {
		mActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so mProgressDialog exists before any
		// progress update arrives.
		mProgressDialog = MLProgressDialog.show(mActivity, null, "");
		mProgressDialog.setCancelable(true);
		String pgrString = mActivity.getString(R.string.sns_invite_friends_progress);
		// The progress string takes two numbers, the success count and the failure count, and
		// starts at 0 and 0.
		mProgressDialog.setMessage(String.format(pgrString, 0, 0));
	}

	@Override
	protected void onProgressUpdate(Progress... progresses) {
		String pgrString = mActivity.getString(R.string.sns_invite_friends_progress);
		// Only the first published Progress is read, which is always the task's single counter.
		mProgressDialog.setMessage(String.format(pgrString, progresses[0].seccessfulCount, progresses[0].failedCount));
	}

	@Override
	protected void onPostExecute(Progress progress) {
		// The dialog is dismissed and the activity finished only if the dialog is still showing
		// and the activity is not already finishing; the toast below is shown either way.
		if (mProgressDialog != null && mProgressDialog.isShowing() && !mActivity.isFinishing()) {
			mProgressDialog.dismiss();
			mActivity.finish();
		}
		// For example, 3 sent and 0 failed shows the success text with 3. 0 sent and 2 failed
		// shows the failure text. 2 sent and 1 failed picks the plural form by the 2 and fills in
		// both counts. An empty id list reaches the first branch with 0.
		if (progress.failedCount == 0) {
			Toast.makeText(mActivity, mActivity.getString(R.string.add_sns_friend_succeeded, progress.seccessfulCount), Toast.LENGTH_SHORT).show();
		} else if (progress.seccessfulCount == 0) {
			Toast.makeText(mActivity, mActivity.getString(R.string.add_sns_friend_failed), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mActivity, mActivity.getResources().getQuantityString(R.plurals.add_sns_friend_partial_succeeded_plurals, progress.seccessfulCount,
					progress.seccessfulCount, progress.failedCount), Toast.LENGTH_SHORT).show();
		}
		
		super.onPostExecute(progress);
	}

	public static boolean addFriend(String id, Context context, String referer, String verifyMsg) {
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		// The own uuid and the target id are formatted into the URL and are also sent again as
		// form fields.
		String url = String.format(XMConstants.ADD_FRIEND_REQUEST_URL, uuid, id);
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		nvps.add(uuidPair);
		NameValuePair targetIDPair = new BasicNameValuePair("friend", id);
		nvps.add(targetIDPair);
		NameValuePair verifyMsgPair = new BasicNameValuePair("verifyMsg", verifyMsg);
		nvps.add(verifyMsgPair);
		NameValuePair referPair = new BasicNameValuePair("referer", referer);
		nvps.add(referPair);

		String strResponse;
		try {
			// The call blocks. Only a JSON response whose "S" field equals OK, ignoring case,
			// counts as success; a response that is not JSON or lacks "S" is logged and returns
			// false.
			strResponse = HttpHelper.httpRequest(GlobalData.app(), url, nvps, new HttpV3PostProcessorMilink(), true);
			JSONObject result = new JSONObject(strResponse);
			String t = result.getString("S");
			if ("OK".equalsIgnoreCase(t)) {
				return true;
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}

		return false;
	}

	@Override
	protected Progress doInBackground(ArrayList<String>... param) {
		Progress progress = new Progress();
		// Publishes once before the first request so the dialog shows 0 and 0 right away.
		publishProgress(progress);
		for (String id : param[0]) {
			// Each request is sent with an empty referer and an empty verification message.
			if (addFriend(id, mActivity, "", "")) {
				progress.seccessfulCount++;
			} else {
				progress.failedCount++;
			}
			publishProgress(progress);
		}
		// 更新本地的数据库数据
		MLBuddyDownloader.syncContacts(mActivity, null, true);

		SubscribeManager.loadAllSubed(mActivity);

		return progress;
	}
}
