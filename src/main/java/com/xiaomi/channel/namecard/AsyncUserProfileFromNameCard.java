/*
 * Loads the detailed profile for one buddy entry off the main thread and reports the outcome
 * through a three-callback Status listener. doInBackground picks the own-profile download when the
 * entry is the current user and the buddy-detail download otherwise. onPreExecute calls pre before
 * the work, and onPostExecute calls either error or post with the result, which may be null. The
 * entry comes from the constructor, not from the execute arguments.
 */
package com.xiaomi.channel.namecard;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

public class AsyncUserProfileFromNameCard extends AsyncTask<BuddyEntry, Void, BuddyEntryDetail> {
	
	Status<BuddyEntryDetail> mLoadStatus = null;
	BuddyEntry mBuddyEntry;
	boolean mErrorFlag = false;
	/**
	 * Reported only when mErrorFlag is set, and getBuddyEntryDetial replaces it with
	 * E_BUDDY_NOT_FOUND whenever it sets the flag.
	 */
	int mErrorCode = MLBuddyDownloader.E_NETWORK_ERROR;
	
	public AsyncUserProfileFromNameCard(BuddyEntry buddyEntry, Status<BuddyEntryDetail> LoadStatus) {
		mLoadStatus = LoadStatus;
		mBuddyEntry = buddyEntry;
	}
	
	@Override
	protected BuddyEntryDetail doInBackground(BuddyEntry... params) {
		BuddyEntryDetail buddy = null;
		// The varargs params are ignored. A null entry or an empty account name skips the
		// download, so post receives null.
		if (mBuddyEntry != null && !TextUtils.isEmpty(mBuddyEntry.accountName)) {
			if (mBuddyEntry.isMe()) {
				buddy = getMyBuddyEntryDetial(mBuddyEntry);
			} else {
				buddy = getBuddyEntryDetial(mBuddyEntry);
			}
		}
		return buddy;
	}
	
	private BuddyEntryDetail getMyBuddyEntryDetial(BuddyEntry item){
		BuddyEntryDetail buddy = null;
		buddy =  MLBuddyDownloader.tryDownloadMyProfile(item, 0L, true);
		return buddy;
	}
	
	private BuddyEntryDetail getBuddyEntryDetial(BuddyEntry item){
		BuddyEntryDetail buddy = null;
		Pair<BuddyEntryDetail, Integer> ret = MLBuddyDownloader.
				tryDownloadBuddyDetail(item, 0L, true && item.type != 5);
		if (ret == null) {
			buddy = null;
		} else {
			buddy = ret.first;
		}
		// A not-found status makes onPostExecute call error instead of post, even if ret.first
		// holds a detail.
		if (ret != null && MLBuddyDownloader.E_BUDDY_NOT_FOUND == ret.second) {
			mErrorFlag = true;
			mErrorCode = MLBuddyDownloader.E_BUDDY_NOT_FOUND;
		}
		return buddy;
	}

	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mLoadStatus != null) {
			mLoadStatus.pre();
		}
	}

	@Override
	protected void onPostExecute(BuddyEntryDetail result) {
		if (mLoadStatus != null) {
			if(mErrorFlag){
				mLoadStatus.error(mErrorCode);
			}else {
				mLoadStatus.post(result);
			}
		}
	}

	public static void launchAsyncUserProfileTask(BuddyEntry buddyEntry, Status<BuddyEntryDetail> LoadStatus) {
		// The empty array is enough because doInBackground reads mBuddyEntry rather than its
		// params.
		AsyncTaskUtils.exe(2, new AsyncUserProfileFromNameCard(buddyEntry,LoadStatus), new BuddyEntry[0]);
	}
	
	public interface Status<T> {
		void pre();
		void error(int errorCode);
		void post(T obj);
	}
}
