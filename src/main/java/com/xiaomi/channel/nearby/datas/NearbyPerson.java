/*
 * Parses a nearby person from a JSON string or object. The id comes from id, else item_id, else a
 * random number string. name and icon are required. The other fields default to empty strings or
 * 0. followed is cleared.
 */
package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示周围的人
 */
public class NearbyPerson extends DiscoveryItem{
	public String displayName;
	public String icon;
	public String sex;
	public int age;
	public String description;
	public String tags; //和　buddy不同
	public String industry;
	public String reason; //服务器推荐该用户的理由
	
	public int distance; //in meter
	
	public NearbyPerson(String personJson){
		try {
			JSONObject personObj = new JSONObject(personJson);
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	public NearbyPerson(JSONObject personObj) {
		try {
			initData(personObj);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	private void initData(JSONObject personObj) throws JSONException {
		// A null fallback is passed so a missing key can be detected; the default optString would
		// return an empty string and skip both fallbacks.
		this.uuid = personObj.optString("id", null);
		if (this.uuid == null)
			this.uuid = personObj.optString("item_id", null);
		if (this.uuid == null) {
			// 没有 id 时生成一个随机 uuid
			this.uuid = Double.toString(Math.random());
		}
		// getString throws when name is missing. The constructor logs the exception, and icon and
		// every later field stay null or 0.
		this.displayName = personObj.getString("name");
		this.icon = personObj.getString("icon");
		this.sex = personObj.optString("sex");
		this.age = personObj.optInt("age");
		// Distance defaults to 0 when absent.
		this.distance = personObj.optInt("distance", 0);
		this.description = personObj.optString("description");
		this.tags = personObj.optString("tags");
		this.industry = personObj.optString("industry");
		this.reason = personObj.optString("reason");
		this.followed = false; 
	}
}
