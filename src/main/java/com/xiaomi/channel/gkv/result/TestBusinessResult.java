/*
 * Holds three name strings for one testBusiness entry and converts them to and from a flat JSON
 * object with the keys name1, name2 and name3.
 */
package com.xiaomi.channel.gkv.result;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TestBusinessResult extends GkvBusinessResult {
    public String name1 = "madmada1";
    public String name2 = "adadad2";
    public String name3 = "pppadad3";

	@Override
	public String infoToString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("name1", name1);
			jsonObject.put("name2", name2);
			jsonObject.put("name3", name3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	@Override
	public void infoFromString(String content) {
		if(!TextUtils.isEmpty(content)){
			try {
				JSONObject jsonObject = new JSONObject(content);
				// name1 is required: if it is missing, getString throws before any field changes,
				// so all three keep their values; a missing name2 or name3 becomes an empty
				// string.
				name1 = jsonObject.getString("name1");
				name2 = jsonObject.optString("name2");
				name3 = jsonObject.optString("name3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
