/*
 * Models one private-message conversation entry and converts it to and from a JSON string.
 * parseFromString turns text into a JSONObject and hands it to parseFromJson, which copies each
 * key that is present into a new item; toJsonString writes the same keys back. The relation field
 * drives the status predicates at the end, and the two setters move it to the states those
 * predicates test.
 */
package com.xiaomi.channel.sixin;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.ui.fragments.ContactFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class SixinConversationItem {

	public static final int INVITE = 0;
	public static final int ADD = 1;
	public static final int CHAT = 2;
	public static final int SIXIN = 3;
	
	/**
	 * Values of relation tested by the predicates below; any other integer still parses and is
	 * stored as is.
	 */
	public static final int RELATION_NONE = 0;
	public static final int RELATION_ME_ADD = 7;
	public static final int RELATION_ADD_ME = 8;
	
	public String direction;
	/**
	 * String fields start as empty strings so keys missing from the JSON leave "" rather than
	 * null; direction and attachment have no default and stay null.
	 */
	public String resource = "";
	public Attachment attachment;
	public String targetId = "";
	public long orderTime;
    public String msg = "";
    public String targetNickname = "";
    public String targetIcon = "";
    public String sex = "";
    public String age = "";
    public String tag = "";
    public String industry = "";
    public String reason = "";
    public String md5 = "";
    public String newMsgCount = ""; 
    public int msgType = 0;
    public int relation = 0;
    public SixinConversationItem(){
    }
    
    /**
     * Fills only icon, id and nickname from the sender; every other field keeps its default, so
     * msgType is 0 and relation is RELATION_NONE.
     */
    public SixinConversationItem(ContactFragment.SixinNewInfo.SixinSenderInfo sender){
    	this.targetIcon = sender.icon;
    	this.targetId = sender.uuid;
    	this.targetNickname = sender.nickName;
    }

	/**
	 * Returns null for a null or empty string and for text that is not valid JSON (after logging
	 * the error); otherwise returns whatever parseFromJson builds.
	 */
	public static SixinConversationItem parseFromString(String str,Context context) {
		SixinConversationItem sixin = null;
		if (!TextUtils.isEmpty(str)) {
			JSONObject json = null;
			try {
				json = new JSONObject(str);
			} catch (JSONException e) {
				MyLog.e(e);
			}
			if (json != null) {
				sixin = parseFromJson(json,context);
			}
		}
		return sixin;
	}

	/**
	 * Only keys present in json overwrite the defaults. A JSONException from a getString, getLong
	 * or getInt call with an unusable value is logged and stops parsing at that key: the partly
	 * filled item is still returned, and the nickname fallback at the end is skipped.
	 */
	public static SixinConversationItem parseFromJson(JSONObject json,Context context) {

		if (json == null) {
			return null;
		}
		SixinConversationItem item = new SixinConversationItem();
		try {
			if (json.has("direction")) {
				item.direction = json.getString("direction");
			}
			if (json.has("resource")) {
				item.resource = json.getString("resource");
			}
			if (json.has("targetId")) {
				item.targetId = json.getString("targetId");
			}
			if (json.has("orderTime")) {
				item.orderTime = json.getLong("orderTime");
			}
			if (json.has("msg")) {
				item.msg = json.getString("msg");
			}
			if (json.has("targetNickname")) {
				item.targetNickname = json.getString("targetNickname");
			}
			if (json.has("targetIcon")) {
				item.targetIcon = json.optString("targetIcon");
			}
			if (json.has("sex")) {
				item.sex = json.optString("sex");
			}
			if (json.has("age")) {
				item.age = json.optString("age");
			}
			if (json.has("tag")) {
				item.tag = json.optString("tag");
			}
			if (json.has("industry")) {
				item.industry = json.optString("industry");
			}
			if (json.has("reason")) {
				item.reason = json.optString("reason");
			}
			if (json.has("newMsgCount")) {
				item.newMsgCount = json.getString("newMsgCount");
			}
			if (json.has("msgType")) {
				item.msgType = json.getInt("msgType");
				// 消息内容为附件时，解析出附件
				if (item.msgType == 1) {
					// msg is read earlier in this method, so it already holds the content the
					// attachment is built from; toJsonString never writes the attachment, so a
					// round trip rebuilds it here from msg.
					item.attachment = SixinComposeItem.createAttachmentByContent(item.msg, context);
				}
			}
			if (json.has("relation")) {
				item.relation = json.getInt("relation");
			}
			if (json.has("md5")) {
				item.md5 = json.optString("md5");
			}
			// An absent or empty nickname, for example "targetNickname":"", becomes the localized
			// unknown-name string.
			if (TextUtils.isEmpty(item.targetNickname)) {
				item.targetNickname = context.getString(R.string.unknown_display_name);
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}

		return item;
	}

	/**
	 * Writes every field except attachment. With org.json, putting a null value removes the key,
	 * so a null direction is left out and parses back as null.
	 */
	public String toJsonString(){
		JSONObject json = new JSONObject();
		try {
			json.put("direction", direction);
			json.put("resource", resource);
			json.put("targetId", targetId);
			json.put("orderTime", orderTime);
			json.put("msg", msg);
			json.put("targetNickname", targetNickname);
			json.put("targetIcon", targetIcon);
			json.put("sex", sex);
			json.put("age", age);
			json.put("tag", tag);
			json.put("industry", industry);
			json.put("reason", reason);
			json.put("newMsgCount", newMsgCount);
			json.put("msgType", msgType);
			json.put("relation", relation);
			json.put("md5", md5);
		} catch (JSONException e) {
			MyLog.e(e);
		}
		return json.toString();
	}

	/**
	 * Waiting means this user sent the add request (RELATION_ME_ADD); waitVerify gives the same
	 * answer.
	 */
	public boolean shouldWaiting() {
        return relation == RELATION_ME_ADD;
    }

	public boolean shouldAgree() {
		return relation == RELATION_ADD_ME || relation == SIXIN;
    }
	
	/**
	 * True for any relation that neither shouldWaiting nor shouldAgree accepts, for example
	 * RELATION_NONE (0).
	 */
	public boolean alreadyExpired(){
		return (!shouldWaiting() && !shouldAgree());
	}
	
	public boolean isSuggested(){
		return relation == RELATION_NONE || relation == ADD;
	}
	
	/**
	 * After this, isSuggested and alreadyExpired both return true, since 0 matches neither waiting
	 * nor agree.
	 */
	public void setSuggested(){
		relation = RELATION_NONE;
	}
	
	public boolean waitVerify(){
		return shouldWaiting();
	}
	
	/**
	 * After this, shouldWaiting and waitVerify return true and alreadyExpired returns false.
	 */
	public void setWaitVerify(){
		relation = RELATION_ME_ADD;
	}

}
