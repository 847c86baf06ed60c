/*
 * Holds an action, an extra URI and a version number, and converts them to and from a JSON string
 * with the same three keys.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MLExtraInfo {
	public String action = "";
	public String extraUri = "";
	public int availableVersion = 0;

	public String toJson() {
		JSONObject json = new JSONObject();
		// If building the JSON fails, "" is returned.
		String jsonStr = "";
		try {
			json.put("action", action);
			json.put("extraUri", extraUri);
			json.put("availableVersion", availableVersion);
			jsonStr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonStr;
	}

	public void parseFromJson(String jsonStr) {
		// Empty input or invalid JSON leaves the fields unchanged; keys missing from valid JSON
		// become "" or 0.
		if (TextUtils.isEmpty(jsonStr)) {
			return;
		}
		JSONObject json;
		try {
			json = new JSONObject(jsonStr);
			action = json.optString("action");
			extraUri = json.optString("extraUri");
			availableVersion = json.optInt("availableVersion");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
