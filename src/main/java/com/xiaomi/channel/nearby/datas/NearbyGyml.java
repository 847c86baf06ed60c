/*
 * Builds a topic entry from a JSON string or object through initData, which copies item_id and
 * name as required keys, icon, and description, then clears followed. A JSONException is logged,
 * not thrown, so a failed entry keeps only the fields set before the failing key.
 */
package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示从服务器下载下来的 话题 数据
 */
public class NearbyGyml extends DiscoveryItem{
	public String displayName;
	public String icon;
	public String description;
	public NearbyGyml(String gmylJson){
		try {
			JSONObject personObj = new JSONObject(gmylJson);
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	public NearbyGyml(JSONObject personObj) {
		try {
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}


	private void initData(JSONObject personObj) throws JSONException {
		this.uuid = personObj.getString("item_id");
		this.displayName = personObj.getString("name");
		// Checking has first means a missing icon yields an empty string rather than throwing.
		if (personObj.has("icon"))
			this.icon = personObj.getString("icon");
		else
			this.icon="";
		// optString gives an empty string when the key is absent.
		description = personObj.optString("description");
		followed = false; 
	}
}
