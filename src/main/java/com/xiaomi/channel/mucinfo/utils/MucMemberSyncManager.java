/*
 * Fetches group members from the server over HTTP and stores them in the local member tables. Two
 * event-bus subscribers take a group-sync event or a single-member event on a background thread
 * and hand it to an AsyncTask run through AsyncTaskUtils. That task then calls one of the blocking
 * fetch methods. Incremental sync is driven by a watermark: the request sends the local value, and
 * the server's "maxmut" is saved as the group's member update time when it is larger. The set
 * mDoSyncingGroupId is shared by all incremental tasks so each group has at most one such sync
 * running. The subscribers receive events only after registerEventBus has been called on the
 * singleton.
 */
package com.xiaomi.channel.mucinfo.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.dao.MucMemberDao;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MucMemberSyncManager implements IEventBus  {
	 private static final String TAG = "MucMemberSyncManager";

	 /**
	  * URL templates: the first %s is the caller's UUID and the second is the group id with its
	  * muc/group tail removed.
	  */
	 public static final String BIG_GROUP_GET_GROUP_MEMBERS_TOTAL = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_MUC_URL_V3 + "/user/%s/group/%s/members";
	 public static final String BIG_GROUP_GET_GROUP_MEMBERS_INCREMENT = XMConstants.XIAOMI_SUPPORT_WEBSERVICE_MUC_URL_V3 + "/user/%s/group/%s/members/incrementV2";
	 private static MucMemberSyncManager sInstance = null;

	 /**
	  * Ids of groups whose incremental sync task is running. Tasks run on worker threads, so every
	  * read and write locks on the set itself.
	  */
	 private HashSet<Long> mDoSyncingGroupId = new HashSet<Long>();

	 private MucMemberSyncManager() {
	 }

	 /**
	  * Synchronized so concurrent first calls still create a single instance.
	  */
	 public static synchronized MucMemberSyncManager getInstance() {
		 if (sInstance == null) {
			 sInstance = new MucMemberSyncManager();
		 }
		 return sInstance;
	 }

	/**
	 * 从服务器拉取群中的单个成员
	 */
	public MucMember getOneMemberOfGroup(String mucId, String memberId) {
		String myId = MLAccount.getInstance().getUUID();
		MucMember member = null;
		// If either id is empty, no request is made and null is returned.
		if (!TextUtils.isEmpty(mucId) && !TextUtils.isEmpty(memberId)) {
			mucId = MucInfoUtils.removeMucOrGroupTail(mucId);
			String url = String.format(XMConstants.BIG_GROUP_GET_ONE_GROUP_MEMBER, myId, mucId, memberId);
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
			nameValues.add(new BasicNameValuePair("gid", mucId));
			nameValues.add(new BasicNameValuePair("uuid", myId));
			nameValues.add(new BasicNameValuePair("memberId", memberId));
			try {
				String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
				MyLog.v("MucMemberSyncManager getOneGroupMember result : " + result);
				if (!TextUtils.isEmpty(result)) {
					JSONObject root = new JSONObject(result);
					// A member is built only when code is 0 and a data object is present. An empty
					// response, any other code, a JSONException or a NullPointerException all give
					// null.
					if (root.optInt("code", -1) == 0) {
						JSONObject data = root.optJSONObject("data");
						if (data != null) {
							member = new MucMember();
							member.updateByServerJSONFromTotal(data);
						}
					}
				}
			} catch (JSONException e) {
				MyLog.e(e);
			} catch (NullPointerException e) {
				MyLog.e(e);
			}
		}
		return member;
	}

	/**
	 * 全量拉取群成员
	 */
	public List<MucMember> getAllMembersOfMucFromServer(String mucId, boolean needSave) {
		// Asks for one page from offset 0 with limit 10000, so the server is asked for at most
		// 10000 members.
		return getMucMembersOfMucTotal(mucId, MLAccount.getInstance().getUUID(), 0, 10000, needSave);
	}

	/**
	 * 下载增量和全部群成员
	 */
	public int getMucMembersOfGroupIncrement(long mucId, long water) {
		String myMiId = MLAccount.getInstance().getUUID();
		String groupId = MucInfoUtils.removeMucOrGroupTail(String.valueOf(mucId));
		String url = String.format(BIG_GROUP_GET_GROUP_MEMBERS_INCREMENT, myMiId, groupId);
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		MyLog.w("getMucMembersOfGroupIncrement mucId=" + mucId + ",water=" + water);
		// A watermark of 0 means a full fetch. Its time is written to a per-group preference
		// before the request is sent, so it is recorded even if the request then fails.
		if (water == 0) {
			MyLog.w("getMucMembersOfGroupIncrement total mucId=" + mucId + ",water=" + water + " time: " + System.currentTimeMillis());
			PreferenceUtils.setSettingLong(GlobalData.app(), String.format("pref_key_last_update_all_member_%s", mucId), System.currentTimeMillis());
		}
		nameValues.add(new BasicNameValuePair("updateTime", String.valueOf(water)));//updateTime:更新水位
		nameValues.add(new BasicNameValuePair("uuid", myMiId));
		nameValues.add(new BasicNameValuePair("gid", groupId));
		try {
			String serverReturn = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
			MyLog.v("MucMemberSyncManager getMucMembersOfGroupIncrement serverReturn : " + serverReturn);
			// Return values: -1 for an empty response or a nonzero code; 0 for missing data, a
			// JSONException or OOM; otherwise the server's cnt. IncreasmentalGetMucMemberTask
			// treats any value of 0 or more as success.
			if(TextUtils.isEmpty(serverReturn)){
				MyLog.e("MucMemberSyncManager getMucMembersOfGroupIncrement serverReturn empty ");
				return -1;
			}
			JSONObject root = new JSONObject(serverReturn);
			int code = root.optInt("code", -1);
			if (code == 0) {
				int cnt;
				JSONObject data = root.optJSONObject("data");
				if (data == null) {
					MyLog.e("MucMemberSyncManager getMucMembersOfGroupIncrement json data == null");
					return 0;
				}
				boolean isIncrement = data.optBoolean("isIncrement");
				// A non-incremental reply carries the whole member list, so the group's local rows
				// are deleted and then the parsed list is inserted. When cnt is 0 or the list is
				// absent, nothing is deleted and the old rows remain.
				if (!isIncrement) {
					cnt = data.optInt("cnt");
					if (cnt > 0) {
						JSONArray list = data.optJSONArray("list");
						if (list != null) {
		                    List<MucMember> mucMembers = new ArrayList<MucMember>();
							for (int i = 0; i < list.length(); i++) {
								JSONObject job = list.getJSONObject(i);
								MucMember member = new MucMember();
								member.updateByServerJSONFromIncreasement(job);
		                        mucMembers.add(member);
							}
		                    // Deletion runs only after every entry has parsed. A JSONException
		                    // inside the loop therefore leaves the local rows untouched.
		                    MucMemberBiz.batchDeleteMucMembers(String.valueOf(mucId));
							MucMemberBiz.insertOrUpdateMucMember(mucMembers);
						}
					}
				} else {
					// An incremental reply carries only changed entries. Each one is upserted
					// whatever its contents, and no local rows are deleted first.
					cnt = data.optInt("cnt");
					// These early returns skip the watermark update below, so the next sync sends
					// the same watermark again.
					if (cnt <= 0) {
						return 0;
					}
					JSONArray list = data.optJSONArray("list");
					if (list == null) {
						return 0;
					}
					List<MucMember> updateList = new ArrayList<MucMember>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.getJSONObject(i);
						MucMember deletedMember = new MucMember();
						deletedMember.updateByServerJSONFromIncreasement(obj);
						updateList.add(deletedMember);
					}
					if (updateList.size() > 0) {
						MucMemberBiz.insertOrUpdateMucMember(updateList);
					}
				}
				// Example: water 500 and maxmut 620 stores 620. A missing maxmut reads as 0 and
				// leaves the stored value unchanged.
				long newWater = data.optLong("maxmut");
				if(newWater > water ) {//新的起始水位比传送过来的水位大
                    MucInfoBiz.updateMucMemberUpdateTime(mucId, newWater);
					// The group is read back only to log its state after the update.
					MucInfo mucInfo2 = MucInfoBiz.queryMucInfo(String.valueOf(mucId));
					MyLog.v("MucMemberSyncManager getMucMembersOfGroupIncrement newWater : " + newWater);
					if (mucInfo2 != null) {
						MyLog.v("MucMemberSyncManager getMucMembersOfGroupIncrement 2 mucInfo.toString() : " + mucInfo2.toString());
					}
				}
				// Returns the server's cnt, which may differ from the number of list entries
				// actually parsed.
				return cnt;
			} else {
				MyLog.e("MucMemberSyncManager getMucMembersOfGroupIncrement return code == " + code);
				return -1;
			}
		} catch (JSONException e) {
			MyLog.e("MucMemberSyncManager getMucMembersOfGroupIncrement JSONException " , e);
		} catch (OutOfMemoryError e) {
			MyLog.e("MucMemberSyncManager getMucMembersOfGroupIncrement OOM");
		}
		return 0;
	}

	/**
	 * Fetches one page by offset/limit and returns the parsed members whether or not needSave is
	 * set. Saving bulk-inserts them without deleting existing rows. If a JSONException hits
	 * partway through the list, the members parsed so far are returned and none are saved, because
	 * bulkInsert runs after the loop.
	 */
	public List<MucMember> getMucMembersOfMucTotal(String mucId, String myMiId, int offset, int limit, boolean needSave) {
		List<MucMember> result = new ArrayList<MucMember>();
		try {
			mucId = MucInfoUtils.removeMucOrGroupTail(mucId);
			String url = String.format(BIG_GROUP_GET_GROUP_MEMBERS_TOTAL, myMiId, mucId);
			List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
			nameValues.add(new BasicNameValuePair("type", "manage"));
			nameValues.add(new BasicNameValuePair("uuid", myMiId));
			nameValues.add(new BasicNameValuePair("gid", mucId));
			nameValues.add(new BasicNameValuePair("offset", String.valueOf(offset)));
			nameValues.add(new BasicNameValuePair("limit", String.valueOf(limit)));

			String responseStr = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
			if (!TextUtils.isEmpty(responseStr)) {
				MyLog.v("MucMemberSyncManager getMucMembersOfMucTotal http response : " + responseStr);
				JSONObject root = new JSONObject(responseStr);
				int code = root.optInt("code", -1);
				if(code == 0){
					JSONObject data = root.optJSONObject("data");
					if(data != null) {
						int cnt = data.optInt("cnt");
						if(cnt > 0) {
							// The list is read as a string and parsed again. org.json's optString
							// returns a nested array as its JSON text, and returns "" when the key
							// is absent.
							String memberOfR = data.optString("list", "");
							if(!TextUtils.isEmpty(memberOfR)) {
								JSONArray membersListJSON = new JSONArray(memberOfR);
								// 批量插入群成员sql
								List<MucMember> membersToInsert = new ArrayList<MucMember>();
								for(int i = 0 ; i < membersListJSON.length() ; i++) {
									JSONObject obj = membersListJSON.getJSONObject(i);
									MucMember member = new MucMember();
									member.updateByServerJSONFromTotal(obj);
									membersToInsert.add(member);
									result.add(member);
								}
								if (!membersToInsert.isEmpty() && needSave) {
									MucMemberDao.getInstance().bulkInsert(membersToInsert);
								}
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e("MucMemberSyncManager getMucMembersOfMucTotal : " , e);
		}
		return result;
	}

	/**
	 * 通过增量接口（水位为0）拉取全部成员，筛选出管理员
	 */
	public List<MucMember> getAdminMembersOfMuc(String mucId, String myMiId, boolean needSave) {
		// Always sends watermark 0 so the server returns every member. It filters the reply in
		// memory and writes nothing to the database.
		List<MucMember> result = new ArrayList<MucMember>();
		try {
		String groupId = MucInfoUtils.removeMucOrGroupTail(mucId);
		String url = String.format(BIG_GROUP_GET_GROUP_MEMBERS_INCREMENT, myMiId, groupId);
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("updateTime", String.valueOf(0)));//updateTime:更新水位
		nameValues.add(new BasicNameValuePair("uuid", myMiId));
		nameValues.add(new BasicNameValuePair("gid", groupId));
			String serverReturn = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3GetProcessorMilink(null));
			MyLog.v("MucMemberSyncManager getAdminMembersOfMuc serverReturn : " + serverReturn);
			if(TextUtils.isEmpty(serverReturn)){
				MyLog.e("MucMemberSyncManager getAdminMembersOfMuc serverReturn empty ");
				return new ArrayList<MucMember>();
			}
			JSONObject root = new JSONObject(serverReturn);
			int code = root.optInt("code", -1);
			if (code == 0) {
				int cnt;
				JSONObject data = root.optJSONObject("data");
				if (data == null) {
					MyLog.e("MucMemberSyncManager getAdminMembersOfMuc json data == null");
					return new ArrayList<MucMember>();
				}
				boolean isIncrement = data.optBoolean("isIncrement");
				if (!isIncrement) {
					cnt = data.optInt("cnt");
					if (cnt <= 0) {
						return result;
					}
					JSONArray list = data.optJSONArray("list");
					if (list == null) {
						return result;
					}
					for (int i = 0; i < list.length(); i++) {
						JSONObject job = list.getJSONObject(i);
						MucMember member = new MucMember();
						member.updateByServerJSONFromIncreasement(job);
						// Only roles above 3 are kept, so role 4 is included and role 3 is not.
						if (member.getMemberRole() > 3) {
							result.add(member);
						}
					}
				} else {
					cnt = data.optInt("cnt");
					if (cnt <= 0) {
						return new ArrayList<MucMember>();
					}
					JSONArray list = data.optJSONArray("list");
					if (list == null) {
						return new ArrayList<MucMember>();
					}
					for (int i = 0; i < list.length(); i++) {
						JSONObject obj = list.getJSONObject(i);
						MucMember member = new MucMember();
						member.updateByServerJSONFromIncreasement(obj);
						// Incremental replies can carry deleted entries, so those are dropped
						// along with non-admins.
						if (!member.isMemberDeleted() && member.getMemberRole() > 3) {
							result.add(member);
						}
					}
				}
			} else {
				MyLog.e("MucMemberSyncManager getAdminMembersOfMuc return code == " + code);
				return new ArrayList<MucMember>();
			}
		} catch (JSONException e) {
			MyLog.e("MucMemberSyncManager getMucMembersOfGroupIncrement JSONException ", e);
		}
	 return result;
	}

	/**
	 * Event asking for one member of a group to be fetched and stored. Both ids are plain longs.
	 */
	public static class GetOneMemberOfGroupEvent {
		private long groupId;
		private long memberId;

		public GetOneMemberOfGroupEvent(long gid, long memId) {
			groupId = gid;
			memberId = memId;
		}

		public long getGroupId() {
			return groupId;
		}

		public long getMemberId() {
			return memberId;
		}
	}

	/**
	 * Event asking for an incremental member sync of a group from the given local watermark. A
	 * watermark of 0 makes the sync a full fetch.
	 */
	public static class IncreasmentalMucMemberEvent {
		private long mucId;
		private long localWaterLevel;

		public IncreasmentalMucMemberEvent(long mucId , long localWaterLevel) {
			this.mucId = mucId;
			this.localWaterLevel = localWaterLevel;
		}

		public long getMucId() {
			return mucId;
		}

		public long getLocalWaterLevel() {
			return localWaterLevel;
		}
	}

    /**
     * Fetches a single member and upserts it. A null result writes nothing.
     */
    private class GetOneMemberOfGroupTask extends AsyncTask<Void, Void, Void> {
		private long mGroupId;
		private long mMemberId;
		public GetOneMemberOfGroupTask(long groupId, long memberId) {
			mGroupId = groupId;
			mMemberId = memberId;
		}
		@Override
		protected Void doInBackground(Void... params) {
            MucMember mucMember = getOneMemberOfGroup(MucInfoUtils.removeMucOrGroupTail(String.valueOf(mGroupId)), String.valueOf(mMemberId));
            if (mucMember != null) {
				MucMemberBiz.insertOrUpdateMucMember(mucMember);
			}
            return null;
		}
	}

	private class IncreasmentalGetMucMemberTask extends AsyncTask<Void, Void, Void> {
		private long mMucId;
		private long mWatar;
		
		public IncreasmentalGetMucMemberTask(long mucId , long watar) {
			mMucId = mucId;
			mWatar = watar;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The check and the add happen under one lock. A second task for the same group
			// returns at once, and its request is dropped rather than queued.
			synchronized (mDoSyncingGroupId) {
				if (mDoSyncingGroupId.contains(mMucId)) {
					return null;
				}
				mDoSyncingGroupId.add(mMucId);
			}
			int count = getMucMembersOfGroupIncrement(mMucId, mWatar);
		    // The id is removed before the result is checked, so a later event can start a fresh
		    // sync for this group even after a failure.
		    synchronized (mDoSyncingGroupId) {
		    	mDoSyncingGroupId.remove(mMucId) ;
		     }
			// Only a non-negative count clears the cached group's need-update flag, so a failed
			// sync leaves the flag set. The flag is cleared only when the cached buddy is a
			// MucInfoForCache.
			if (count >= 0) {
				Buddy mucInfo = BuddyCacheManager.getInstance().getBuddy(mMucId, 1);
				if (mucInfo != null && mucInfo instanceof MucInfoForCache) {
					((MucInfoForCache) mucInfo).setNeedUpdateMucMember(false);
				}
			}
			return null;
		}
	}
	 
	/**
	 * Holds a group id, a new watermark, and lists of upserted and deleted members. Both lists
	 * start empty, never null.
	 */
	public static class MucMemberSyncResult {
		public long mMucId;
		public long newUpdateWater;
		public ArrayList<MucMember> insertOrUpdateMembers = new ArrayList<MucMember>();
		public ArrayList<MucMember> deletedMembers = new ArrayList<MucMember>();
	}

	/**
	 * Must be called before either subscriber below receives events.
	 */
	@Override
	public void registerEventBus() {
			EventBus.getDefault().register(this);
	}

	@Override
	public void unregisterEventBus() {
			EventBus.getDefault().unregister(this);
	}

	/**
	 * ThreadMode.BACKGROUND runs this off the main thread. The sync itself still runs in an
	 * AsyncTask through AsyncTaskUtils.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(IncreasmentalMucMemberEvent event) {
		if (event != null) {
			long mucId = event.getMucId();
			long localWater = event.getLocalWaterLevel();
			IncreasmentalGetMucMemberTask task = new IncreasmentalGetMucMemberTask(mucId , localWater);
			AsyncTaskUtils.exe(1, task);
		}
	}

	/**
	 * Same hand-off as above for a single-member fetch. There is no dedupe here, so repeated
	 * events each trigger a request.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(GetOneMemberOfGroupEvent event) {
		if (event != null) {
			long groupId = event.getGroupId();
			long memberId = event.getMemberId();
			GetOneMemberOfGroupTask task = new GetOneMemberOfGroupTask(groupId, memberId);
			AsyncTaskUtils.exe(1, task);
		}
	}
}
