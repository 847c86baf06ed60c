/*
 * Deletes one locally stored message off the UI thread and toasts the outcome. doInBackground
 * looks up the buddy for the thread id and passes its account name, together with the message ids,
 * to SmsUtils.deleteMessage. onPostExecute then shows the success or failure string on the UI
 * thread.
 */
package com.xiaomi.channel.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;

public class DeleteLocalMessageTask extends AsyncTask<Void, Void, Boolean> {
	
	private Activity mContext;
	private long mLocalID;
	private long mThreadId;
	private int mBuddyType;
	private long mExtID;
	private int mMessageType;
	
	public DeleteLocalMessageTask(Activity act, long localID, long threadId, int bt, long extID, int mt){
		mContext = act;
		mLocalID = localID;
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
		BuddyEntry be = BuddyCache.getBuddyEntryFromId(mThreadId, mContext);
		if(be != null){
			return SmsUtils.deleteMessage(mLocalID, mMessageType, mExtID, be.accountName, mContext);
		}
		// If no buddy exists for the thread, nothing is deleted and the failure toast is shown.
		return false;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mContext, result ? R.string.delete_sms_msg_succeeded : R.string.delete_sms_msg_failed, 
				Toast.LENGTH_SHORT).show();
		super.onPostExecute(result);
	}

}
