/*
 * A serializable value holding a red-packet id and message, converted to and from JSON under the
 * keys "id" and "msg".
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacket implements JSONable, Serializable{
	private long id;
	private static final String RED_PACKET_ID = "id";
	private static final String MESSAGE = "msg";
	private String message;
	
	
	public long getRedPacketId(){
		return id;
	}
	
	public String getMessage(){
		return message;
	}
	
	public RedPacket(long id, String msg){
		this.id = id;
		this.message = msg;
	}
	
	public RedPacket(String json) {
		// Empty or unparsable JSON leaves id at 0 and message null.
		parseJSONString(json);
	}

	@Override
	public String toJSONString() {
		JSONObject json = toJSONObject();
		// toJSONObject always returns an object, so the empty-string branch is never taken.
		return json != null ? json.toString() : "";
	}

	@Override
	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
		    json.put(RED_PACKET_ID, id);
		    json.put(MESSAGE, message);
			
		} catch (JSONException e) {
				MyLog.e(e);
			}
		return json;
	}

	@Override
	public boolean parseJSONString(String json) {
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				// getLong throws when "id" is missing, and the method then returns false. A
				// missing "msg" becomes an empty string through optString.
				id = jsonObject.getLong(RED_PACKET_ID);
		    	message = jsonObject.optString(MESSAGE);
				return true;
			} catch (JSONException e) {
				MyLog.e(e);
			}
 		}
		return false;
	}
	
}
