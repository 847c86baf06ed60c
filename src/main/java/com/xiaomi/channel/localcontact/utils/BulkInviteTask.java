/*
 * Sends one batch friend invitation for a list of account ids, with a verification message and a
 * referrer, on a background thread. The constructor stores the three arguments, and doInBackground
 * passes them to doRequest. doRequest posts them as form fields, parses the JSON reply and returns
 * a ResponseData. The class defines no onPostExecute of its own.
 */
package com.xiaomi.channel.localcontact.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BulkInviteTask extends AsyncTask<Void, Long, BulkInviteTask.ResponseData> {
	
	/**
	 * status is set to ERROR on an exception, so isOk() reports false.
	 */
	public static class ResponseData {
		public static final int OK = 0;
		public static final int ERROR = -1;
		/**
		 * An int defaults to 0, which equals OK, but doRequest assigns status on every path, so
		 * the default is never what a caller sees from it.
		 */
		public int status;
		/**
		 * Set only when the reply's "S" field is "Ok", from "success" inside "R"; otherwise stays
		 * 0.
		 */
		public int success = 0;
		
		public boolean isOk() {
			return this.status == OK;
		}
		
		public int numbers() {
			return this.success;
		}
	}
	
	boolean isRunning;
	List<String> mMiids = null;
	String mVerify = null;
	String mRefer = null;
	
	public BulkInviteTask(List<String> miids, String verifyMsg, String refer) {
		this.mMiids = miids;
		this.mVerify = verifyMsg;
		this.mRefer = refer;
	}
	
	/**
	 * Builds the form body, sends it and maps the outcome to OK or ERROR. An empty reply, an "S"
	 * other than "Ok", or any exception all yield ERROR.
	 */
	private ResponseData doRequest(List<String> miids, String verifyMsg, String refer) {
		String uuid = MLAccount.getInstance().getUUID();
        // Ids are comma-joined, e.g. ["12", "34"] becomes "12,34".
        String friendIds = XMStringUtils.join(miids, ",");
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("uuid", uuid));
        nameValuePairs.add(new BasicNameValuePair("friendIds", friendIds));
        nameValuePairs.add(new BasicNameValuePair("verifyMsge", verifyMsg));
        nameValuePairs.add(new BasicNameValuePair("referer", refer));
        
        ResponseData responseData = new ResponseData();
        // The account UUID fills the URL template and is also sent in the body.
        String url = String.format(XMConstants.POST_BATCH_INVITE_FRIENDS, uuid);
        try {
        	String response = HttpHelper.httpRequest(GlobalData.app(), url, nameValuePairs, new HttpV3PostProcessorMilink(), true);
        	if (!TextUtils.isEmpty(response)) {
        		JSONObject json = new JSONObject(response);
        		// The comparison is case-sensitive; a missing "S" or "R" key throws JSONException,
        		// which the catch below turns into ERROR.
        		if (TextUtils.equals("Ok", json.getString("S"))) {
        			JSONObject jsonObject = json.getJSONObject("R");
        			responseData.status = ResponseData.OK;
        			responseData.success = jsonObject.getInt("success");
        		} else {
        			responseData.status = ResponseData.ERROR;
        		}
        	} else {
        		responseData.status = ResponseData.ERROR;
        	}
        } catch (Exception e) {
        	MyLog.e(e);
        	responseData.status = ResponseData.ERROR;
        }
        return responseData;
	}

	@Override
	protected ResponseData doInBackground(Void... params) {
		return doRequest(this.mMiids, this.mVerify, this.mRefer);
	}
}
