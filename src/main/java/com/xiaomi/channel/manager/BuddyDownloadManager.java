/*
 * Downloads contact relations, group lists, group details and user profiles from the server and
 * writes them into the local buddy and group tables. Contact sync fetches pages on the calling
 * thread and queues each page's result object to a BuddyUpdateThread. That worker applies friends,
 * info updates and bind updates to the database and advances the relation watermark, and the
 * caller must quit it and wait until it finishes. Group sync pages recursively by offset, deletes
 * dismissed or removed groups, bulk-inserts the rest and raises the group watermark. Profile and
 * buddy-detail downloads share parseBuddyEntryDetail, which copies server fields onto a passed-in
 * UserBuddy and can store it, and both syncs post progress as EventBus events.
 */
package com.xiaomi.channel.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.dao.MucInfoDao;
import com.xiaomi.channel.dao.UserBuddyDao;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the static singleton, sync state lives in local variables or in the worker thread
 * created per contact sync.
 */
public class BuddyDownloadManager {

	/**
	 * Error codes returned as the second element of tryDownloadBuddyDetail's Pair, where 0 means
	 * success.
	 */
	public static int E_NETWORK_ERROR = 1;
	public static int E_BUDDY_NOT_FOUND = 2;

	private static final String TAG = "BuddyDownloadManager";

	/**
	 * Sent as the count parameter. The contact loop fetches another page only while a page returns
	 * at least this many items, with friend, info-update and bind-update entries counted together.
	 */
	private static final int SYNC_CONTACTS_PAGE_SIZE = 100;
	public static final int SYNC_NEW_FRIEND_COMING = 0;

	/**
	 * Bind-type tags matched case-insensitively against bind_type in contact_value arrays; PH and
	 * EM select the phone and email hashes.
	 */
	public static final String BIND_TYPE_PHONE = "PH";
	public static final String BIND_TYPE_EMAIL = "EM";
	public static final String BIND_TYPE_ALIAS = "ALIAS";
	public static final String BIND_TYPE_ALIAS_UID = "ALIAS_UID";
	public static final String BIND_TYPE_FACEBOOK = "FB";
	public static final String BIND_TYPE_RENREN = "RE";
	public static final String BIND_TYPE_SINA_WEIBO = "SINA_WEIBO";
	public static final String BIND_TYPE_QQ = "OPEN_QQ";

	public static final int SYNC_MUC_PAGE_SIZE = 20;

	/**
	 * Created eagerly at class load, so getInstance needs no locking.
	 */
	private static BuddyDownloadManager sInstance = new BuddyDownloadManager();

	private BuddyDownloadManager() {
	}

	public static BuddyDownloadManager getInstance() {
		return sInstance;
	}

	/**
	 * Values stored under returnCode in the map built by the private syncContacts; the public
	 * syncContacts retries a page while it sees anything other than RTN_SUCCESS.
	 */
	public static long RTN_SUCCESS = 1;
	public static long RTN_FAIL = 2;

	public void syncContacts(final Context context) {
		syncContacts(context, false);
	}

