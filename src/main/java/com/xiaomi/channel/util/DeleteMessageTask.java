/*
 * Deletes a message off the UI thread and toasts the outcome; when the message has a sequence id,
 * it also sends a delete request through MLServiceClient first. The buddy found by thread id
 * supplies the account name for SmsUtils.deleteMessage. onPostExecute shows success or failure on
 * the UI thread.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.data.BuddyEntry;

public class DeleteMessageTask extends AsyncTask<Void, Void, Boolean> {
	
	private Activity mContext;
	private String mTo;
	private String mSmsID;
	private String mSeq;
	private long mLocalID;
	private long mThreadId;
	private int mBuddyType;
	private long mExtID;
	private int mMessageType;
	
	public DeleteMessageTask(Activity act, String to, String seq, long localID, String smsID, long threadId, int bt, long extID, int mt){
		mContext = act;
		mTo = to;
		mSeq = seq;
		mLocalID = localID;
		mSmsID = smsID;
		mThreadId = threadId;
		mBuddyType = bt;
		mExtID = extID;
		mMessageType = mt;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean deleted = false;
		BuddyEntry be = BuddyCache.getBuddyEntryFromId(mThreadId, mContext);
		if(be != null){
			// Without a sequence id, only the local copy is removed.
			if(TextUtils.isEmpty(mSeq)){
				deleted = SmsUtils.deleteMessage(mLocalID, mMessageType, mExtID, be.accountName, mContext);
			}
			else{
				// The request goes out before the local delete, and the returned result reflects
				// only the local delete.
				MLServiceClient.sendDeleteMessage(mTo, mSmsID, mSeq, true);
				deleted = SmsUtils.deleteMessage(mLocalID, mMessageType, mExtID, be.accountName, mContext);
			}
		}
		// Stays false when no buddy exists for the thread.
		return deleted;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mContext, result ? R.string.delete_sms_msg_succeeded : R.string.delete_sms_msg_failed, 
				Toast.LENGTH_SHORT).show();
		super.onPostExecute(result);
	}

}
