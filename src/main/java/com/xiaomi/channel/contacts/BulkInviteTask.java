/*
 * Sends one batch friend invitation from a background AsyncTask and turns the server's JSON reply
 * into a ResponseData. The constructor stores the target ids, verification message and referer.
 * doInBackground passes them to doRequest, which posts them as form fields together with the
 * user's uuid. Every failure path, including empty replies, a non-"Ok" status and any thrown
 * exception, yields status ERROR rather than an exception.
 */
package com.xiaomi.channel.contacts;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BulkInviteTask extends AsyncTask<Void, Long, BulkInviteTask.ResponseData> {

	/**
	 * Result of one request: status is OK or ERROR, and success holds the count reported by the
	 * server, staying 0 on any error.
	 */
	static class ResponseData {
		public static final int ERROR = -1;
		public static final int OK = 0;
		public int status;
		public int success = 0;

		public boolean isOk() {
			return this.status == OK;
		}

		public int numbers() {
			return success;
		}
	}

	List<String> mMiids = null;
	String mVerify = null;
	String mRefer = null;
	boolean isRunning;

	public BulkInviteTask(List<String> miids, String verifyMsg, String refer) {
		this.mMiids = miids;
		this.mVerify = verifyMsg;
		this.mRefer = refer;
	}

	private ResponseData doRequest(List<String> miids, String verifyMsg, String refer) {
		String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
		// Ids are sent as one comma-separated field, e.g. ["a","b"] becomes "a,b".
		String friendIds = XMStringUtils.join(miids, ",");
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
		nameValuePairs.add(new BasicNameValuePair("friendIds", friendIds));
		nameValuePairs.add(new BasicNameValuePair("verifyMsge", verifyMsg));
		nameValuePairs.add(new BasicNameValuePair("referer", refer));

		String response = null;
		BulkInviteTask.ResponseData responseData = new BulkInviteTask.ResponseData();
		// The uuid goes both into the URL format string and into the form fields.
		String url = String.format(XMConstants.POST_BATCH_INVITE_FRIENDS, uuid);
		try {
			response = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs, new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				// Success requires "S" to equal "Ok" exactly, case included. A missing "R" or
				// "success" key throws JSONException, which the catch below turns into ERROR.
				if (TextUtils.equals("Ok", json.getString("S"))) {
					JSONObject jsonObject = json.getJSONObject("R");
					responseData.status = BulkInviteTask.ResponseData.OK;
					responseData.success = jsonObject.getInt("success");
				} else {
					responseData.status = BulkInviteTask.ResponseData.ERROR;
				}
			} else {
				responseData.status = BulkInviteTask.ResponseData.ERROR;
			}
		} catch (Exception e) {
			MyLog.e(e);
			responseData.status = BulkInviteTask.ResponseData.ERROR;
		}
		return responseData;
	}

	@Override
	protected BulkInviteTask.ResponseData doInBackground(Void... params) {
		return doRequest(this.mMiids, this.mVerify, this.mRefer);
	}

}
