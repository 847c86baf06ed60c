/*
 * Static helpers that call a notification web service for the current account, identified by its
 * uuid in both the URL path and the parameters. A single request covers up to three type strings,
 * slots 1 to 3, whose results come back at index 0 to 2 of the returned list. The count call
 * sends, per type, the highest message id that NotificationMessageBiz holds locally; the fetch
 * call can clear local data for a type, stores each received page through NotificationMessageBiz,
 * and returns the parsed items. An empty response or a non-zero code gives null, while a JSON
 * parse error is logged and whatever was filled so far is returned.
 */
package com.xiaomi.channel.notification.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.biz.NotificationMessageBiz;
import com.xiaomi.channel.notification.data.NotReadData;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessageManager {

	/**
	 * Returns NotReadData at index 0, 1, 2 for types1, types2, types3; with no account it returns
	 * an empty list rather than null.
	 */
	public static ArrayList<NotReadData> getNewNotificationCount(Context context,
			String types1, String types2, String types3) {
		ArrayList<NotReadData> countList = new ArrayList<NotReadData>();
		if (MLAccount.getInstance() == null)
			return countList;
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = MLAccount.getInstance().getUUID();
		NameValuePair uuidPair;
		// An empty or null type string leaves out both its type and its msgId parameter; otherwise
		// the type is paired with NotificationMessageBiz's max id for that type.
		if(!TextUtils.isEmpty(types1)){
			values.add(new BasicNameValuePair("types1", types1));
			values.add(new BasicNameValuePair("msgId1", String
					.valueOf(NotificationMessageBiz.getNotificationMessageMaxId(types1))));
		}
		if(!TextUtils.isEmpty(types2)){
			values.add(new BasicNameValuePair("types2", types2));
			values.add(new BasicNameValuePair("msgId2", String
					.valueOf(NotificationMessageBiz.getNotificationMessageMaxId(types2))));
		}
		if(!TextUtils.isEmpty(types3)){
			values.add(new BasicNameValuePair("types3", types3));
			values.add(new BasicNameValuePair("msgId3", String
					.valueOf(NotificationMessageBiz.getNotificationMessageMaxId(types3))));
		}
		
		uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);

		String partUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/%s/notread/group";
		// The uuid fills the %s in the path and is also sent as the uuid parameter.
		String url = String.format(partUrl, uuid);

		long start = System.currentTimeMillis();
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url,
					values, new HttpV3GetProcessorMilink(null));
			if (TextUtils.isEmpty(result)) {
				countList = null;
			} else {
				JSONObject resObj = new JSONObject(result);
				// optInt defaults to -1, so a response with no code field counts as a failure and
				// yields null.
				if (resObj.optInt("code", -1) != 0) {
					countList = null;
				} else {
					JSONObject rObj = resObj.getJSONObject("data");
					JSONArray listAry = rObj.getJSONArray("list");
					for (int i = 0; i < listAry.length(); i++) {
						JSONObject listObj = listAry.getJSONObject(i);
						String name = listObj.getString("name");
						int newCount = listObj.getInt("count");
						// icon stays null unless lastest, msg_data and moredata are all present;
						// if moredata lacks user_icon, optString gives an empty string instead.
						JSONObject lastest = listObj.optJSONObject("lastest");
						String icon = null;
						if(lastest != null){
							JSONObject msgData = lastest.optJSONObject("msg_data");
							if(msgData != null){
								JSONObject moreData = msgData.optJSONObject("moredata");
								if(moreData != null){
									icon = moreData.optString("user_icon");
								}
							}
						}
						NotReadData data = new NotReadData();
						data.count = newCount;
						data.icon = icon;
						// Groups are matched by name, ignoring case, to a fixed slot, and unknown
						// names are skipped; for example, a response holding only types3 leaves a
						// list of size 3 with default NotReadData at 0 and 1.
						if ("types1".equalsIgnoreCase(name)) {
							putCountAt(countList, 0, data);
						} else if ("types2".equalsIgnoreCase(name)){
							putCountAt(countList, 1, data);
						} else if ("types3".equalsIgnoreCase(name)){
							putCountAt(countList, 2, data);
						}
						
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return countList;
	}

	/**
	 * Pads with default entries until index exists, then overwrites that slot; with size 1 and
	 * index 2, two entries are added and slot 2 is replaced, so earlier slots are never shifted.
	 */
	private static void putCountAt(ArrayList<NotReadData> list, int index, NotReadData data) {
		while (list.size() <= index) {
			list.add(new NotReadData());
		}
		list.set(index, data);
	}

	/**
	 * Same padding rule as putCountAt, filling gaps with empty lists so each group keeps its fixed
	 * position.
	 */
	private static void putListAt(ArrayList<ArrayList<NotificationMessageItemData>> lists, int index, ArrayList<NotificationMessageItemData> list) {
		while (lists.size() <= index) {
			lists.add(new ArrayList<NotificationMessageItemData>());
		}
		lists.set(index, list);
	}
	
	/**
	 * Returns the item lists at index 0 to 2 for types1 to types3, or null on an empty response or
	 * a non-zero code; idstart is always 0, and only types1 sends isAll1, while types2 and types3
	 * always send isall true.
	 */
	public static ArrayList<ArrayList<NotificationMessageItemData>> getNotificationMessages(Context context, 
			String types1,long idEnd1,int limit1,
			String types2,long idEnd2,int limit2,
			String types3,long idEnd3,int limit3,
			boolean isCleanAllData,
			boolean isAll1){
		ArrayList<ArrayList<NotificationMessageItemData>> lists = new ArrayList<ArrayList<NotificationMessageItemData>>();
		
		String uuid = MLAccount.getInstance().getUUID();
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		NameValuePair uuidPair;
		if(!TextUtils.isEmpty(types1)){
			values.add(new BasicNameValuePair("types1", types1));
			values.add(new BasicNameValuePair("idend1", String.valueOf(idEnd1)));
			values.add(new BasicNameValuePair("idstart1", String.valueOf(0)));
			values.add(new BasicNameValuePair("isall1", String.valueOf(isAll1)));
			values.add(new BasicNameValuePair("limit1", String.valueOf(limit1)));
		}
		if(!TextUtils.isEmpty(types2)){
			values.add(new BasicNameValuePair("types2", types2));
			values.add(new BasicNameValuePair("idend2", String.valueOf(idEnd2)));
			values.add(new BasicNameValuePair("idstart2", String.valueOf(0)));
			values.add(new BasicNameValuePair("isall2", String.valueOf(true)));
			values.add(new BasicNameValuePair("limit2", String.valueOf(limit2)));
		}
		if(!TextUtils.isEmpty(types3)){
			values.add(new BasicNameValuePair("types3", types3));
			values.add(new BasicNameValuePair("idend3", String.valueOf(idEnd3)));
			values.add(new BasicNameValuePair("idstart3", String.valueOf(0)));
			values.add(new BasicNameValuePair("isall3", String.valueOf(true)));
			values.add(new BasicNameValuePair("limit3", String.valueOf(limit3)));
		}
		
		uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		
		String partUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/%s/list/group";
		String url = String.format(partUrl, uuid);

		try {
			long start = System.currentTimeMillis();
			String result = HttpHelper.httpRequest(GlobalData.app(), url,
					values, new HttpV3GetProcessorMilink(null));
			// An empty response is recorded to MiliaoProfile as a failed pull with the elapsed
			// milliseconds, then null is returned.
			if (TextUtils.isEmpty(result)) {
				if (MiliaoProfile.getInstance() != null) {
					MiliaoProfile.getInstance().addRecord("ml_pull_notifications", false,
							System.currentTimeMillis() - start);
				}
				lists = null;
			} else {
				JSONObject resObj = new JSONObject(result);
				// getInt throws when code is missing; the catch below then returns lists as filled
				// so far, an empty list if no group was reached, instead of null.
				int code = resObj.getInt("code");
				if (code != 0) {
					if (MiliaoProfile.getInstance() != null) {
						MiliaoProfile.getInstance().addRecord("ml_pull_notifications", false,
								System.currentTimeMillis() - start);
					}
					lists = null;
				} else {
					JSONObject rObj = resObj.getJSONObject("data");
					JSONArray listAry = rObj.getJSONArray("list");
					if (listAry != null) {
						for (int i = 0; i < listAry.length(); i++) {
							JSONObject listObj = listAry.getJSONObject(i);
							String name = listObj.getString("name");
							JSONArray notisAry = listObj.getJSONArray("notis");
							if ("types1".equalsIgnoreCase(name)) {
								// For each matched group, cleanAllData runs first when
								// isCleanAllData is set, then the notis are stored and parsed; the
								// local type string passed in, not the response name, decides
								// which type is cleaned and stored.
								if (isCleanAllData) {
									NotificationMessageBiz.cleanAllData(context, types1);
								}
								NotificationMessageBiz.createNotificationMessageFromJSONArray(notisAry, types1, context);
								putListAt(lists, 0, NotificationMessageBiz.getNotificationMessageItemDataFromJSONArray(notisAry, types1, context));
							} else if ("types2".equalsIgnoreCase(name)) {
								if (isCleanAllData) {
									NotificationMessageBiz.cleanAllData(context, types2);
								}
								NotificationMessageBiz.createNotificationMessageFromJSONArray(notisAry, types2, context);
								putListAt(lists, 1, NotificationMessageBiz.getNotificationMessageItemDataFromJSONArray(notisAry, types2, context));
							} else if ("types3".equalsIgnoreCase(name)) {
								if (isCleanAllData) {
									NotificationMessageBiz.cleanAllData(context, types3);
								}
								NotificationMessageBiz.createNotificationMessageFromJSONArray(notisAry, types3, context);
								putListAt(lists, 2, NotificationMessageBiz.getNotificationMessageItemDataFromJSONArray(notisAry, types3, context));
							}
						}
					}

					// Success is recorded only after every group is handled; a JSONException while
					// parsing skips this record entirely.
					if (MiliaoProfile.getInstance() != null) {
						MiliaoProfile.getInstance().addRecord("ml_pull_notifications", true,
								System.currentTimeMillis() - start);
					}
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return lists;
	}
	
	/**
	 * Uses the highest locally stored message id for the type as msgId.
	 */
	public static boolean deleteAllNotificationMessages(String types,Context context){
		return deleteAllNotificationMessages(
				NotificationMessageBiz
				.getNotificationMessageMaxId(types), types, context);
	}
	
	/**
	 * Posts msgId, uuid and types, and returns true only when the response parses with code 0; an
	 * empty response, a non-zero code or a JSON error all give false.
	 */
	public static boolean deleteAllNotificationMessages(long msgId,String types,Context context){
		ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
		String uuid = MLAccount.getInstance().getUUID();
		NameValuePair idPair = new BasicNameValuePair("msgId",
				String.valueOf(msgId));
		values.add(idPair);
		NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
		values.add(uuidPair);
		NameValuePair typePair = new BasicNameValuePair("types", types);
		values.add(typePair);
		
		String url = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/" + uuid + "/deleteall";
		try {
			String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
					new HttpV3PostProcessorMilink(), true);
			if (TextUtils.isEmpty(result)) {
			} else {
				JSONObject resObj = new JSONObject(result);
				int code = resObj.getInt("code");
				if (code != 0) {
				} else {
					return true;
				}
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return false;
	}
}
