/*
 * Holds a serializable zone entry with an integer id and a name. It converts to and from a flat
 * JSON object under the keys "id" and "name".
 */
package com.xiaomi.channel.releasepost.model;

import android.text.TextUtils;

import com.mi.live.data.assist.Attachable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ZoneChannelItemData implements Attachable, Serializable {
	public static final String ZONE_ID_KEY = "id";
	public static final String ZONE_NAME_KEY = "name";
	/**
	 * 专区id
	 */
	private int zoneId;
	/**
	 * 专区名字
	 */
	private String zoneName;
	
	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int id) {
		this.zoneId = id;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String name) {
		this.zoneName = name;
	}

	public String toJSONString() {
		return toJSONObject().toString();
	}

	public JSONObject toJSONObject() {
		JSONObject jo = new JSONObject();
		try {
			// The id is always written, even when it is 0, while an empty or null name is left
			// out.
			jo.put(ZONE_ID_KEY, zoneId);
			if (!TextUtils.isEmpty(zoneName)) {
				jo.put(ZONE_NAME_KEY, zoneName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	public boolean parseJSONString(String jsonString) {
		try {
			JSONObject jo = new JSONObject(jsonString);
			// Missing keys give 0 and an empty string, so parsing returns true for any well-formed
			// JSON object, even one without these keys.
			zoneId = jo.optInt(ZONE_ID_KEY);
			zoneName = jo.optString(ZONE_NAME_KEY);
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

}
