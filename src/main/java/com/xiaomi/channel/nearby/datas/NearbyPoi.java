/*
 * Parses a POI from a JSON string where id, name and distance are all required. A missing key or
 * bad JSON is logged, leaving later fields null or 0.
 */
package com.xiaomi.channel.nearby.datas;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@brief 表示从服务器下载下来的 POI　数据
 */
public class NearbyPoi{
	public String id;
	public String name;
	public int distance;
	
	public NearbyPoi(String poiJSON){
		try {
			JSONObject poiObj = new JSONObject(poiJSON);
			this.id = poiObj.getString("id");
			this.name = poiObj.getString("name");
			this.distance = poiObj.getInt("distance");
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

}
