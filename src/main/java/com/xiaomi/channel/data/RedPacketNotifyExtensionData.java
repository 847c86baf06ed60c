/*
 * Holds a red-packet notification read from JSON, given either as a string or as a JSONObject,
 * with the same steps in both constructors. Title, content and desc are rendered from HTML and
 * stay null when empty; locationType, packetId and url are read with defaults. isEmpty adds a
 * packet-id check on top of the base check.
 */
package com.xiaomi.channel.data;

import android.text.Html;
import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketNotifyExtensionData extends ExtensionData {

	public static final int NOTIFY_RED_PACKET_TYPE_LOCATION_URL = 1;
	public static final int NOTIFY_RED_PACKET_TYPE_LOCATION_REDPACKET = 2;

	private CharSequence title;
	private CharSequence content;
	private CharSequence desc;
	private int locationType;
	private long redPacketId;

	private String url;

	public long getRedPacketId(){
		return redPacketId;
	}

	public CharSequence getTitle() {
		return title;
	}

	public CharSequence getContent() {
		return content;
	}

	public CharSequence getDesc() {
		return desc;
	}

	public int getLocationType() {
		return locationType;
	}

	public String getUrl() {
		return url;
	}

	public RedPacketNotifyExtensionData(String json) {
		// Returns before the raw string is stored, so empty input leaves mExtensionString unset.
		if (TextUtils.isEmpty(json)) {
			return;
		}
		mExtensionString = json;
		try {
			JSONObject root = new JSONObject(json);
			String t = root.optString("title");
			if (!TextUtils.isEmpty(t)) {
				title = Html.fromHtml(t);
			}
			t = root.optString("content");
			if (!TextUtils.isEmpty(t)) {
				content = Html.fromHtml(t);
			}
			t = root.optString("desc");
			if (!TextUtils.isEmpty(t)) {
				desc = Html.fromHtml(t);
			}
			// A missing locationType gives 0, which matches neither location constant.
			locationType = root.optInt("locationType");
			// A missing packetId gives 0, which makes isEmpty return true.
			redPacketId = root.optLong("packetId", 0);
			// A missing url gives an empty string, not null.
			url = root.optString("url");
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}


	public RedPacketNotifyExtensionData(JSONObject extJson) {
		if (extJson == null) {
			return;
		}
		mExtensionString = extJson.toString();

		try {
			String t = extJson.optString("title");
			if (!TextUtils.isEmpty(t)) {
				title = Html.fromHtml(t);
			}
			t = extJson.optString("content");
			if (!TextUtils.isEmpty(t)) {
				content = Html.fromHtml(t);
			}
			t = extJson.optString("desc");
			if (!TextUtils.isEmpty(t)) {
				desc = Html.fromHtml(t);
			}
			locationType = extJson.optInt("locationType");
			redPacketId = extJson.optLong("packetId", 0);
			url = extJson.optString("url");
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	@Override
	public String toExtensionString() {
		return mExtensionString;
	}

	@Override
	public boolean isEmpty() {
		// Any id of 0 or below counts as empty, e.g. a packetId of -5 makes this return true.
		return super.isEmpty() || redPacketId <= 0;
	}

}
