/*
 * Holds one notification message: its text, a type code from the MESSAGE_TYPE constants and an
 * optional id. It can serialize these to a JSON object string.
 */
package com.xiaomi.channel.common.network;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InformMessageItem {
	public static final int MESSAGE_TYPE_TEXT = 0;
	public static final int MESSAGE_TYPE_PIC = 1;
	public static final int MESSAGE_TYPE_AUDIO = 2;
	public static final int MESSAGE_TYPE_VIDEO = 3;
	public String text;
	public int type;
	public String id = null; // id和通知上报结果有关系 （群聊时 = groupId + "_" + messageReq，其他情况下是服务器需要的id）
	
	public InformMessageItem(String text, int type){
		this.text = text;
		this.type = type;
	}
	
	public InformMessageItem(String text, int type, String id){
		this(text, type);
		this.id = id;
	}
	/**
	 * The id becomes id + "_" + messageReq, so "g1" and 7 give "g1_7". A null id gives "null_7".
	 */
	public InformMessageItem(String text, int type, String id, long messageReq){
		this(text, type);
		this.id = id + "_" + messageReq;
	}
	public String toJSONString() {
		String result;
		JSONObject jb = new JSONObject();
		try {
			jb.put("text", this.text);
			jb.put("type", this.type);
			// The id is written only when it is non-empty, so with no id the output looks like
			// {"text":"hi","type":0}.
			if (!TextUtils.isEmpty(id)) {
				jb.put("id", this.id);
			}
			result = jb.toString();
		} catch (JSONException e) {
			// On a JSON error, whatever fields were already put are still returned instead of
			// failing.
			e.printStackTrace();
			result = jb.toString();
		}
		return result;
	}
}
