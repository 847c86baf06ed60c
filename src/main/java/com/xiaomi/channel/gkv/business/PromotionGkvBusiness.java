/*
 * Handles the "promotion" entries. It parses the server's promotion list and new-mark flag, saves
 * them with the update time to preferences, and picks the promotions whose time window covers the
 * current time. The constructor loads the cached copy at once, so allBusinessResult holds the last
 * saved promotions before any request is made. haveNewPromotion and showNewMark together decide
 * whether a "new" marker is shown. The static check-time helpers limit server requests by means of
 * a timestamp kept in preferences.
 */
package com.xiaomi.channel.gkv.business;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.gkv.result.PromotionGkvBusinessResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromotionGkvBusiness extends BasicGkvBusiness<PromotionGkvBusinessResult> {
	private static final String TAG = "PromotionGkvBusiness";

	public boolean haveNewPromotion = false;
	public boolean showNewMark = false;
	/**
	 * Minimum gap between server checks, in milliseconds: one second.
	 */
	private static final long CHECK_INTERVAL = 1000;
	private static final String LAST_CHECK_TIME_STAMP = "lastCheckTimestamp";

	public PromotionGkvBusiness() {
		getBusinessFromLocal();
	}

	@Override
	public String getBusinessKey() {
		return "promotion";
	}

	public boolean needShowNew(){
		return haveNewPromotion && showNewMark;
	}

	public void clearShowNew(){
		haveNewPromotion = false;
		showNewMark = false;
	}
	public static boolean needCheckFromServer(){
		long current = System.currentTimeMillis();
		long last = PreferenceUtils.getSettingLong(GlobalData.app(), LAST_CHECK_TIME_STAMP,0);
		// Math.abs means a clock set backwards also counts as elapsed time. With no stored time,
		// last is 0, so the check passes.
		return Math.abs(current - last) >= CHECK_INTERVAL;
	}

	public static void setLastCheckTimestamp(long last){
		PreferenceUtils.setSettingLong(GlobalData.app(), LAST_CHECK_TIME_STAMP,last);
	}

	public List<PromotionGkvBusinessResult> getAllShowPromotion(){
		List<PromotionGkvBusinessResult> current = new ArrayList<PromotionGkvBusinessResult>();
		if(allBusinessResult != null && !allBusinessResult.isEmpty()){
			long currentTimeStamp = System.currentTimeMillis();
			for(int i = 0 ;i < allBusinessResult.size();i++){
				PromotionGkvBusinessResult temp = allBusinessResult.get(i);
				long startStamp = temp.startTimestamp;
				long endStamp = temp.finishTimestamp;
				// Both ends of the window are inclusive: with start 100, end 200 and now 200, the
				// entry is kept.
				if(currentTimeStamp >= startStamp && currentTimeStamp <= endStamp){
					current.add(temp);
				}
			}
		}
		return current;
	}


	@Override
	public List<PromotionGkvBusinessResult> getResultFromServerContent(String content) {
		List<PromotionGkvBusinessResult>  result = new ArrayList<PromotionGkvBusinessResult>();
		if (!TextUtils.isEmpty(content)) {
			try {

				JSONObject json = new JSONObject(content);
				// Server content is an object holding a "list" array. If "list" is missing, an
				// exception is thrown and the result is empty.
				JSONArray jsonArray = json.getJSONArray("list");
				for(int i = 0; i < jsonArray.length();i++){
					JSONObject temp = jsonArray.getJSONObject(i);
					PromotionGkvBusinessResult gift = new PromotionGkvBusinessResult();
					gift.infoFromString(temp.toString());
					result.add(gift);
				}

				// Read after the list, so a missing "newMark" keeps the parsed list but leaves
				// showNewMark unchanged.
				showNewMark = json.getBoolean("newMark");

			} catch (JSONException e) {
				MyLog.v(TAG + " getResultFromServerContent JSONException");
			}
		}
		return result;
	}

	@Override
	public String toStoreString() {
		// The stored form keeps the promotions as an array under "content", not "list" as the
		// server sends them. This is the form fromStoreString reads back.
		JSONObject returnJson = new JSONObject();
		try {
			returnJson.put("modifyTime", updateTimestamp);
			returnJson.put("key", getBusinessKey());
			returnJson.put("haveNew",haveNewPromotion);
			returnJson.put("newMark",showNewMark);
			JSONArray jsonArray = new JSONArray();
			if(allBusinessResult != null && allBusinessResult.size() > 0){
				for(int i = 0; i < allBusinessResult.size();i++){
					PromotionGkvBusinessResult gift = allBusinessResult.get(i);
					JSONObject temp = new JSONObject(gift.infoToString());
					jsonArray.put(temp);
				}
			}

			returnJson.put("content", jsonArray);
		} catch (JSONException e) {
			MyLog.e(TAG + " toStoreString JSONException", e);
		}
		return returnJson.toString();
	}

	@Override
	public void fromStoreString(String jsonStr) {
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				// getLong and getBoolean throw on a missing key. Fields read before the failure
				// keep their new values, and the rest stay as they were.
				updateTimestamp = jsonObject.getLong("modifyTime");
				haveNewPromotion = jsonObject.getBoolean("haveNew");
				showNewMark = jsonObject.getBoolean("newMark");
				JSONArray jsonArray = jsonObject.getJSONArray("content");
				for(int i = 0; i < jsonArray.length();i++){
					JSONObject temp = jsonArray.getJSONObject(i);
					PromotionGkvBusinessResult gift = new PromotionGkvBusinessResult();
					gift.infoFromString(temp.toString());
					// Entries are added to the end of the existing list; entries already there
					// stay.
					allBusinessResult.add(gift);
				}
			} catch (JSONException e) {
				MyLog.e(TAG + " fromStoreString JSONException", e);
			}
		}
	}


}
