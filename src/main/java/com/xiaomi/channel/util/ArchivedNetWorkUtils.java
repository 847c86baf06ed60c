/*
 * Syncs the user's archived contacts with the server. getArchivedBuddies fetches changes since a
 * timestamp and splits them into added and removed account names. addArchivedBuddies and
 * removeArchivedBuddies send entries, grouped by kind, through the shared updateArchivedBuddies. A
 * fetch answered with code 0 also sets the shared ArchivedBuddyManagement.sHasLoadSuccess flag.
 */
package com.xiaomi.channel.util;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArchivedNetWorkUtils {
	/* 每次从服务端取回的数量上限，并将数量也发给服务端 */
	private static final int BUDDY_LIMIT_COUNT = 2000;

	/**
	 * Fetch outcome. A new instance has empty lists, result false and timestamp 0, which is what
	 * callers get when no account instance is available.
	 */
	public static class ArchivedQueryResult {
		public ArchivedQueryResult() {
			addedAccounts = new ArrayList<String>();
			removedAccounts = new ArrayList<String>();
			result = false;
			latestTimeStamp = 0;
		}

		public List<String> addedAccounts;
		public List<String> removedAccounts;
		/**
		 * True only when the server answered code 0 with at least one entry.
		 */
		public boolean result;
		/**
		 * The highest adTime seen, or one less than the requested timestamp if no entry is newer.
		 */
		public long latestTimeStamp;
	}

	public static ArchivedQueryResult getArchivedBuddies(long archivedTimeStamp) {
		Context context = GlobalData.app();
		ArchivedQueryResult queryResult = new ArchivedQueryResult();
		if (XiaoMiJID.getInstance(context) != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			String uuid = XiaoMiJID.getInstance(context).getUUID();
			params.add(new BasicNameValuePair("uuid", uuid));
			params.add(new BasicNameValuePair("water", String.valueOf(archivedTimeStamp)));
			params.add(new BasicNameValuePair("limit", String.valueOf(BUDDY_LIMIT_COUNT)));
			// Starting one below the input means an empty reply still yields a value: water 1000
			// with no entries gives 999.
			queryResult.latestTimeStamp = archivedTimeStamp - 1;

			String formatedUrl = String.format(XMConstants.GET_ARCHIVED_BUDDIES, uuid);
			try {
				String result = HttpHelper.httpRequest(GlobalData.app(), formatedUrl, params, new HttpV3GetProcessorMilink(null));
				if (!TextUtils.isEmpty(result)) {
					MyLog.v("Archived: query archive result from server: " + result.toString());
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject != null && jsonObject.has("code")) {
						int preCode = jsonObject.getInt("code");
						if (preCode == 0) {//code为0表示成功,返回的内容在data中
							JSONArray dataJSONArray = jsonObject.getJSONArray("data");
							int length = dataJSONArray.length();
							if (length > 0) {
								for (int i = 0; i < length; i++) {
									JSONObject buddyJSONObject = dataJSONArray.getJSONObject(i);
									// getInt and getLong throw JSONException on a missing field,
									// which ends the loop early; entries already read stay in the
									// lists, but result stays false.
									int type = buddyJSONObject.getInt("adType");
									int status = buddyJSONObject.getInt("adStatus");
									// An adStatus of -1 marks a removal; every other status counts
									// as added.
									boolean removed = (status == -1);
									int buddy = buddyJSONObject.getInt("adNum");
									/* 记录服务端当前最新的时间戳 */
									long timeStamp = buddyJSONObject.getLong("adTime");
									if (timeStamp > queryResult.latestTimeStamp) {
										queryResult.latestTimeStamp = timeStamp;
									}
									String fullBuddyName = null;
									// Types 1 and 3 keep the bare number, type 2 goes through
									// formatMucAccount, and type 4 gets a ".group" suffix; for
									// example, adNum 123 with type 4 becomes "123.group". Any
									// other type leaves the name null, and that null is still
									// added to a list.
									switch (type) {
									case 1:
										fullBuddyName = String.valueOf(buddy);
										break;
									case 2:
										fullBuddyName = JIDUtils.formatMucAccount(String.valueOf(buddy));
										break;
									case 3:
										fullBuddyName = String.valueOf(buddy);
										break;
									case 4:
										fullBuddyName = String.valueOf(buddy) + ".group";
										break;
									}
									if (removed) {
										queryResult.removedAccounts.add(fullBuddyName);
									} else {
										queryResult.addedAccounts.add(fullBuddyName);
									}
								}
								queryResult.result = true;
							}
							// Set on code 0 even when data is empty, unlike result.
							ArchivedBuddyManagement.sHasLoadSuccess = true;
						}
					}
				}
			} catch (JSONException e) {
				MyLog.e("archived: error to get archived buddies", e);
			}
		}
		return queryResult;
	}

	/**
	 * Posts the entries to the add URL; grouping and success rules are in updateArchivedBuddies.
	 */
	public static boolean addArchivedBuddies(List<BuddyEntry> buddies) {
		Context context = GlobalData.app();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		String formattedUrl = String.format(XMConstants.ADD_ARCHIVED_BUDDIES, uuid);
		return updateArchivedBuddies(buddies, formattedUrl);
	}

	private static boolean updateArchivedBuddies(List<BuddyEntry> buddies, String formattedUrl) {
		Context context = GlobalData.app();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		StringBuilder usersBuilder = null;
		StringBuilder mucsBuilder = null;
		StringBuilder vipsBuilder = null;
		StringBuilder qsBuilder = null;

		boolean ret = false;

		// Each entry lands in exactly one group, tested in this order: group chat, type 8,
		// subscribed, then plain user, so an entry matching two tests goes to the first.
		for (BuddyEntry entry : buddies) {

			if (entry.isMuc()) {
				// The first append gets no comma and later ones are prefixed with one, so entries
				// a and b give "a,b".
				if (null == mucsBuilder) {
					mucsBuilder = new StringBuilder();
				} else {
					mucsBuilder.append(",");
				}
				mucsBuilder.append(JIDUtils.removeMucTail(entry.accountName));
			} else if (entry.type == 8) { // customer service buddy
				if (null == qsBuilder) {
					qsBuilder = new StringBuilder();
				} else {
					qsBuilder.append(",");
				}
				qsBuilder.append(JIDUtils.getSmtpLocalPart(entry.accountName));
			} else if (entry.isSubscribed()) {
				if (null == vipsBuilder) {
				    vipsBuilder = new StringBuilder();
				} else {
				    vipsBuilder.append(",");
				}
				vipsBuilder.append(JIDUtils.getSmtpLocalPart(entry.accountName));
				
			} else {
			    if (null == usersBuilder) {
                    usersBuilder = new StringBuilder();
                } else {
                    usersBuilder.append(",");
                }
                usersBuilder.append(JIDUtils.getSmtpLocalPart(entry.accountName));
				
			}
		}
		// Groups with no entries send no parameter, so an empty list sends only uuid.
		params.add(new BasicNameValuePair("uuid", uuid));
		if (null != usersBuilder) {
			params.add(new BasicNameValuePair("uuids", usersBuilder.toString()));
		}
		if (null != mucsBuilder) {
			params.add(new BasicNameValuePair("mucIds", mucsBuilder.toString()));
		}
		if (null != vipsBuilder) {
		    params.add(new BasicNameValuePair("vipIds", vipsBuilder.toString()));
		}
		if (null != qsBuilder) {
		    params.add(new BasicNameValuePair("qIds", qsBuilder.toString()));
		}

		String result = HttpHelper.httpRequest(GlobalData.app(), formattedUrl, params, new HttpV3PostProcessorMilink(), true);
		if (!TextUtils.isEmpty(result)) {
			MyLog.v("Archived: update archive result from server: " + result.toString());
			try {
				JSONObject json = new JSONObject(result);
				if (json != null) {
					// Success requires a JSON "result" of "ok" in any letter case; an empty reply
					// or an unparseable body returns false.
					if ("ok".equalsIgnoreCase(json.optString("result"))) {
						ret = true;
					}
				}
			} catch (JSONException e) {
			}
		}
		return ret;
	}

	/**
	 * Same as addArchivedBuddies but against the remove URL.
	 */
	public static boolean removeArchivedBuddies(List<BuddyEntry> buddies) {
		Context context = GlobalData.app();
		String uuid = XiaoMiJID.getInstance(context).getUUID();
		String formattedUrl = String.format(XMConstants.REMOVE_ARCHIVED_BUDDIES, uuid);
		return updateArchivedBuddies(buddies, formattedUrl);
	}
}
