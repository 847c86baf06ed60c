/*
 * Holds one inform message (its text, a numeric type from the MESSAGE_TYPE constants and an
 * optional id) and turns it into a JSON string.
 */
package com.xiaomi.channel.utils;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InformMessageItem {
	// --------------------inform 中的消息类型------------------------------

	public static final int MESSAGE_TYPE_TEXT = 0;

	public static final int MESSAGE_TYPE_PIC = 1;

	public static final int MESSAGE_TYPE_AUDIO = 2;

	public static final int MESSAGE_TYPE_VIDEO = 3;

	/**
	 * 消息内容。
	 * 
	 */
	public String text;

	/**
	 * The type is expected to be one of the constants 0 to 3, but no check enforces this.
	 */
	public int type;
	public String id;

	public InformMessageItem(String text, int type) {
		this.text = text;
		this.type = type;
	}

	public InformMessageItem(String text, int type, String id) {
		this(text, type);
		this.id = id;
	}
	
	/**
	 * The id joins the group and the request number, so "g1" and 42 give "g1_42".
	 */
	public InformMessageItem(String text, int type, String groupId, long messageReq) {
		this(text, type);
		this.id = groupId + "_" + messageReq;
	}

	public String toJSONString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("text", text);
			jsonObject.put("type", type);
			// A null or empty id is left out of the JSON.
			if (!TextUtils.isEmpty(id)) {
				jsonObject.put("id", id);
			}
			return jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return jsonObject.toString();
		}
	}
}
