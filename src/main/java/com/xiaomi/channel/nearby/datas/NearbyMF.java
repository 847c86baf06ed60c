/*
 * Builds a tag entry from a JSON string or object. initData requires item_id and name, takes icon
 * when present and reason when present, and clears followed. A JSONException is logged, not
 * thrown, so the object may be left partly filled.
 */
package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示从服务器下载下来的 标签 数据
 */
public class NearbyMF extends DiscoveryItem{
	public String displayName;
	public String icon;
	public String reason;

	
	public NearbyMF(String gmylJson){
		try {
			JSONObject personObj = new JSONObject(gmylJson);
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}
	
	public NearbyMF(JSONObject personObj) {
		try {
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}
	
	private void initData(JSONObject personObj) throws JSONException {
		this.uuid = personObj.getString("item_id");
		this.displayName = personObj.getString("name");
		if (personObj.has("icon"))
			this.icon = personObj.getString("icon");
		else
			this.icon="";
		// Missing reason becomes an empty string rather than an error.
		reason = personObj.optString("reason");
		followed = false;
	}
}