	/**
	 * Runs the full sync on a network task thread so the caller is not blocked; the boolean result
	 * is dropped.
	 */
	public void syncContactsAsync(final Context context, final boolean isQuick) {
		AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				syncContacts(context, isQuick);
				return null;
			}
		});
	}

	/**
	 * Blocks until all pages have been fetched and the worker thread has drained its queue.
	 * Returns false when a page fails three attempts in a row.
	 */
	public boolean syncContacts(final Context context, boolean isQuick) {
		boolean rtn = true;

		// main thread insert robot to db
		RobotBuddyManager.insertRobots(context);

		long totalCount = 0;

		String uuid = MLAccount.getInstance().getUUID();
		// Starting watermark: each page requests changes since this value, and it moves to the
		// server's ts after every page.
		long timeStamp = WaterLevelManager.getLastRelationTs(context);
		long contacts = 0;
		String photoProperties = "v,icon,username,ts,r,nickname,comments,contact_type,contact_value,signature,msg,sex,school,coorp,source,referer";
		// Each page gets up to three attempts, and the first RTN_SUCCESS ends the retry loop.
		final long retryTimes = 3;
		long returnCode = RTN_FAIL;

		// Started before the first request so the database writes for one page overlap the
		// download of the next.
		BuddyUpdateThread updateBuddyThread = new BuddyUpdateThread(context);
		updateBuddyThread.start();
		do {
			HashMap<String, Long> result = null;
			for (int i = 0; i < retryTimes; ++i) {
				result = syncContacts(context, uuid, timeStamp, 0, SYNC_CONTACTS_PAGE_SIZE, "1,3,4,5,6", photoProperties, isQuick,updateBuddyThread);
				if(result == null){
					return false;
				}
				// A missing returnCode, as after an empty response, counts as failure and triggers
				// another attempt.
				returnCode = result.containsKey("returnCode") ? result.get("returnCode") : RTN_FAIL;
				if (RTN_SUCCESS == returnCode) {
					rtn = true;
					break;
				}
			}
			PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
			// After three failed attempts the whole sync stops, but pages already queued are still
			// applied because the code below quits the worker and waits for it.
			if (RTN_FAIL == returnCode) {
				rtn = false;
				MyLog.pe(PerfTestData
						.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
				break;
			}
			// contacts is this page's item count and decides whether another page is fetched;
			// timeStamp becomes the next since value.
			contacts = result.get("relations");
			timeStamp = result.get("timestamp");
			long total = result.get("total");
			// totalCount keeps the largest total seen, so progress is the share already consumed.
			// Example: totals 500 then 300 give 0, then floor(200 / 500 * 100) = 40.
			if (total > 0) {
				if (total > totalCount) {
					totalCount = total;
				}
				int progress = (int) Math
						.floor((totalCount - total) / (double)totalCount * 100);
				if (progress > 100)
					progress = 100;
				EventBus.getDefault().post(new MLEvent.BuddyDownloadProgressEvent(progress));
			}

		} while (contacts >= SYNC_CONTACTS_PAGE_SIZE);
		// set sqlite task quit && wait sqlite transaction finished;
		updateBuddyThread.quit();
		PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
		long ts = System.currentTimeMillis();
		// Polls in 500 ms slices. The worker's notifyAll wakes this wait early, and the timeout
		// covers a notify sent before the wait began.
		while (!updateBuddyThread.isFinished()) {
			try {
				synchronized (updateBuddyThread) {
					updateBuddyThread.wait(500);
				}
			} catch (InterruptedException ignored) {
			}
		}
		MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
		MyLog.v("the local process delayed " + (System.currentTimeMillis() - ts));

		// Posted even when the sync failed, so listeners always receive 100 at the end.
		EventBus.getDefault().post(new MLEvent.BuddyDownloadProgressEvent(100));

		return rtn;
	}

	/**
	 * 动态同步群列表
	 *
	 * @return 本次及后续分页同步的群数量
	 */

	public int syncMucInfo(Context context, String uuid, int offset,
			int pageSize, long water) {
		MyLog.v("BuddyDownloadManager syncMucInfo uuid == "+uuid + " offset == "+offset + " pageSize == "+pageSize + " water == "+water);
		int rtnCount = 0;

		// An empty uuid returns 0 without a request or a progress event.
		if (TextUtils.isEmpty(uuid)) {
			MyLog.e("BuddyDownloadManager syncMucInfo uuid is empty, return 0");
			return rtnCount;
		}

		String url = String.format(XMConstants.BIG_GROUP_GROUPS, uuid);
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("type", "manage"));
		parms.add(new BasicNameValuePair("offset", String.valueOf(offset)));
		parms.add(new BasicNameValuePair("limit", String.valueOf(pageSize)));
		parms.add(new BasicNameValuePair("uuid", uuid));
		// A negative water omits the parameter, and the same water value is passed on to every
		// recursive page.
		if(water >= 0){
			parms.add(new BasicNameValuePair("water", String.valueOf(water)));
		}

		long start = System.currentTimeMillis();
		String info = HttpHelper.httpRequest(context, url, parms,
				new HttpV3GetProcessorMilink(null));
		MyLog.v("BuddyDownloadManager syncMucInfo response : "+info);
		// An empty response is recorded as a failed pull and ends paging with 0 for this page.
		if (TextUtils.isEmpty(info)) {
			MiliaoProfile.getInstance().addRecord(
					"ml_2015_pullgrouplist",
					false,
					System.currentTimeMillis()
							- start);
			return rtnCount;
		}
		MiliaoProfile.getInstance().addRecord("ml_2015_pullgrouplist",
				true, System.currentTimeMillis() - start);
		List<MucInfo> needInsertDatas = new ArrayList<MucInfo>();

		// newWater starts at the stored group watermark and only moves up, so the stored value
		// never decreases.
		long currentWater = WaterLevelManager.getLastMucTs(context);

		long newWater = currentWater;

		int cnt = 0;
		try {
			JSONObject jsonObj = new JSONObject(info);
			// A non-zero code, missing data, cnt <= 0 or an empty list each return 0 before any
			// insert, watermark update or progress event.
			if (jsonObj.optInt("code", -1) != 0) {
				return rtnCount;
			}
			JSONObject dataObj = jsonObj.optJSONObject("data");
			if (dataObj == null) {
				return rtnCount;
			}
			// cnt is the server's total group count and bounds the recursive paging below.
			cnt =  dataObj.optInt("cnt");
			if (cnt <= 0) {
				return rtnCount;
			}
			String groups = dataObj.optString("list", "");
			if (TextUtils.isEmpty(groups)) {
				return rtnCount;
			}
			JSONArray groupList = new JSONArray(groups);
			if (groupList == null) {
				return rtnCount;
			}
			for (int i = 0; i < groupList.length(); i++) {
				JSONObject groupObj = groupList.optJSONObject(i);
				if (groupObj == null) {
					continue;
				}
				long lastModifyTime = groupObj
						.optLong("lastModifyTime");
				// lastModifyTime is read before the status check, so dismissed or removed groups
				// still raise the watermark.
				if (lastModifyTime > newWater) {
					newWater = lastModifyTime;
				}
				int mgStatus = groupObj
						.optInt("mgStatus");

				int groupStatus = groupObj
						.optInt("groupStatus");

				// 群已解散或已被移出
				if (groupStatus == 3 || mgStatus == -100) {
					MyLog.v("BuddyDownloadManager syncMucInfo MucInfoUtils.GROUP_STATUS.DISMISS || MucInfoUtils.GROUP_STATUS_REMOVED ");
					// The id passes through removeMucOrGroupTail before deletion. Deleted groups
					// still count toward rtnCount and therefore toward the next offset.
					String groupId = MucInfoUtils
							.removeMucOrGroupTail(groupObj
									.optString("groupId"));
					MucInfoBiz.deleteMuc(groupId);
					rtnCount ++;
					continue;
				}
				// The lookup uses the raw groupId, and the stored object is updated in place; a
				// new MucInfo is created only when none is stored.
				MucInfo mucInfo = MucInfoBiz.queryMucInfo(groupObj
						.optString("groupId"));
				if(mucInfo == null){
					mucInfo = new MucInfo();
				}
				mucInfo.updateByServerJSON(groupObj.toString());
				needInsertDatas.add(mucInfo);
				rtnCount++;
			}
		} catch (JSONException e) {
			// A parse error partway through the list keeps the groups already collected; they are
			// still inserted, counted and used for paging below.
			MyLog.e(e);
		}
		MyLog.v("BuddyDownloadManager syncMucInfo sync "+rtnCount +" mucs");
		// All kept groups of this page are written in one bulk insert.
		if (needInsertDatas.size() > 0) {
			MucInfoDao.getInstance().bulkInsert(needInsertDatas);
		}

		if (newWater > currentWater) {
			WaterLevelManager.setLastMucTs(context, newWater);
		}
		// notify the gui

		int progress = 0;
		if (cnt == 0) {
			progress = 0;
		} else {
			// Example: offset 20, 20 groups in this page and cnt 50 give floor(40 / 50 * 100) =
			// 80.
			progress = (int) Math.floor((double) (offset + rtnCount)
					/ (double) (cnt) * 100);
		}
		if (progress > 100) {
			progress = 100;
		}
		EventBus.getDefault().post(new MLEvent.MucSyncProgressEvent(progress));
		// If a page yields no items, paging stops so the same offset is not requested again.
		if (rtnCount > 0 && offset + rtnCount < cnt) {
			// Example: cnt 50 with pages of 20, 20 and 10 recurses at offsets 20 and 40, stops
			// when 40 + 10 reaches 50, and returns 50.
			rtnCount += syncMucInfo(context, uuid, offset + rtnCount, pageSize, water);
		}

		return rtnCount;

	}

	/**
	 * Returns null only when groupid or miId is empty. Otherwise it returns mucInfoIn, or a new
	 * MucInfo, updated from the server on success and unchanged after a network or parse failure.
	 */
	public MucInfo getGroupInfo(MucInfo mucInfoIn, final String groupid,
									   final String miId, boolean updateByWater, boolean isSearch, ArrayList<NameValuePair> otherArgs) {
		MucInfo mucInfo = mucInfoIn;
		if (TextUtils.isEmpty(groupid) || TextUtils.isEmpty(miId)) {
			MyLog.e("BuddyDownloadManager getGroupInfo groupid == " + groupid + " miId == " + miId);
			return null;
		}
		MyLog.v("BuddyDownloadManager getGroupInfo mucInfoIn == "+(mucInfoIn == null?"null":mucInfoIn.toString()));
		try {
			String gid = MucInfoUtils.removeMucOrGroupTail(groupid);
			String urlString = String.format(XMConstants.BIG_GROUP_INFO,
					miId, gid);
			if(mucInfo == null){
				mucInfo = new MucInfo();
			}
			// A caller-supplied otherArgs list is appended to, so after the call it also holds
			// uuid, gid and any search or water pairs.
			if(otherArgs == null){
				otherArgs = new ArrayList<NameValuePair>();
			}
			otherArgs.add(new BasicNameValuePair("uuid", miId));
			otherArgs.add(new BasicNameValuePair("gid", gid));
			if (isSearch) {
				otherArgs.add(new BasicNameValuePair("search", "1"));
			}
			long groupLastModifyTime = mucInfo.getFieldAsLong(
					"LastModifyTime", 0L);
			// The water pair is sent only when updateByWater is set and the group already has a
			// positive LastModifyTime.
			if (groupLastModifyTime > 0 && updateByWater) {
				otherArgs.add(new BasicNameValuePair("water",
						String.valueOf(groupLastModifyTime)));
			}

			long start = System.currentTimeMillis();
			String result = HttpHelper.httpRequest(GlobalData.app(),
					urlString, otherArgs, new HttpV3GetProcessorMilink(null));
			MyLog.e("BuddyDownloadManager getGroupInfo doHttpGetV3 result == "+result);

			if(!TextUtils.isEmpty(result)){
				JSONObject responseObj = new JSONObject(result);
				int code = responseObj.optInt("code",-1);
				if(code == 0){
					 JSONObject dataObj = responseObj.optJSONObject("data");
					if(dataObj != null){
						mucInfo.updateByServerJSON(dataObj);
					}
				}else if(code == 45001){
					// Sets group status 3, the value syncMucInfo treats as dismissed, and changes
					// nothing else on the object.
					mucInfo.putFieldValue("GroupStatus", 3);
				}
			} else {
				MiliaoProfile.getInstance().addRecord(
						"ml_2015_getgroupnamecard",
						false,
						System.currentTimeMillis() - start);
			}
		} catch (JSONException e) {
			MyLog.e("BuddyDownloadManager getGroupInfo : ",e);
		}
		return mucInfo;
	}


	 /**
	  * Fetches one relation page and hands the raw "R" object to updateBuddyThread; it does not
	  * write to the database itself. The map has "returnCode" and, on success, "relations",
	  * "total" and "timestamp". An empty response leaves returnCode unset and relations 0, which
	  * the caller treats as a failed attempt.
	  */
	 private  HashMap<String, Long> syncContacts(final Context context,String uuid ,
			long since, long until, long count, final String filter,
			String fields, boolean isQuick, BuddyUpdateThread updateBuddyThread) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		NameValuePair uuidNV = new BasicNameValuePair("uuid",uuid);
		parms.add(uuidNV);
		NameValuePair sinceNV = new BasicNameValuePair("since",String.valueOf(since));
		parms.add(sinceNV);
		// A zero until or count omits the parameter; the public sync passes until 0 and count 100.
		if(0 != until){
			NameValuePair untilNV = new BasicNameValuePair("until",String.valueOf(until));
			parms.add(untilNV);
		}
		if(0 != count){
			NameValuePair countNV = new BasicNameValuePair("count",String.valueOf(count));
			parms.add(countNV);
		}
		if(!TextUtils.isEmpty(filter)){
			NameValuePair filterNV = new BasicNameValuePair("filter",filter);
			parms.add(filterNV);
		}
		if(!TextUtils.isEmpty(fields)){
			NameValuePair fieldsNV = new BasicNameValuePair("fields",fields);
			parms.add(fieldsNV);
		}
		if(isQuick){
			NameValuePair quickNV = new BasicNameValuePair("quick","1");
			parms.add(quickNV);
		}
		int relationsDownloaded = 0;
		int total = 0;
		String info = "";
		long timestamp = 0;
		HashMap<String, Long> result = new HashMap<String, Long>();
		try {
			long start = System.currentTimeMillis();
			String url = String.format(XMConstants.SYNC_CONTACTS_URL,
					uuid);
			info = HttpHelper.httpRequest(GlobalData.app(), url, parms,
					new HttpV3GetProcessorMilink(null));
			PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
			JSONObject json = null;
			if(!TextUtils.isEmpty(info)){
				MiliaoProfile.getInstance().addRecord("ml_2015_pullsns", true,
						System.currentTimeMillis() - start);
				json = new JSONObject(info);
			}else{
				MiliaoProfile.getInstance().addRecord("ml_2015_pullsns", false,
						System.currentTimeMillis() - start);
			}

			// S must equal OK ignoring case, and any other S returns RTN_FAIL at once. A missing
			// S, R, total, ts or tslastread throws JSONException, which also returns RTN_FAIL.
			if (json != null && json.getString("S").equalsIgnoreCase("OK")) {
				JSONObject jobj = json.getJSONObject("R");
				total = jobj.getInt("total");
				JSONArray friends = jobj.optJSONArray("friend");
				JSONArray infoUpdates = jobj.optJSONArray("infoupdate");
				JSONArray bindUpdates = jobj.optJSONArray("bindupdate");
				timestamp = jobj.getLong("ts");
				long tslastread = jobj.getLong("tslastread");
				// tslastread is stored here on the fetching thread, before the worker processes
				// this page.
				WaterLevelManager.setNewLastRelationUpdateTs(context,tslastread);
				// From here on the worker reads the same object on its own thread, while this
				// method only counts its arrays.
				updateBuddyThread.addResponse(jobj);
				// relations sums all three arrays. A page of 60 friends and 40 info updates counts
				// as 100, so paging continues.
				relationsDownloaded += friends == null ? 0 : friends.length();
				relationsDownloaded += infoUpdates == null ? 0 : infoUpdates
						.length();
				relationsDownloaded += bindUpdates == null ? 0 : bindUpdates
						.length();
				result.put("returnCode", RTN_SUCCESS);
			} else if (json != null) {
				json.optInt("R");
				MyLog.e(String
						.format("Error in MLBuddyDownloader.syncContacts http response: %s",
								info));
				result.put("returnCode", RTN_FAIL);
				MyLog.pe(PerfTestData
						.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
				return result;
			}
		} catch (JSONException e) {
			MyLog.e(String
					.format("Error in BuddyDownloader.syncContacts http response: %s",
							info), e);
			result.put("returnCode", RTN_FAIL);
			MyLog.pe(PerfTestData
					.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
			return result;
		}
		result.put("relations", (long) relationsDownloaded);
		result.put("total", (long) total);
		result.put("timestamp", timestamp);
		MyLog.pe(PerfTestData
				.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
		return result;
	}
	 /**
	  * Returns null when there is no account uuid, the response is empty, a JSON error occurs, or
	  * parseBuddyEntryDetail returns null.
	  */
	 public UserBuddy tryDownloadMyProfile(UserBuddy basicEntry, long lastUpdate, boolean updateToDB) {
		 UserBuddy bed = null;
		 String myUUID = MLAccount.getInstance().getUUID();
		 MyLog.v("tryDownloadMyProfile myUUID="+myUUID);
		 if(!TextUtils.isEmpty(myUUID)){
			 String getUrl = String.format(XMConstants.GET_PROFILE, myUUID);
			 try {
				 List<NameValuePair> parms = new ArrayList<NameValuePair>(1);
				 parms.add( new BasicNameValuePair("uuid", myUUID));
				 // lastUpdate is sent as timestamp; tryDownloadMyProfileAsync sends 0.
				 parms.add( new BasicNameValuePair("timestamp",Long.toString(lastUpdate)));

				 String info = HttpHelper.httpRequest(GlobalData.app(),
						 getUrl, parms, new HttpV3GetProcessorMilink(null));
				 if(!TextUtils.isEmpty(info)){
					 bed = parseBuddyEntryDetail(basicEntry,info, updateToDB);
				 }

			 } catch (JSONException e) {
				 MyLog.e(e);
			 }
		 }

		 return bed;
	 }

	 public void tryDownloadMyProfileAsync() {
		 // The current user's row is read on the calling thread before the task starts. That
		 // object is then updated and stored from the background thread.
		 final UserBuddy me = UserBuddyBiz.getMeBuddy();
		 AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void>() {
			 @Override
			 protected Void doInBackground(Void... params) {
				 tryDownloadMyProfile(me, 0, true);
				 return null;
			 }
		 });
	 }
	 /**
	  * basicEntry must be non-null because its uuid builds the URL. The Integer is 0 on success,
	  * E_BUDDY_NOT_FOUND when S is not ok, and E_NETWORK_ERROR for an empty reply, a JSON error or
	  * a null parse result.
	  */
	 public Pair<UserBuddy, Integer> tryDownloadBuddyDetail(UserBuddy basicEntry, long lastUpdate, boolean updateDB, String code) {
		 Pair<UserBuddy, Integer> result = null;
		 String myID = MLAccount.getInstance().getUUID();
		 String targetUUID = String.valueOf(basicEntry.getUuid());

		 String getUrl = String.format(XMConstants.GET_BUDDY_DETAIL_WITH_TYPE_V3_7, myID,targetUUID);
		 try {
			 List<NameValuePair> parms = new ArrayList<NameValuePair>(1);
			 NameValuePair uuidNV = new BasicNameValuePair("uuid",myID);
			 parms.add(uuidNV);
			 NameValuePair friendNV = new BasicNameValuePair("friend",targetUUID);
			 parms.add(friendNV);
			 NameValuePair timestampNV = new BasicNameValuePair("timestamp",Long.toString(lastUpdate));
			 parms.add(timestampNV);
			 // The code pair is added only when code is non-empty.
			 if (! TextUtils.isEmpty(code)) {
				 NameValuePair codeNV = new BasicNameValuePair("code",code);
				 parms.add(codeNV);
			 }
			 String info = HttpHelper.httpRequest(GlobalData.app(),
					 getUrl, parms, new HttpV3GetProcessorMilink(null));
			 if(TextUtils.isEmpty(info)){
				 return new Pair<UserBuddy, Integer>(null,E_NETWORK_ERROR);
			 }

			 JSONObject json = new JSONObject(info);
			 if (json != null) {
				 String S = json.getString("S");
				 if(! "ok".equalsIgnoreCase(S)){
					 return new Pair<UserBuddy, Integer>(null,E_BUDDY_NOT_FOUND);
				 }
			 }
			 // The reply is parsed again here. Since S is already known to be ok, a null result
			 // means R was the number 304.
			 UserBuddy bed = parseBuddyEntryDetail(basicEntry,info, updateDB);
			 if(bed != null){
				 result = new Pair<UserBuddy, Integer>(bed,0);
			 }else{
				 result = new Pair<UserBuddy, Integer>(null,E_NETWORK_ERROR);
			 }

		 } catch (JSONException e) {
			 MyLog.e(e);
			 result = new Pair<UserBuddy, Integer>(null,E_NETWORK_ERROR);
		 }

		 return result;
	 }

	 /**
	  * Mutates basicEntry in place and returns it, or returns null when S is not ok or R is the
	  * number 304. A JSONException from a required key reaches the caller.
	  */
	 private static UserBuddy parseBuddyEntryDetail(UserBuddy basicEntry,String info, boolean updateToDB) throws JSONException {
		 JSONObject json = new JSONObject(info);
		 String S = json.getString("S");
		 if ("ok".equalsIgnoreCase(S)) {
			 // optInt on an object R yields 0, so only a numeric 304 stops here.
			 if(json.optInt("R") == 304){
				 return null;
			 }
			 JSONObject infoObj = json.getJSONObject("R");


			 String newNick = infoObj.optString("nickname");
			 if (!TextUtils.isEmpty(newNick) && !newNick.equals(basicEntry.getName())) {
				 basicEntry.setName(newNick);
				 if (basicEntry.getType() == 100 && MLAccount.hasAccount()) {
				 }
			 }

			 // Robots are always typed 101, and any r relation is ignored for them.
			 if (RobotBuddyManager.isRobot(basicEntry.getUuid())) {
				 basicEntry.setType(101);
			 } else {
				 // Each recognised relation string sets a type number and forces a database write,
				 // even when the caller passed updateToDB false. Unknown strings leave the type
				 // and the flag unchanged. Example: r "req2" gives type 7 and a write.
				 if (infoObj.has("r")) {
					 String relation = infoObj.getString("r");
					 if (relation.equalsIgnoreCase("fr")) {
						 basicEntry.setType(1);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("ik")) {
						 basicEntry.setType(5);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("km")) {
						 basicEntry.setType(6);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("req")) {
						 basicEntry.setType(8);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("req2")) {
						 basicEntry.setType(7);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("blo")) {
						 basicEntry.setType(3);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("blo2")) {
						 basicEntry.setType(4);
						 updateToDB = true;
					 } else if (relation.equalsIgnoreCase("del") || relation.equalsIgnoreCase("del2")) {
						 basicEntry.setType(0);
						 updateToDB = true;
					 }
				 }
			 }


			 // Optional keys overwrite a field only when present. source is the exception: it is
			 // always set and becomes empty when absent.
			 if (infoObj.has("sex"))
				 basicEntry.setSex(infoObj.getString("sex"));
			 if (infoObj.has("city"))
				 basicEntry.setLocation(infoObj.getString("city"));
			 if (infoObj.has("birthday"))
				 basicEntry.setBirthday(infoObj.getString("birthday"));
			 if (infoObj.has("school"))
				 basicEntry.setSchool(infoObj.getString("school"));
			 basicEntry.setSource(infoObj.optString("source"));
			 if (infoObj.has("coorp"))
				 basicEntry.setCompany(infoObj.getString("coorp"));
			 if (infoObj.has("intro"))
				 basicEntry.setIntroduction(infoObj.getString("intro"));
			 if (infoObj.has("signature"))
				 basicEntry.setSignature(infoObj.getString("signature"));
			 if (infoObj.has("comment"))
				 basicEntry.setComments(infoObj.getString("comment"));

			 // The timestamp is checked as a string first, so an empty value is skipped rather
			 // than passed to getLong.
			 if (infoObj.has("timestamp") && !TextUtils.isEmpty(infoObj.getString("timestamp"))) {
				 basicEntry.setUserInfoTS(infoObj.getLong("timestamp"));
			 }
			 // The server's account type applies only to non-robots, and the isStarUUID and
			 // isXiaoIceUUID checks override it with 4 and 3.
			 if (infoObj.has("type")
					 && !TextUtils.isEmpty(infoObj.getString("type"))
					 && !RobotBuddyManager.isRobot(basicEntry.getUuid())) {

				 if (UserBuddy.isStarUUID(basicEntry.getUuid()))
					 basicEntry.setAccountType(4);
				 else if (UserBuddy.isXiaoIceUUID(basicEntry.getUuid()))
					 basicEntry.setAccountType(3);
				 else
					 basicEntry.setAccountType(infoObj.getInt("type"));
			 }

			 String externalId = infoObj.optString(
					 "external_id", "");
			 String contactValue = infoObj.optString(
					 "contact_value", "");

			 // external_id is the base set. contact_value supplies phone and email entries only
			 // for those bind types that external_id lacks.
			 UserBuddy.ExternalIdInfos extSettings = parseExternalIdInfos(externalId);
			 UserBuddy.ExternalIdInfos cntSettings = parseExternalIdInfos(contactValue);

			 HashSet<String> emailAndPhoneTypes = new HashSet<String>();

			 emailAndPhoneTypes.add(BuddyDownloadManager.BIND_TYPE_EMAIL);
			 emailAndPhoneTypes.add(BuddyDownloadManager.BIND_TYPE_PHONE);

			 // 外部绑定里没有邮箱或手机时，用联系方式里的补上
			 Iterator<String> iter = emailAndPhoneTypes.iterator();
			 while (iter.hasNext()) {
				 String bindType = iter.next();
				 if (extSettings.containsExternalId(bindType) == false) {
					 ArrayList<UserBuddy.ExternalIdInfo> settingArray = cntSettings
							 .get(bindType);
					 if (settingArray != null) {
						 for (UserBuddy.ExternalIdInfo setting : settingArray) {
							 extSettings.addExternalId(setting);
						 }
					 }
				 }
			 }
			 basicEntry.setExternalIdInfos(extSettings);


			 // An empty icon clears the avatar; a non-empty one is kept only if
			 // CommonUtils.isValidUrl accepts it.
			 if (infoObj.has("icon")) {
				 String avatarUrl = infoObj.getString("icon");
				 if (TextUtils.isEmpty(avatarUrl) || CommonUtils.isValidUrl(avatarUrl)) {
					 basicEntry.setAvatarUrl(avatarUrl);
				 }
			 }

			 if (infoObj.has("recommend"))
				 basicEntry.setRecommend(infoObj.getString("recommend"));
			 // icon2 is applied before icon3 is added, so icon3 is added after whatever
			 // setMoreAvatarUrls stored.
			 if (infoObj.has("icon2")) {
				 String moreAvatarUrl = infoObj.getString("icon2");
				 basicEntry.setMoreAvatarUrls(moreAvatarUrl);
			 }
			 if (infoObj.has("icon3")) {
				 basicEntry.addMoreAvatarUrls(infoObj.getString("icon3"));
			 }
			 if(infoObj.has("v")){
				 basicEntry.setVerifiedType(infoObj.getInt("v"));
			 }
			 if(infoObj.has("hometown")){
				 basicEntry.setHometown(infoObj.getString("hometown"));
			 }
			 if(infoObj.has("industry")){
				 basicEntry.setIndustry(infoObj.getString("industry"));
			 }
			 if(infoObj.has("correlation")){
				 basicEntry.setCorrelation(infoObj.getString("correlation"));
			 }
			 if(infoObj.has("referer")){
				 basicEntry.setReferer(infoObj.getString("referer"));
			 }
			 // The insert uses the flag as possibly raised by the relation mapping, and runs after
			 // every field is applied.
			 if (updateToDB) {
				 UserBuddyDao.getInstance().insert(basicEntry);
			 }
		 } else {
			 basicEntry = null;
		 }
		 return basicEntry;
	 }

	/**
	 * Groups entries by bind type, keeping server order within each type. Empty input gives an
	 * empty collection, and a JSON error stops at the bad element while keeping the earlier ones.
	 */
	private static UserBuddy.ExternalIdInfos parseExternalIdInfos(String binds) {
		UserBuddy.ExternalIdInfos infos = new UserBuddy.ExternalIdInfos();
		if (!TextUtils.isEmpty(binds)) {
			try {
				JSONArray ja = new JSONArray(binds);
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jo = ja.getJSONObject(i);
					UserBuddy.ExternalIdInfo info = parseExternalIdInfo(jo);
					ArrayList<UserBuddy.ExternalIdInfo> bindValues = infos.get(info.bindType);
					if (bindValues == null)
						bindValues = new ArrayList<UserBuddy.ExternalIdInfo>();
					bindValues.add(info);
					infos.put(info.bindType, bindValues);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return infos;
	}

	/**
	 * bind_type is read first with getString. When it is missing, the exception is logged and the
	 * remaining fields keep their defaults.
	 */
	private static UserBuddy.ExternalIdInfo parseExternalIdInfo(JSONObject jo) {
		UserBuddy.ExternalIdInfo info = new UserBuddy.ExternalIdInfo();
		if (jo != null) {
			try {
				info.bindType = jo
						.getString("bind_type");
				info.id = jo
						.optString("contact_value",
								"");
				info.nickname = jo.optString("name",
						"");
				info.avatarUrl = jo
						.optString("url", "");
				info.binded = jo.optBoolean(
						"binded", false);
				info.flags  = jo.optInt(
						"flags", 0);
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		return info;
	}

	 /**
	  * Returns null for the account's own uuid. username and nickname are required and throw
	  * JSONException when missing; the other keys default to empty or 0.
	  */
	 private static UserBuddy fillBuddy(JSONObject oneFriend, int type,
			Context context) throws JSONException {

		String myUUID = MLAccount.getInstance().getUUID();

		String uuid = oneFriend.getString("username");
		if (uuid.equalsIgnoreCase(myUUID)) {//不同步本人信息
			MyLog.v(String.format("联系人(%s)是本人，忽略", uuid));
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
		// {nn} in msg becomes the comments, or the nickname when comments is empty. Example:
		// nickname abc, no comments and msg "{nn} joined" give "abc joined".
		if (!TextUtils.isEmpty(msg))
			msg = msg.replace("{nn}",
					TextUtils.isEmpty(comments) ? nickName : comments);

		// 这里不管是什么类型都把Md5存了
		String md5PhoneNum = getMD5(contactValue, BIND_TYPE_PHONE);
		String md5Email = getMD5(contactValue, BIND_TYPE_EMAIL);
		String detailFriendRelation = oneFriend.optString("fr");
		long tslasread = WaterLevelManager.getNewLastRelationUpdateTs(context);
		UserBuddy b = new UserBuddy();
		b.setType(type);
		b.setVerifiedType(verifiedType);
		b.setUuid(uuid);
		b.setName(nickName);
		b.setSex(sex);
		b.setCompany(company);
		b.setSchool(school);
		b.setRelationMsg(msg);
		b.setRelationTS(relationTS);
		b.setComments(comments);
		b.setSignature(signature);
		b.setSource(relationSource);
		b.setAvatarUrl(photoUrl);
		b.setPhoneNumberMD5(md5PhoneNum);
		b.setEmailMD5(md5Email);
		b.setReferer(referer);
		b.setDetailFriendType(detailFriendRelation);
		// Account type 3 or 4 comes from these uuid checks; every other uuid gets 0.
		if(UserBuddy.isXiaoIceUUID(uuid)){
			b.setAccountType(3);
		}else if(UserBuddy.isStarUUID(uuid)){
			b.setAccountType(4);
		}else{
			b.setAccountType(0);
		}
		return newRelationInformation(context, tslasread, b);
	}

	 /**
	  * Returns the contact_value of the first element whose bind_type matches md5Type, ignoring
	  * case. Returns null for empty input, for no match, or for a JSON error before a match.
	  */
	 private static String getMD5(String contactValue, String md5Type) {
		 String md5 = null;
		 if (!TextUtils.isEmpty(contactValue)) {
			 try {
				 JSONArray differentTypeOfMD5s = new JSONArray(contactValue);
				 for (int i = 0; i < differentTypeOfMD5s.length(); i++) {
					 JSONObject md5Value = differentTypeOfMD5s.getJSONObject(i);
					 String bindType = md5Value.getString("bind_type");
					 if (bindType.equalsIgnoreCase(md5Type))
						 return md5Value.getString("contact_value");
				 }
			 } catch (JSONException e) {
				 return md5;
			 }
		 }
		 return md5;
	 }

	private static UserBuddy newRelationInformation(final Context context,
			final long tslastread, final UserBuddy buddyEntry) {
		buddyEntry.getRelationTS();
		buddyEntry.getReferer();
		buddyEntry.getType();
		return buddyEntry;
	}

	/**
	 * Returns the array length, including entries skipped for an empty uuid, a robot or an ignore
	 * action.
	 */
	private static int processFriends(Context context, JSONArray friends,
			long timestamp) throws JSONException {
		int count = friends == null ? 0 : friends.length();
		ArrayList<UserBuddy> buddies = new ArrayList<UserBuddy>();
		long costs = System.currentTimeMillis();
		MyLog.v(String.format("syncContacts friends count %d", count));
		for (int i = 0; i < count; i++) {
			JSONObject oneObj = friends.getJSONObject(i);
			String uuid = oneObj.getString("username");
			if(TextUtils.isEmpty(uuid)){
				continue;
			}
			// A robot entry reinserts the robot rows instead of storing the server copy.
			if (RobotBuddyManager.isRobot(uuid)) {
				RobotBuddyManager.insertRobots(context);
				continue;
			}
			String relationType = oneObj.getString("r");
			String action = oneObj.optString("ac");
			if ("ignore".equalsIgnoreCase(action)) {
				continue;
			}
			// These five relations are stored as buddies with fr 1, ik 5, km 6, req 8 and req2 7,
			// the same numbers parseBuddyEntryDetail uses.
			if (relationType.equalsIgnoreCase("fr")
					|| relationType.equalsIgnoreCase("km")
					|| relationType.equalsIgnoreCase("ik")
					|| relationType.equalsIgnoreCase("req")
					|| relationType.equalsIgnoreCase("req2")) {

				int type = 0;
				if (relationType.equalsIgnoreCase("fr")) {
					type = 1;
				} else if (relationType.equalsIgnoreCase("ik")) {
					type = 5;
				} else if (relationType.equalsIgnoreCase("km")) {
					type = 6;
				} else if (relationType.equalsIgnoreCase("req")) {
					type = 8;
				} else if (relationType.equalsIgnoreCase("req2")) {
					type = 7;
				}
				UserBuddy oneEntry = fillBuddy(oneObj, type, context);
				if (oneEntry != null) {
					buddies.add(oneEntry);
				}
			} else if (relationType.equalsIgnoreCase("del")
					|| relationType.equalsIgnoreCase("del2")
					|| relationType.equalsIgnoreCase("rej")
					|| relationType.equalsIgnoreCase("rej2")) {
				// Deleted or rejected relations remove the local row at once, before the bulk
				// insert of the kept entries.
				UserBuddyBiz.deleteByUUID(uuid);
			} else if (relationType.equalsIgnoreCase("blo")) {
				// Blocked entries are built with type 3 or 4 and handed to
				// UserBuddyBiz.blockUserBuddy one at a time. Relation strings not listed in these
				// branches are ignored.
				UserBuddy oneEntry = fillBuddy(oneObj,
						3, context);
				UserBuddyBiz.blockUserBuddy(oneEntry);

			} else if (relationType.equalsIgnoreCase("blo2")) {
				UserBuddy oneEntry = fillBuddy(oneObj,
						4, context);
				UserBuddyBiz.blockUserBuddy(oneEntry);
			}
		}
		MyLog.v("processFriends in memory costs......"+(System.currentTimeMillis() - costs));
		// One bulk insert per page for all the friend entries collected above.
		UserBuddyDao.getInstance().bulkInsert(buddies);
		MyLog.v("processFriends costs......" + (System.currentTimeMillis() - costs));
		return count;
	}

	/**
	 * Updates only buddies already stored, and a non-numeric uuid or lookup error is logged and
	 * skipped. Returns the array length, skipped entries included.
	 */
	protected static int processInfoUpdates(JSONArray infoUpdates,
			Context context) throws JSONException {
		int count = infoUpdates == null ? 0 : infoUpdates.length();
		if (infoUpdates != null) {
			MyLog.v(String.format("syncContacts infoupdates count %d",
					infoUpdates.length()));
			for (int i = 0; i < infoUpdates.length(); i++) {
				JSONObject oneObj = infoUpdates.getJSONObject(i);
				String uuid = oneObj.getString("username");
				if(TextUtils.isEmpty(uuid)){
					continue;
				}
				UserBuddy user = null;
				try {
					long uuidLong = Long.parseLong(uuid);
					user = UserBuddyBiz.getUserBuddyByUUID(uuidLong);
					if (user == null) {
						continue;
					}
				} catch (Exception e) {
					MyLog.e(e);
					continue;
				}
				// Same avatar rule as parseBuddyEntryDetail: an empty value clears it, and a
				// non-empty one must pass isValidUrl.
				if (oneObj.has("icon")) {
					String icon = oneObj.optString("icon");
					if (TextUtils.isEmpty(icon) || CommonUtils.isValidUrl(icon)) {
						user.setAvatarUrl(icon);
					}
				}
				if (oneObj.has("signature"))
					user.setSignature(oneObj
							.optString("signature"));
				if (oneObj.has("v"))
					user.setVerifiedType(oneObj.optInt("v", 0));
				if (oneObj.has("nickname"))
					user.setName(oneObj
							.getString("nickname"));
				if (oneObj.has("comments"))
					user.setComments(oneObj
							.optString("comments"));
				// Each changed buddy is written with its own update call.
				UserBuddyDao.getInstance().update(user);
			}
		}
		return count;
	}

	/**
	 * Updates stored hashes for existing buddies only. A hash is replaced only when contact_value
	 * carries one for that type, so a missing type keeps the old value.
	 */
	protected static int processBindUpdates(JSONArray bindUpdates,
			Context context) throws JSONException {
		int count = bindUpdates == null ? 0 : bindUpdates.length();
		MyLog.v(String.format("syncContacts bindupdates count %d", count));
		if (bindUpdates != null) {
			for (int i = 0; i < bindUpdates.length(); i++) {
				JSONObject oneObj = bindUpdates.getJSONObject(i);
				String uuid = oneObj.getString("username");
				if(TextUtils.isEmpty(uuid)){
					continue;
				}
				UserBuddy user = null;
				try {
					long uuidLong = Long.parseLong(uuid);
					user = UserBuddyBiz.getUserBuddyByUUID(uuidLong);
					if (user == null) {
						continue;
					}
				} catch (Exception e) {
					continue;
				}
				String contactValue = oneObj
						.optString("contact_value", "");
				String phMd5 = getMD5(contactValue, BIND_TYPE_PHONE);
				String emMd5 = getMD5(contactValue, BIND_TYPE_EMAIL);
				if (!TextUtils.isEmpty(phMd5))
					user.setPhoneNumberMD5(phMd5);
				if (!TextUtils.isEmpty(emMd5))
					user.setEmailMD5(emMd5);
				UserBuddyDao.getInstance().update(user);
			}
		}
		return count;
	}

	/**
	 * Single consumer of the page queue filled by addResponse. It applies pages in arrival order
	 * and advances the relation watermark after each page it finishes.
	 */
	public static class BuddyUpdateThread extends Thread {
		/**
		 * Created without a capacity limit, so add on the fetching thread does not wait for the
		 * worker.
		 */
		private final LinkedBlockingQueue<JSONObject> buddyResponse = new LinkedBlockingQueue<JSONObject>();
		/**
		 * Volatile because the fetching thread sets it and the run loop reads it.
		 */
		private volatile boolean quit = false;
		private boolean finished =false;
		private final Context context;

		public BuddyUpdateThread(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			// Keeps draining after quit until the queue is empty, so every page queued before quit
			// is still applied.
			while (!quit || !buddyResponse.isEmpty()) {
				try {
					// take blocks while the queue is empty. The interrupt from quit wakes it with
					// InterruptedException, and then the loop condition is checked again.
					JSONObject response = buddyResponse.take();
					if (response == null)
						continue;
					JSONArray friends = response.optJSONArray("friend");
					JSONArray infoUpdates = response.optJSONArray("infoupdate");
					JSONArray bindUpdates = response.optJSONArray("bindupdate");
					// ts is required: a page without it is logged and skipped without touching the
					// database or the watermark.
					long timestamp = response.getLong("ts");
					// The watermark is written only after all three processors return. A page that
					// throws leaves it at the previous page's ts, so the next sync requests again
					// from there.
					processFriends(context, friends, timestamp);
					processInfoUpdates(infoUpdates, context);
					processBindUpdates(bindUpdates, context);
					// update ts
					WaterLevelManager.setLastRelationTs(context, timestamp);
				} catch (InterruptedException ignored) {
					/*interrupt*/
				} catch (JSONException e) {
					MyLog.e(e);
				} catch (RuntimeException e) {
					MyLog.e(e);
				}
			}
			// Set before notifyAll, which wakes the thread waiting in syncContacts on this same
			// monitor.
			finished = true;
			synchronized (BuddyUpdateThread.this) {
				notifyAll();
			}
		}

		/**
		 * Called from the fetching thread, and null is dropped so the queue never holds it.
		 */
		public void addResponse(JSONObject response) {
			if (response != null)
				buddyResponse.add(response);
		}

		public boolean isFinished() {
			return finished;
		}

		/**
		 * Sets the flag before interrupting, so a take woken by the interrupt sees quit at the
		 * next loop check.
		 */
		public void quit() {
			quit = true;
			interrupt();
		}
	}
}
