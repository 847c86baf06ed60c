/*
 * Parses a group entry from a JSON string. Every field is read with an opt method, so missing keys
 * give empty strings or 0. Only malformed JSON throws, which is logged and leaves all fields null
 * or 0.
 */
package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示从服务器下载下来的 MUC(先煎粥）数据
 */
public class NearbyMuc{
	public String id;
	public String name;
	public String icon;
	public int memberCount;
	public int distance;
	public String description;
	public String poiName;
	
	public NearbyMuc(String mucJson){
		try {
			JSONObject obj = new JSONObject(mucJson);
			this.id = obj.optString("id");
			this.name = obj.optString("name");
			this.icon = obj.optString("icon");
			// optInt yields 0 when the key is missing or not numeric.
			this.memberCount = obj.optInt("member_count");
			this.distance = obj.optInt("distance");
			this.description = obj.optString("description");
			this.poiName = obj.optString("poi_name");
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

}
