/*
 * Downloads the user's contact relations and profile details from the server and writes them into
 * the local buddy tables. syncContacts pages through the relation list on the calling thread. It
 * queues each page's "R" object to a BuddyUpdateThread, which runs processFriends,
 * processInfoUpdates and processBindUpdates and then stores the page timestamp, so network and
 * database work overlap; the caller waits for the queue to drain before returning. fillBuddy turns
 * one relation record into a BuddyEntry, and newRelationInformation decides its newFriend flag.
 * insertRobots seeds the fixed system entries once, guarded by a preference, and forces a full
 * resync if they disappear, while the detail methods fetch one or many name cards and parse them.
 */
package com.xiaomi.channel.webservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLBuddyDownloader {
	/**
	 * Values syncContacts stores under "returnCode"; the paging loop treats any reply without
	 * RTN_SUCCESS as RTN_FAIL.
	 */
	public static long RTN_SUCCESS = 1;
	public static long RTN_FAIL = 2;
	
	/**
	 * Both callbacks run on the thread that calls syncContacts. onProgress is called once per
	 * downloaded page with a fraction from 0 to 1. onComplete is called once, after the worker has
	 * written every queued page, including when the sync stopped after three failed attempts.
	 */
	public static interface SyncContactsListener {
		void onProgress(float progress);
		void onComplete();
	}
	
	public static final int SYNC_NEW_FRIEND_COMING = 0;

	/**
	 * Requested page size. A page whose combined friend, infoupdate and bindupdate count reaches
	 * this value makes syncContacts ask for another page.
	 */
	private static final int SYNC_CONTACTS_PAGE_SIZE = 200;

	/**
	 * Same as the four-argument form with skipUpdates false, so no "quick" parameter is sent.
	 */
	public static Boolean syncContacts(Context context,
			SyncContactsListener listener, boolean triggeredByAlert) {
		return syncContacts(context, listener, triggeredByAlert, false);
	}

	public static Boolean syncContacts(Context context,
			SyncContactsListener listener, boolean triggeredByAlert,
			boolean skipUpdates) {
		// The calling thread must not hold SmsDatabaseHelper.DataBaseLock on entry, because this
		// method blocks below until the worker thread has finished its database writes.
		CommonUtils.DebugAssert(!Thread.holdsLock(SmsDatabaseHelper.DataBaseLock));
		boolean rtn = true;
		// Runs first so the fixed entries exist before relations are downloaded, or so a lost
		// database is detected and resynced.
		insertRobots(context);
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		long maxTotal = 0;
		long returnCode = RTN_FAIL;
		HashMap<String, Long> result = null;
		long total = 0;
		long timestamp = 0;
		long relations = 0;
		float percentage = 0;
		// 下载的数据交给后台线程写入数据库
		BuddyUpdateThread updateBuddyThread = new BuddyUpdateThread(context, triggeredByAlert);
		// Started before any request so it can write page one while page two downloads. quit()
		// must be called later, or the wait loop below never ends.
		updateBuddyThread.start();
		// Server timestamp at which the previous sync ended. The worker updates it after each
		// written page, and insertRobots resets it to -1 to force a full download.
		long since = NotificationManager.getLastRelationTs(context);
		do {
			// Up to three attempts per page; a success leaves returnCode at RTN_SUCCESS and breaks
			// out.
			for (int i = 1; i <= 3; i++) { // 重试机制，最多重连两次
				long t = System.currentTimeMillis();
				result = syncContacts(context, triggeredByAlert, uuid, since, 0, 0, SYNC_CONTACTS_PAGE_SIZE,
						"1,2,3,4,5,6,7,8,9,10,11,12",
						"v,icon,username,ts,r,nickname,comments,contact_type,contact_value,signature,msg,sex,school,coorp,source,referer",
						skipUpdates, updateBuddyThread);
				if (result == null) {
					return false;
				} else {
					if (result.containsKey("returnCode"))
						returnCode = result.get("returnCode");
					else
						returnCode = RTN_FAIL;
					if (RTN_SUCCESS == returnCode) {
						rtn = true;
						break;
					}
				}
			}
			PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
			// returnCode is set by every attempt, to RTN_FAIL when a result has no code, so three
			// failed attempts end the whole sync here.
			if (RTN_FAIL == returnCode) {
				rtn = false;
				MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
				break;
			}
			// A result with no returnCode (empty HTTP response) counts as a failed attempt, so
			// only successful pages reach here.
			relations = result.get("relations");
			total = result.get("total");
			if (total > maxTotal) {
				maxTotal = total;
			}
			timestamp = result.get("timestamp");

			// Progress is measured against the largest "total" seen so far. For example, maxTotal
			// 1000 and total 600 give 0.4. The first page always gives 0; if maxTotal is 0, there
			// is nothing left and the result is 1.
			percentage = maxTotal > 0 ? (float) (maxTotal - total) / maxTotal : 1;
			if (percentage > 1) {
				percentage = 1;
			}

			if (listener != null) {
				listener.onProgress(percentage);
			}
			// The next request starts from this page's server timestamp, so pages chain. For
			// example, a page holding 200 records in total loops again, while one holding 150 ends
			// the loop.
			since = timestamp;
			MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
		} while (relations >= SYNC_CONTACTS_PAGE_SIZE);

		// Tells the worker to stop once its queue is empty; the interrupt wakes it if it is
		// blocked waiting for a page.
		updateBuddyThread.quit();
		PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
		long waitS = System.currentTimeMillis();
		// 等待后台线程处理完所有数据
		while (!updateBuddyThread.isFinished()) {
			try {
				// Waits on the worker's monitor, which run() notifies when it ends. The 500 ms
				// timeout re-checks isFinished() even if that notification came before this wait
				// began, and an interrupt just makes the loop try again.
				synchronized (updateBuddyThread) {
					updateBuddyThread.wait(500);
				}
			} catch (InterruptedException e) {
			}
		}
		MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
		MyLog.v("the local process delayed " + (System.currentTimeMillis() - waitS));

		if (listener != null) {
			listener.onComplete();
		}
		// true unless three attempts in a row failed for some page.
		return rtn;
	}

	/**
	 * Sends one page request and reduces the reply to a map of Longs. Optional parameters are
	 * added only when non-zero or non-empty; the public caller passes until and start as 0, so it
	 * never sends them. An "OK" reply gives returnCode RTN_SUCCESS plus relations, total and
	 * timestamp. An error status or bad JSON gives only RTN_FAIL. An empty response gives
	 * relations, total and timestamp as 0 with no returnCode.
	 */
	private static HashMap<String, Long> syncContacts(Context context,
			boolean triggeredByAlert, String uuid, long since, long until,
			long start, long count, String filter, String fields,
			boolean skipUpdates, BuddyUpdateThread updateBuddyThread) {
		List<NameValuePair> postBody = new ArrayList<NameValuePair>();

		NameValuePair p = new BasicNameValuePair("uuid", uuid);
		postBody.add(p);
		NameValuePair p1 = new BasicNameValuePair("since", String.valueOf(since));
		postBody.add(p1);
		if (0 != until) {
			NameValuePair p2 = new BasicNameValuePair("until", String.valueOf(until));
			postBody.add(p2);
		}
		if (0 != start) {
			NameValuePair p2 = new BasicNameValuePair("start", String.valueOf(start));
			postBody.add(p2);
		}

		if (0 != count) {
			NameValuePair p2 = new BasicNameValuePair("count", String.valueOf(count));
			postBody.add(p2);
		}
		if (!TextUtils.isEmpty(filter)) {
			NameValuePair p2 = new BasicNameValuePair("filter", filter);
			postBody.add(p2);
		}
		if (!TextUtils.isEmpty(fields)) {
			NameValuePair p2 = new BasicNameValuePair("fields", fields);
			postBody.add(p2);
		}
		if (skipUpdates) {
			NameValuePair p2 = new BasicNameValuePair("quick", "1");
			postBody.add(p2);
		}
		int relations = 0;
		int total = 0;
		String response = "";
		long timestamp = 0;
		HashMap<String, Long> result = new HashMap<String, Long>();
		try {
			long now = System.currentTimeMillis();
			String url = String.format(XMConstants.SYNC_CONTACTS_URL, uuid);
			response = HttpHelper.httpRequest(GlobalData.app(), url,
					postBody, new HttpV3GetProcessorMilink(null));
			PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
			JSONObject json = null;
			if(!TextUtils.isEmpty(response)){
				MiliaoProfile.getInstance().addRecord("ml_2015_pullsns", true, System.currentTimeMillis() - now);
				json = new JSONObject(response);
			}
			else
				MiliaoProfile.getInstance().addRecord("ml_2015_pullsns", false, System.currentTimeMillis() - now);
			// A missing "S", "R", "total", "ts" or "tslastread" throws JSONException, and the
			// catch turns it into RTN_FAIL for this attempt.
			if (json != null && json.getString("S").equalsIgnoreCase("OK")) {
				JSONObject jo = json.getJSONObject("R");
				total = jo.getInt("total");
				JSONArray friends = jo.optJSONArray("friend");
				JSONArray infoUpdates = jo.optJSONArray("infoupdate");
				JSONArray bindUpdates = jo.optJSONArray("bindupdate");
				timestamp = jo.getLong("ts");
				long tslastread = jo.getLong("tslastread");
				// Stored before the page is queued, so fillBuddy on the worker thread reads this
				// tslastread when it judges new friends.
				NotificationManager.setNewLastRelationUpdateTs(context, tslastread);
				updateBuddyThread.addResponse(jo);

				// relations counts every record in the page, not just friends, so a full page of
				// info updates still triggers another request.
				relations = friends == null ? 0 : friends.length();
				relations += infoUpdates == null ? 0 : infoUpdates.length();
				relations += bindUpdates == null ? 0 : bindUpdates.length();

				result.put("returnCode", RTN_SUCCESS);	

			} else if(json != null){
				int code = json.optInt("R");
				MyLog.e(String.format(
						"Error in MLBuddyDownloader.syncContacts http response: %s",
								response));
				result.put("returnCode", RTN_FAIL);
				MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
				return result;
			}
		} catch (JSONException e) {
			MyLog.e(String.format(
					"Error in MLBuddyDownloader.syncContacts http response: %s",
					response), e);
			result.put("returnCode", RTN_FAIL);
			MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
			return result;
		}
		result.put("relations",(long)relations);
		result.put("total", (long)total);
		result.put("timestamp", timestamp);
		MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
		return result;
	}
	
	/**
	 * Applies one page's friend records and returns the array length, which counts skipped records
	 * too. Relation codes fr, km, ik, req and req2 become BuddyEntry objects of type 1, 7, 6, 17
	 * and 16, collected and bulk-inserted together at the end. del, del2, rej and rej2 remove the
	 * buddy at once, blo and blo2 block it with flag true or false, and any other code is ignored.
	 */
	private static int processFriends(Context context, boolean triggeredByAlert,JSONArray friends, long timestamp) throws JSONException {
		int count;
		if (friends == null) {
			count = 0;
		} else {
			count = friends.length();
		}
		ArrayList<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
		long start = System.currentTimeMillis();
		MyLog.v(String.format("SyncContacts friends count %d", count));
		for (int i = 0; i < count; i++) {
			JSONObject oneObj = friends.getJSONObject(i);
			String accountName = JIDUtils.getFullSmtpName(oneObj.getString("username"));
			// Server records for these fixed system accounts are never stored. insertRobots is
			// called instead, and it inserts the fixed entries only while its preference flag is
			// unset.
			if ("114@xiaomi.com".equalsIgnoreCase(accountName) 
					|| "200@xiaomi.com".equalsIgnoreCase(accountName)
					|| "500@xiaomi.com".equalsIgnoreCase(accountName)
					|| "115@xiaomi.com".equalsIgnoreCase(accountName)) {
				insertRobots(context);
				continue;
			}

			String relationType = oneObj.getString("r");
			String action = oneObj.optString("ac");
			if ("ignore".equalsIgnoreCase(action)) {
				continue;
			}
			if(relationType.equalsIgnoreCase("fr") || relationType.equalsIgnoreCase("km") ||
					relationType.equalsIgnoreCase("ik") || relationType.equalsIgnoreCase("req") ||
					relationType.equalsIgnoreCase("req2")) {
				int type = 5;
				if(relationType.equalsIgnoreCase("fr")) {
					type = 1;
				} else if(relationType.equalsIgnoreCase("ik")) {
					type = 6;
				} else if(relationType.equalsIgnoreCase("km")) {
					type = 7;
				} else if(relationType.equalsIgnoreCase("req")) {
					type = 17;
				} else if(relationType.equalsIgnoreCase("req2")) {
					type = 16;
				}
				// fillBuddy returns null for the user's own account, which is then left out.
				BuddyEntry oneEntry = fillBuddy(oneObj, type,context);
				if (oneEntry != null) {
					buddies.add(oneEntry);
				}
			} else if (relationType.equalsIgnoreCase("del")
					|| relationType.equalsIgnoreCase("del2")
					|| relationType.equalsIgnoreCase("rej")
					|| relationType.equalsIgnoreCase("rej2")) {
				// Removal happens at once, before this page's new entries are bulk-inserted, so a
				// page that both adds and removes the same account ends with it inserted.
				WifiMessage.Buddy.remove(accountName, context);
			} else if (relationType.equalsIgnoreCase("blo")) {
				// 拉黑后视为一个特殊的好友处理
				BuddyEntry oneEntry = fillBuddy(oneObj, 14, context);
				WifiMessage.Buddy.blockUser(new BuddyEntryDetail(oneEntry), true, context);
			} else if (relationType.equalsIgnoreCase("blo2")) {
				// 拉黑后视为一个特殊的好友处理
				BuddyEntry oneEntry = fillBuddy(oneObj, 15, context);
				WifiMessage.Buddy.blockUser(new BuddyEntryDetail(oneEntry), false, context);
			}
		}
		// The alert and the bulk insert both receive the same list, once per page rather than once
		// per record.
		sendNewRelationAlert(context,buddies);
		MyLog.v("processFriends in memory costs......"+(System.currentTimeMillis() - start));
		WifiMessage.Buddy.bulkInsert(context, buddies, triggeredByAlert);
		MyLog.v("processFriends costs......"+(System.currentTimeMillis() - start));
		return count;
	}

	/**
	 * Does nothing for an empty list. Otherwise it hands the work to an IO task, so the caller
	 * returns before SixinManager is notified.
	 */
	public static void sendNewRelationAlert(final Context context,final List<BuddyEntry> buddyEntries) {
		if (buddyEntries.size() >= 1) {
			AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... params) {
					// the sixin manager takes the buddies as UserBuddy: their uuid and name
					List<UserBuddy> buddies = new ArrayList<UserBuddy>();
					for (BuddyEntry entry : buddyEntries) {
						UserBuddy buddy = new UserBuddy();
						buddy.setUuid(entry.getMiId());
						buddy.setName(entry.displayName);
						buddies.add(buddy);
					}
					SixinManager.getInstance()
							.onNewRelationAlert(context, buddies);
					return null;
				}
			});
		}
	}

	/**
	 * Sets newFriend and returns the same entry. newFriend becomes 1 only when all of these hold:
	 * the relation ts is at or after tslastread, referer is "auto", the type is 1 or 6, the
	 * account is not already cached, and one of its bound phone contact_values is in the contact
	 * cache's MD5 phone list. Otherwise a cached entry for the account, if any, supplies
	 * newFriend. For example, ts 500, tslastread 400 and a matching phone give 1; with tslastread
	 * 600 the existing value is kept.
	 */
	public static BuddyEntry newRelationInformation(Context context,long tslastread,BuddyEntry buddyEntry) {
		boolean isNewFriend = false;
		int relationType = buddyEntry.type;
		long ts = buddyEntry.relationTS;
		String refer = buddyEntry.referer;
		List<String> buddyAccountNameList = BuddyCache.getAccounts();

		// 通讯录手机号姓名匹配的通知 +
		if(ts >= tslastread &&  !TextUtils.isEmpty(refer) && refer.equalsIgnoreCase("auto") && (1 == relationType || 6 == relationType)) {
			List<String> phoneMD5s = ContactCache.getAllMd5Phones(true);
			ArrayList<BuddyEntry.ExternalIdSetting> externalIdSettings =  ProfileUtils.getBindedPhoneList(buddyEntry);
			if(!buddyAccountNameList.contains(buddyEntry.accountName) &&  externalIdSettings != null) {
				for(BuddyEntry.ExternalIdSetting externalIdSetting : externalIdSettings) {
					if(phoneMD5s.contains(externalIdSetting.contact_value)){
						isNewFriend = true;
					}
				}

			}

		}
		// 通讯录手机号姓名匹配的通知 -
		if(!isNewFriend) {
			if(buddyAccountNameList.contains(buddyEntry.accountName)) {
				BuddyEntry b = BuddyCache.getCachedBuddyEntryFromAccount(buddyEntry.accountName);
				if(b!=null)
					buddyEntry.newFriend = b.newFriend;
			}
		}else{
			buddyEntry.newFriend = 1;
		}

		// verifiedType is overwritten with the relation type on every path.
		buddyEntry.verifiedType = relationType;
		return buddyEntry;
	}
	
	/**
	 * Writes partial profile updates. Only keys present in a record go into the ContentValues, so
	 * absent fields keep their stored values. Records with an empty username, or with nothing to
	 * write, are skipped; the return value is still the array length.
	 */
	protected static int processInfoUpdates(JSONArray infoUpdates, Context context)
			throws JSONException {
		int count;
		if (infoUpdates == null) {
			count = 0;
		} else {
			count = infoUpdates.length();
		}
		if (infoUpdates != null) {
			MyLog.v(String.format("SyncContacts infoupdates count %d", infoUpdates.length()));
			for (int i = 0; i < infoUpdates.length(); i++) {
				JSONObject oneObj = infoUpdates.getJSONObject(i);
				String account = oneObj.getString("username");
				if(!TextUtils.isEmpty(account)) {
					account = JIDUtils.getFullSmtpName(account);
					ContentValues cv = new ContentValues();
					if (oneObj.has("icon")) {
						String icon = oneObj.optString("icon");
						// An empty icon is written, which clears the stored photo; a non-empty
						// value that is not a valid URL is dropped.
						if (TextUtils.isEmpty(icon) || CommonUtils.isValidUrl(icon)) {
							cv.put("photo_url", icon);
						}
					}
					if (oneObj.has("signature")) {
						String signature = oneObj.optString("signature");
						cv.put("signature", signature);
					}
					if (oneObj.has("v")) {
						cv.put("verified_type", oneObj.optInt("v", 0));
					}
					if (oneObj.has("nickname")) {
						String nickName = oneObj.getString("nickname");
						cv.put("display_name", nickName);
					}
					if (oneObj.has("comments")) {
						String comments = oneObj.optString("comments");
						cv.put("comments", comments);
					}
					if (cv.size() > 0) {
						WifiMessage.Buddy.updateBuddy(context, cv, account);
					}
				}
			}
		}
		return count;
	}
	
	/**
	 * Stores the phone and email MD5s of each record's contact_value, keyed by account. getMD5 is
	 * called with both the PH and EM tags on the same value, and each result is written only when
	 * non-empty, so one record can update one, both or neither column.
	 */
	protected static int processBindUpdates(JSONArray bindUpdates, Context context)
			throws JSONException {
		int count;
		if (bindUpdates == null) {
			count = 0;
		} else {
			count = bindUpdates.length();
		}
		MyLog.v(String.format("SyncContacts bindupdates count %d", count));
		if (bindUpdates != null) {
			for (int i = 0; i < bindUpdates.length(); i++) {
				JSONObject oneObj = bindUpdates.getJSONObject(i);
				String account = JIDUtils.getFullSmtpName(oneObj.getString("username"));

				String contactValue = oneObj.optString("contact_value", "");

				String phMd5 = CommonUtils.getMD5(contactValue,"PH");
				String emMd5 = CommonUtils.getMD5(contactValue,"EM");

				ContentValues cv = new ContentValues();
				if(!TextUtils.isEmpty(phMd5)){
					cv.put("phone_num_md5", phMd5);
				}
				if(!TextUtils.isEmpty(emMd5))
					cv.put("Email_md5", emMd5);
				if (cv.size() > 0) {
					WifiMessage.Buddy.updateBuddy(context, cv, account);
				}
			}
		}
		return count;
	}
	
	/**
	 * Builds a BuddyEntry of the given type from one friend record, or returns null for the user's
	 * own account. nickname and username are required; other fields default to empty or 0. As a
	 * side effect, a "fr" value containing LIKE can add a local message and notification. The
	 * entry is returned through newRelationInformation.
	 */
	private static BuddyEntry fillBuddy(JSONObject oneFriend, int type, Context context)
			throws JSONException {
		String myAccountName = XiaoMiJID.getInstance(context).getSmtpID();
		String uuid = oneFriend.getString("username");
		String accountName = JIDUtils.getFullSmtpName(uuid);
		if (accountName.equalsIgnoreCase(myAccountName)) {
			MyLog.v(String.format("联系人(%s)是本人，忽略", accountName));
			return null;
		}
		String nickName = oneFriend.getString("nickname");
		String contactValue = oneFriend.optString("contact_value", "");
		int verifiedType = oneFriend.optInt("v", 0);
		long relationTS = oneFriend.optLong("ts", 0);
		String relationSource = oneFriend.optString("source");
		String photoUrl = oneFriend.optString("icon");
		String comments = oneFriend.optString("comments");
		String signature = oneFriend.optString("signature");
		String sex = oneFriend.optString("sex");
		String school = oneFriend.optString("school");
		String company = oneFriend.optString("coorp");
		String referer = oneFriend.optString("referer");
		String msg = oneFriend.optString("msg");
		// {nn} in msg is replaced by comments, or by the nickname when comments is empty. For
		// example, "{nn} says hi" with empty comments and nickname Lee becomes "Lee says hi".
		if (!TextUtils.isEmpty(msg)) {
			msg = msg.replace("{nn}", (TextUtils.isEmpty(comments) ? nickName : comments));
		}

		String md5PhoneNum = CommonUtils.getMD5(contactValue,"PH");
		String md5Email = CommonUtils.getMD5(contactValue,"EM");
		
		String detailFriendRelation = oneFriend.optString("fr");
		if (detailFriendRelation.contains("LIKE")) {
			BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountName, context);
			boolean insertMsg = false;
			// The message is added only for an account already known locally. For type 1 the
			// stored detail relation must not already contain LIKE; for any other type a thread
			// row must exist for its buddy id. A brand-new account gets no message.
			if (be != null) {
				if (be.type == 1
						&& (TextUtils.isEmpty(be.detailFriendRelation) || !be.detailFriendRelation
								.contains("LIKE"))) {
					insertMsg = true;
				} else if (be.type != 1) {
					Cursor threadCursor = null;
					try {
						threadCursor = context.getContentResolver().query(
								WifiMessage.Threads.CONTENT_URI, new String[] { "_id" },
								"buddy_id=?",
								new String[] { String.valueOf(be.mBuddyId) }, null);
						if (threadCursor != null && threadCursor.getCount() > 0) {
							insertMsg = true;
						}
					} finally {
						if (threadCursor != null && !threadCursor.isClosed())
							threadCursor.close();
					}
				}
				if (insertMsg) {
					long now = System.currentTimeMillis();
					MessageData data = new MessageData(context.getString(R.string.like_message), true, false, 0, now, 
							now, be.mBuddyId, "", 0, 15, null, 0, 0, null, null, be.accountName);
					MessageDatabase.newSms(data, context);
					MLNotificationUtils.doNotify(
							new MLNotificationUtils.MLNotificationData(1,
									be.mBuddyId, be.displayName, context
											.getString(R.string.like_message), 1, true, true, true, true, context), context);
				}
			}
		}
		
		// The tslastread that syncContacts saved for the current page, compared with the relation
		// ts in newRelationInformation.
		long tslasread = NotificationManager.getNewLastRelationUpdateTs(context);
		BuddyEntry b = new BuddyEntry(md5PhoneNum, null, md5Email, type, accountName,
				nickName, photoUrl, contactValue, comments,detailFriendRelation,
				msg, verifiedType, relationTS, signature, sex, company, school,relationSource,"", referer);
		// Here accountType comes only from the two UUID checks: 3 or 4 when the respective check
		// matches, otherwise 0.
		if (BuddyEntry.isXiaoIceUUID(uuid)) {
			b.accountType = 3;
		} else if (BuddyEntry.isStarUUID(uuid)) {
			b.accountType = 4;//AccountType for star is 4 
		} else {
			b.accountType = 0;
		}

		return newRelationInformation(context,tslasread,b);

	}

	/**
	 * Seeds the fixed system entries the first time, or repairs a lost database.
	 * "pref_robots_added" is set only after bulkInsert returns, so if anything before it throws,
	 * the next call inserts again.
	 */
	public static void insertRobots(Context context) {
		if (!PreferenceUtils.getSettingBoolean(context, "pref_robots_added",
				false)) {
			// 如果不存在密书，那么一定全部不存在。因为只有第一次才插入。
			MyLog.v("insertRobots");
			String strMishuId = "114";
			// Each fixed entry uses type 114 and passes the same id as its first and third
			// constructor arguments.
			BuddyEntry mishuRobot = new BuddyEntry(strMishuId, null,
					strMishuId, 114, "114@xiaomi.com",
					context.getString(R.string.miliao_secretary_name),
					null, null, "", "", "", 0, 0, "", "F", "", "", "","");
			ArrayList<BuddyEntry> robots = new ArrayList<BuddyEntry>();
			robots.add(mishuRobot);

			// add sina customer
			String strSinaId = String.valueOf("200");
			String sinaAccount = JIDUtils.getFullSmtpName(strSinaId);
			String name = context.getString(MiliaoCustomerService.getDisplayNameId("200"));
			BuddyEntry sinaRobot = new BuddyEntry(strSinaId, null, strSinaId,
					114, sinaAccount,
					name, null, null, "", "", "", 0, 0,
					"", "F", "", "", "", "");
			robots.add(sinaRobot);

			// add 6ix secretary
			String SixinAccount = JIDUtils.getFullSmtpName("500");
			BuddyEntry sixinRobot = new BuddyEntry("500", null, "500",
					114, SixinAccount,
					context.getString(R.string.sixin_secretary_name), null,
					null, "", "", "", 0, 0, "", "F", "", "", "","");
			robots.add(sixinRobot);

			// add ppl secretary
			String pplAcount = JIDUtils.getFullSmtpName("501");
			BuddyEntry pplRobot = new BuddyEntry("501", null, "501",
					114, pplAcount,
					context.getString(R.string.ppl_secretary_name), null,
					null, "", "", "", 0, 0, "", "F", "", "", "","");
			robots.add(pplRobot);			

			// add subscribe robot
			String vipRobotId = "504";
			String vipRobotAccount = JIDUtils.getFullSmtpName(vipRobotId);
			BuddyEntry vipBe = new BuddyEntry(vipRobotId, null, vipRobotId,
					114, vipRobotAccount, 
					context.getString(R.string.settings_subcribe_switch),
					null, null, "", "", "", 0, 0, "", "F", "", "", "","");
			robots.add(vipBe);
			
			WifiMessage.Buddy.bulkInsert(context, robots, true);
			
			PreferenceUtils.setSettingBoolean(context, "pref_robots_added", true); 
		} else {
			// 数据库丢失，如果找不到小秘书，补回去并重新同步
			int buddyId = WifiMessage.Buddy.getBuddyIdFromAccount("114@xiaomi.com", context, false);
			// A missing first entry is taken as a lost database. The toast is posted to the global
			// handler because this can run on the worker thread, and relation ts -1 makes the sync
			// fetch everything. Clearing the flag means the nested syncContacts call reaches
			// insertRobots again and takes the first branch, inserting the entries without
			// recursing further.
			if (buddyId <= 0) {
				CommonApplication.getGlobalHandler().post(new Runnable() {
					public void run() {
						Toast.makeText(context, context.getString(R.string.db_recovery_tip), Toast.LENGTH_LONG).show();
					}
				});
				NotificationManager.setLastRelationTs(context, -1);
				PreferenceUtils.setSettingBoolean(context, "pref_robots_added", false);
				syncContacts(context, null, false);
			}	
		}
	}

	//insert archive robot
	public static void insertArchivedBuddy(Context context){
		// Unlike insertRobots there is no preference guard, so each call bulk-inserts the entry
		// again.
		ArrayList<BuddyEntry> robots = new ArrayList<BuddyEntry>();
		String strArchiveId = "503";
		String strArchiveAccount = JIDUtils.getFullSmtpName(strArchiveId);
		BuddyEntry archiveRobot = new BuddyEntry(strArchiveId,null,
				strArchiveId, 114, strArchiveAccount,
				context.getString(R.string.archive_robot_displayname),
				null, null, "", "", "", 0, 0, "", "F", "", "", "","");
		robots.add(archiveRobot);
		WifiMessage.Buddy.bulkInsert(context, robots, true);
	}

	/**
	 * Uses the application context; updateToDB is passed on as triggerRelationshipCallbacks.
	 */
	public static BuddyEntryDetail tryDownloadMyProfile(BuddyEntry basicEntry, 
			long lastUpdate, final boolean updateToDB) {
		final Context context = GlobalData.app();
		return tryDownloadMyProfile(context, basicEntry, lastUpdate, updateToDB); 
	}
	
	/**
	 * Fetches the user's own profile, sending the given lastUpdate timestamp. Returns null when no
	 * XiaoMiJID instance exists, the response is empty, the JSON is bad, "S" is not ok, or the
	 * server replies 304 for an unchanged profile.
	 */
	public static BuddyEntryDetail tryDownloadMyProfile(final Context context,
			BuddyEntry basicEntry, long lastUpdate, final boolean updateToDB) {
		BuddyEntryDetail detail = null;
		if (XiaoMiJID.getInstance(context) != null) {
			String myUUID = XiaoMiJID.getInstance(context).getUUID();
			String getUrl = String.format(XMConstants.GET_PROFILE, myUUID);
			try {
				List<NameValuePair> postBody = new ArrayList<NameValuePair>(1);

				postBody.add(new BasicNameValuePair("uuid", myUUID));
				postBody.add(new BasicNameValuePair("timestamp", Long
						.toString(lastUpdate)));

				String info = HttpHelper.httpRequest(GlobalData.app(),getUrl, postBody,
						new HttpV3GetProcessorMilink(null));

				if (!TextUtils.isEmpty(info)) {
					detail = parseBuddyEntryDetail(context, basicEntry, info, updateToDB);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return detail;
	}
	
	/**
	 * Fetches name cards for many entries in batches and returns the details found, or null for an
	 * empty input list. Nothing here removes from basicEntries, so ending the loop depends on
	 * getEarliestUpdateTime doing so. The tempBEArray and buddyIDs it fills are the batch that
	 * replies are matched against and the ids sent.
	 */
	public static ArrayList<BuddyEntryDetail> bulkDownloadBuddyEntriesDetail(
			final Context context, final ArrayList<BuddyEntry> basicEntries,
			final boolean updateToDB) {
		if (basicEntries.isEmpty())
			return null;

		String myID = XiaoMiJID.getInstance(context).getUUID();
		String url = String.format(XMConstants.BULK_GET_BUDDIES_NAMECARD, myID);
		ArrayList<BuddyEntryDetail> buddyEntryDetailArylist = new ArrayList<BuddyEntryDetail>();
		NameValuePair uuID = new BasicNameValuePair("uuid", myID);
		while (!basicEntries.isEmpty()) {
			StringBuilder buddyIDs = new StringBuilder();
			ArrayList<BuddyEntry> tempBEArray = new ArrayList<BuddyEntry>();
			long earliesTimeStamp = WifiMessage.Buddy
					.getEarliestUpdateTime(context, basicEntries,
							tempBEArray, buddyIDs);

			NameValuePair timeStamp = new BasicNameValuePair("timestamp",
					String.valueOf(earliesTimeStamp));
			NameValuePair friendIDs = new BasicNameValuePair("friendIds",
					buddyIDs.toString());
			List<NameValuePair> postArgs = new ArrayList<NameValuePair>();
			postArgs.add(uuID);
			postArgs.add(friendIDs);
			postArgs.add(timeStamp);
			try {
				String returnInfo = HttpHelper.httpRequest(GlobalData.app(),
						url, postArgs, new HttpV3GetProcessorMilink(null));
				JSONObject jsObj = new JSONObject(returnInfo);
				String result = jsObj.getString("S");
				if (result.equalsIgnoreCase("OK")) {
					// R equal to 304 means no card in this batch changed. Otherwise R is an array
					// of single-key objects, each mapping a UUID local part to a JSON string of
					// fields.
					if (304 != jsObj.optInt("R")) {
						JSONArray friendJSONAry = jsObj.getJSONArray("R");
						for (int i = 0; i < friendJSONAry.length(); i++) {
							JSONObject friend = friendJSONAry.getJSONObject(i);
							// Only the first key of each object is read. A matched entry is
							// removed from tempBEArray so it cannot match twice. A key with no
							// match leaves buddyEntryDetail null, and the NullPointerException
							// catch below then drops the rest of that batch's reply.
							String key = String.valueOf(friend.keys().next());
							BuddyEntryDetail buddyEntryDetail = null;
							Iterator<BuddyEntry> tempBEIter = tempBEArray
									.iterator();
							while (tempBEIter.hasNext()) {
								BuddyEntry tempBE = tempBEIter.next();
								if (key.equalsIgnoreCase(JIDUtils
										.getSmtpLocalPart(tempBE.accountName))) {
									buddyEntryDetail = new BuddyEntryDetail(
											tempBE);
									tempBEIter.remove();
									break;
								}
							}
							JSONObject detailInfoJSON = new JSONObject(
									friend.getString(key));
							if (detailInfoJSON.has("nickname")) {
								buddyEntryDetail.basicEntry.displayName = detailInfoJSON
										.getString("nickname");
							}
							if (detailInfoJSON.has("birthday")) {
								buddyEntryDetail.birthday = detailInfoJSON
										.getString("birthday");
							}
							if (detailInfoJSON.has("sex")) {
								buddyEntryDetail.basicEntry.sex = detailInfoJSON
										.getString("sex");
							}
							if (detailInfoJSON.has("city")) {
								buddyEntryDetail.basicEntry.location = detailInfoJSON
										.getString("city");
							}
							if (detailInfoJSON.has("school")) {
								buddyEntryDetail.basicEntry.school = detailInfoJSON
										.getString("school");
							}
							// relationSource is reset to "" when the reply has no source, while
							// the other fields keep their values when absent.
							buddyEntryDetail.basicEntry.relationSource = detailInfoJSON.optString("source");
							if (detailInfoJSON.has("coorp")) {
								buddyEntryDetail.basicEntry.company = detailInfoJSON
										.getString("coorp");
							}
							if (detailInfoJSON.has("intro")) {
								buddyEntryDetail.bio = detailInfoJSON
										.getString("intro");
							}
							if (detailInfoJSON.has("signature")) {
								buddyEntryDetail.basicEntry.signature = detailInfoJSON
										.getString("signature");
							}
							if (detailInfoJSON.has("icon")) {
								buddyEntryDetail
										.setBasicPhotoUrl(detailInfoJSON
												.getString("icon"));
							}
							if (detailInfoJSON.has("icon2")) {
								buddyEntryDetail
										.setMorePhotoUrl(detailInfoJSON
												.getString("icon2"));
							}
							if(detailInfoJSON.has("icon3")) {
								buddyEntryDetail.addMorePhotoUrl(detailInfoJSON
										.getString("icon3"));
							}
							if (detailInfoJSON.has("timestamp")) {
								buddyEntryDetail.lastUpdate = detailInfoJSON.getLong("timestamp");
							}
							buddyEntryDetailArylist.add(buddyEntryDetail);
						}
					}
				}
			} catch (JSONException e) {
				MyLog.v(e.toString());
			} catch(NullPointerException e) {
				MyLog.v(e.toString());
			}
		}
		
		// Update detail buddy table
		if (updateToDB && buddyEntryDetailArylist != null
				&& !buddyEntryDetailArylist.isEmpty()) {
			MyLog.v(String.format("推荐好友信息更新:%d个",
					buddyEntryDetailArylist.size()));
			WifiMessage.Buddy.bulkInsertDetailBuddy(buddyEntryDetailArylist,
					context);
		}
		return buddyEntryDetailArylist;
	}

	/**
	 * Same as the four-argument form with no code parameter.
	 */
	public static Pair<BuddyEntryDetail, Integer> tryDownloadBuddyDetail(
			BuddyEntry basicEntry, long lastUpdate, boolean triggerRelationshipCallbacks) {
		return tryDownloadBuddyDetail(basicEntry, lastUpdate, triggerRelationshipCallbacks, null);
	}

	/**
	 * Fetches one buddy's detail and returns it paired with 0, or null paired with an error code.
	 * E_BUDDY_NOT_FOUND is used when "S" is not ok. E_NETWORK_ERROR is used for an empty response,
	 * bad JSON, or a 304 reply, which parseBuddyEntryDetail turns into null. The code argument is
	 * sent only when non-empty.
	 */
	public static Pair<BuddyEntryDetail, Integer> tryDownloadBuddyDetail(
			BuddyEntry basicEntry, long lastUpdate, boolean triggerRelationshipCallbacks, String code) {
		final Context context = GlobalData.app();
		String myID = XiaoMiJID.getInstance(context).getUUID();
		String targetUUID = JIDUtils.getSmtpLocalPart(basicEntry.accountName);
		String getUrl = String.format(XMConstants.GET_BUDDY_DETAIL_WITH_TYPE_V3_7,
				myID, targetUUID);
		long startTime = System.currentTimeMillis();
		long k = System.currentTimeMillis();
		try {
			List<NameValuePair> postBody = new ArrayList<NameValuePair>(1);
			NameValuePair p = new BasicNameValuePair("uuid", myID);
			postBody.add(p);
			NameValuePair p1 = new BasicNameValuePair("friend", targetUUID);
			postBody.add(p1);
			NameValuePair p2 = new BasicNameValuePair("timestamp", Long
					.toString(lastUpdate));
			postBody.add(p2);

			if (!TextUtils.isEmpty(code)) {
				NameValuePair p3 = new BasicNameValuePair("code", code);
				postBody.add(p3);
			}

			String info = HttpHelper.httpRequest(GlobalData.app(), getUrl, postBody,
						new HttpV3GetProcessorMilink(null));
			long k1 = System.currentTimeMillis();
			if (TextUtils.isEmpty(info)) {
				return new Pair<BuddyEntryDetail, Integer>(null, E_NETWORK_ERROR);
			}
			else {
				JSONObject obj = new JSONObject(info);
				String result = obj.getString("S");
				if (!"ok".equalsIgnoreCase(result))
					return new Pair<BuddyEntryDetail, Integer>(null, E_BUDDY_NOT_FOUND);

				BuddyEntryDetail bed = parseBuddyEntryDetail(context, basicEntry, info, triggerRelationshipCallbacks);
				if(bed != null)
					return new Pair<BuddyEntryDetail, Integer>(bed, 0);
			}
		} catch (JSONException e) {
			MyLog.e(e);
		} 
		return new Pair<BuddyEntryDetail, Integer>(null, E_NETWORK_ERROR);
	}
	/**
	 * Parses a profile reply into a BuddyEntryDetail built around basicEntry, returning null when
	 * "S" is not ok or R is 304. Most fields are copied only when present, so absent ones keep the
	 * basicEntry's values. The detail is written with insertDetailBuddy when
	 * triggerRelationshipCallbacks is true on entry or a known relation code is found.
	 */
	protected static BuddyEntryDetail parseBuddyEntryDetail(Context context, BuddyEntry basicEntry, String info, boolean triggerRelationshipCallbacks) throws JSONException {
		String myID = XiaoMiJID.getInstance(context).getUUID();
		String targetUUID = JIDUtils.getSmtpLocalPart(basicEntry.accountName);
		BuddyEntryDetail entryDetail = new BuddyEntryDetail(
				basicEntry);
		JSONObject obj = new JSONObject(info);
		String result = obj.getString("S");
		if ("ok".equalsIgnoreCase(result)) {
			// 数据跟本地一样，不用更新
			if(obj.optInt("R")==304) 
			{
				return null;
			}
			JSONObject infoObj = obj.getJSONObject("R");
			String newNick = infoObj.optString("nickname"); 
			// A changed nickname on an entry of type 4 is also passed to updateNick on the
			// signed-in account, when one exists.
			if(!TextUtils.isEmpty(newNick) && !newNick.equals(entryDetail.basicEntry.displayName)){
				entryDetail.basicEntry.displayName=newNick;
				if(entryDetail.basicEntry.type== 4 && XiaoMiJID.hasAccount(context))
					XiaoMiJID.getInstance(context).updateNick(newNick);
			}
			// Customer-service accounts always get type 114, whatever relation the reply carries.
			// Other accounts map fr, ik, km, req, req2, blo, blo2, del and del2 to types 1, 6, 7,
			// 17, 16, 14, 15, 5 and 5, and each of these forces the database write below; unknown
			// codes change nothing.
			if(MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
				entryDetail.basicEntry.type = 114;
			} else if (infoObj.has("r")) {
				String relation = infoObj.getString("r");
				if (relation.equalsIgnoreCase("fr")) {
					entryDetail.basicEntry.type = 1;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("ik")) {
					entryDetail.basicEntry.type = 6;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("km")) {
					entryDetail.basicEntry.type = 7;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("req")) {
					entryDetail.basicEntry.type = 17;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("req2")) {
					entryDetail.basicEntry.type = 16;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("blo")) {
					entryDetail.basicEntry.type = 14;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("blo2")) {
					entryDetail.basicEntry.type = 15;
					triggerRelationshipCallbacks = true;
				} else if(relation.equalsIgnoreCase("del")
						||relation.equalsIgnoreCase("del2")) {
					entryDetail.basicEntry.type = 5;
					triggerRelationshipCallbacks = true;
				} 
			}
			
			if (infoObj.has("sex")) {
				entryDetail.basicEntry.sex = infoObj.getString("sex");
			}
			if (infoObj.has("city")) {
				entryDetail.basicEntry.location = infoObj.getString("city");
			}
			if (infoObj.has("birthday")) {
				entryDetail.birthday = infoObj.getString("birthday");
			}
			if (infoObj.has("school")) {
				entryDetail.basicEntry.school = infoObj
						.getString("school");
			}
			entryDetail.basicEntry.relationSource = infoObj.optString("source");
			if (infoObj.has("coorp")) {
				entryDetail.basicEntry.company = infoObj
						.getString("coorp");
			}
			if (infoObj.has("intro")) {
				entryDetail.bio = infoObj
						.getString("intro");
			}
			if (infoObj.has("signature")) {
				entryDetail.basicEntry.signature = infoObj
						.getString("signature");
			}
			if (infoObj.has("comment")) {
				entryDetail.basicEntry.comments = infoObj
						.getString("comment");
			}
			// These numeric fields are read only when present and non-empty, so an empty string
			// does not make getLong or getInt throw.
			if (infoObj.has("timestamp") && !TextUtils.isEmpty(infoObj.getString("timestamp"))) {
				entryDetail.lastUpdate = infoObj.getLong("timestamp");
			}
			if(infoObj.has("global")&& !TextUtils.isEmpty(infoObj.getString("global"))){
				entryDetail.global = infoObj.getInt("global");
			}
			if(infoObj.has("subscribed")&& !TextUtils.isEmpty(infoObj.getString("subscribed"))
					&& !MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)){
				entryDetail.basicEntry.subscribed = infoObj.getInt("subscribed");
			}
			if(infoObj.has("type")&& !TextUtils.isEmpty(infoObj.getString("type"))
					&& !MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)){
				// The UUID checks take priority over the server's type value, giving 4 or 3;
				// customer-service accounts keep their accountType.
				if (BuddyEntry.isStarUUID(JIDUtils
						.getSmtpLocalPart(entryDetail.basicEntry.accountName))) {
					entryDetail.basicEntry.accountType = 4;
				} else if(BuddyEntry.isXiaoIceUUID(JIDUtils
						.getSmtpLocalPart(entryDetail.basicEntry.accountName))) {
					entryDetail.basicEntry.accountType = 3;
				} else {
					entryDetail.basicEntry.accountType = infoObj.getInt("type");
				}
			}
			// bindupdates 触发的需要对 bindvalue 特殊处理
			String externalId = infoObj.optString("external_id", "");
			String contactValue = infoObj.optString("contact_value", "");

			BuddyEntry.ExternalIdSettings extSettings = 
					BuddyEntry.parseExternalIdSettingsFromBindValues(externalId);
			BuddyEntry.ExternalIdSettings cntSettings = 
					BuddyEntry.parseExternalIdSettingsFromBindValues(contactValue);

			HashSet<String> emailAndPhoneTypes = new HashSet<String>();
			emailAndPhoneTypes.add("EM");
			emailAndPhoneTypes.add("PH");

			for (String bindType : emailAndPhoneTypes) {
				if (!extSettings.containsExternalId(bindType)) {
					ArrayList<BuddyEntry.ExternalIdSetting> settingArray = (ArrayList) cntSettings.get(bindType);
					if (settingArray != null) {
						for (BuddyEntry.ExternalIdSetting setting : settingArray) {
							extSettings.addExternalId(setting);
						}
					}
				}
			}
			entryDetail.basicEntry.setBindValue(extSettings.toString());

			if (infoObj.has("icon")) {
				String avatarUrl = infoObj.getString("icon");
				if (TextUtils.isEmpty(avatarUrl) || CommonUtils.isValidUrl(avatarUrl)) {
					entryDetail.setBasicPhotoUrl(avatarUrl);
				}
			}
			if (infoObj.has("recommend")) {
				entryDetail.recommendReason = infoObj.getString("recommend");
			}
			if (infoObj.has("icon2")) {
				String moreAvatarUrl = infoObj.getString("icon2");
				entryDetail.setMorePhotoUrl(moreAvatarUrl);
			}
			if (infoObj.has("icon3")) {
				String moreAvatarUrl = infoObj.getString("icon3");
				entryDetail.addMorePhotoUrl(moreAvatarUrl);
			}
			if (infoObj.has("v")) {
				entryDetail.basicEntry.verifiedType = infoObj.getInt("v");
			}
			if (infoObj.has("hometown")) {
				entryDetail.hometown = infoObj.getString("hometown");
			}
			if (infoObj.has("industry")) {
				entryDetail.industry = infoObj.getString("industry");
			}
			if (infoObj.has("correlation")) {
				entryDetail.correlation = infoObj.getString("correlation");
			}
			if (infoObj.has("referer")) {
				entryDetail.basicEntry.referer = infoObj.getString("referer");
			}
			// Combines the basic photo and the icon2/icon3 URLs set above into the full photo
			// list.
			entryDetail.setAllPhotosUrls(entryDetail.basicEntry.photoUrl, entryDetail.getMorePhotoUrl());
			if(triggerRelationshipCallbacks)
				WifiMessage.Buddy.insertDetailBuddy(entryDetail, context);

			// 请求自己时，根据绑定手机号记录用户的地区信息
			if(myID.equals(targetUUID) && TextUtils.isEmpty(CommonUtils.getCountryISO(context)) &&
					!TextUtils.isEmpty(basicEntry.getBindValue())){
				BuddyEntry.ExternalIdSettings externalIdSettings = basicEntry.getExternalIdSettings();
				ArrayList<BuddyEntry.ExternalIdSetting> bindedPhones = 
						(ArrayList) externalIdSettings.get("PH");
				if(bindedPhones != null && !bindedPhones.isEmpty()){
					String countryISO = PhoneNumUtils.getCountryISOFromPhoneNum(bindedPhones.get(0).contact_value);
					if(!TextUtils.isEmpty(countryISO)){
						PreferenceUtils.setSettingString(context, "country", countryISO);
					}
				}
			}
			return entryDetail;
		}
		return null;
	}

	/**
	 * Error codes returned as the second element of tryDownloadBuddyDetail's Pair; success uses 0.
	 */
	public static int E_NETWORK_ERROR = 1;
	public static int E_BUDDY_NOT_FOUND = 2;

	/**
	 * Worker that writes downloaded relation pages to the database in arrival order. syncContacts
	 * feeds it through addResponse, then calls quit() and polls isFinished(). Each page is handled
	 * fully before its ts is saved with setLastRelationTs, so a later sync resumes after the last
	 * page that was written.
	 */
	public static class BuddyUpdateThread extends Thread {
		/**
		 * Pages waiting to be written. The queue is unbounded, so addResponse never blocks the
		 * downloading thread.
		 */
		private final LinkedBlockingQueue<JSONObject> buddyResponse = new LinkedBlockingQueue<JSONObject>();
		/**
		 * volatile because quit() runs on the syncing thread while run() reads the flag.
		 */
		private volatile boolean quit = false;
		private boolean finished = false;
		private final Context mContext;
		private final boolean mTriggerByAlert;
		public BuddyUpdateThread(Context context, boolean triggerByAlert) {
			mContext = context;
			mTriggerByAlert = triggerByAlert;
		}
		public void run() {
			// 退出前处理完队列中剩余的数据
			while(!quit || !buddyResponse.isEmpty()) {
				try {
					// After quit() the loop keeps taking pages until the queue is empty. If the
					// queue is already empty, the interrupt from quit() makes take() throw
					// InterruptedException, and the loop condition then ends the loop.
					JSONObject response = buddyResponse.take();
					if (response != null) {
						JSONArray friends = response.optJSONArray("friend");
						JSONArray infoUpdates = response.optJSONArray("infoupdate");
						JSONArray bindUpdates = response.optJSONArray("bindupdate");
						long timestamp = response.getLong("ts");
						MLBuddyDownloader.processFriends(mContext, mTriggerByAlert, friends, timestamp);
						MLBuddyDownloader.processInfoUpdates(infoUpdates, mContext);
						MLBuddyDownloader.processBindUpdates(bindUpdates, mContext);
						NotificationManager.setLastRelationTs(mContext, timestamp);
					}
				} catch (InterruptedException e) {
				} catch (JSONException e) {
					// JSON and runtime errors are logged and the worker moves on to the next page;
					// the failed page's ts is not saved.
					MyLog.e(e);
				} catch (RuntimeException e) {
					MyLog.e(e);
				}
			}
			// Set before notifyAll so the waiting loop in syncContacts sees it when woken.
			finished = true;
			synchronized (this) {
				notifyAll();
			}
		}

		public void addResponse(JSONObject response) {
			// null pages are dropped here, since LinkedBlockingQueue rejects null elements.
			if (response != null) {
				buddyResponse.add(response);
			}
		}
		
		public boolean isFinished() {
			return finished;
		}

		public void quit() {
			quit = true;
			interrupt();
		}
	}
}
