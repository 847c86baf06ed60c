/*
 * Holds one private-message row. The database id and sender id are plain fields, and everything
 * else sits in a ContentDetail that is parsed from the "content" column as JSON and written back
 * to it. The Cursor constructor reads the three columns by name, and toContentValues writes
 * sender_id and the re-serialized content but not _id. Most accessors forward to the ContentDetail
 * and fall back to null, 0 or "" when there is none. The relation checks read it directly, so a
 * Sixin made with the empty constructor needs setContent before they are called.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ContentValuesable;
import com.xiaomi.channel.data.JSONable;
import com.xiaomi.channel.sixin.SixinComposeItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对应一条私信
 * 
 */
public class Sixin implements ContentValuesable {
	/**
	 * Compared against ContentDetail.direction during parsing; "1" makes the fallback message use
	 * the other party's nickname.
	 */
	public static final String DIRECTION_ADDME = "1";		//别人加我
	public static final String DIRECTION_MEADD = "0"; 		//我加别人
	public static final int INVITE = 0;
	public static final int ADD = 1;
	public static final int CHAT = 2;
	public static final int SIXIN = 3;
	/**
	 * Relation codes stored in ContentDetail.relation; the state checks below also test the bare
	 * values 1 and 3, which have no named constant here.
	 */
	public static final int RELATION_NONE = 0; 			// 未知
	public static final int RELATION_ME_ADD = 7; 		// 我加别人
	public static final int RELATION_ADD_ME = 8; 		// 别人加我

	// 数据库字段
	private long _id;
	private long sender_id;

	public long getSenderId() {
		return sender_id;
	}

	public void setSenderId(long senderId) {
		this.sender_id = senderId;
	}

	public long getId() {
		return _id;
	}

	public void setId(int id) {
		this._id = id;
	}

	// JSON字段
	private ContentDetail content;

	public Sixin() {
	}

	/**
	 * Columns are looked up by name, so a cursor lacking _id, sender_id or content throws
	 * IllegalArgumentException. A null or empty content string leaves the ContentDetail at its
	 * field defaults.
	 */
	public Sixin(Cursor cursor) {
		_id = cursor.getLong(cursor
				.getColumnIndexOrThrow("_id"));
		sender_id = cursor.getLong(cursor
				.getColumnIndexOrThrow("sender_id"));
		content = new ContentDetail(cursor.getString(cursor
				.getColumnIndexOrThrow("content")));
	}

	public void setContent(ContentDetail c) {
		content = c;
	}

	public String getTargetId() {
		String ret = null;
		if (content != null) {
			ret = content.targetId;
		}
		return ret;
	}

	/**
	 * These setters do nothing while content is null, so a value set before setContent is dropped.
	 */
	public void setTargetId(String targetId) {
		if (content != null) {
			content.targetId = targetId;
		}
	}

	public String getMsg() {
		String ret = null;
		if (content != null) {
			ret = content.msg;
		}
		return ret;
	}

	public void setMsg(String msg) {
		if (content != null) {
			content.msg = msg;
		}
	}

	public void setNewMsgCount(String newMsgCount) {
		if (content != null) {
			content.newMsgCount = newMsgCount;
		}
	}

	/**
	 * Returns 0, the same as RELATION_NONE, when there is no content, so a missing detail reads as
	 * an unknown relation.
	 */
	public int getRelation() {
		int ret = 0;
		if (content != null) {
			ret = content.relation;
		}
		return ret;
	}

	public void setRelation(int relation) {
		if (content != null) {
			content.relation = relation;
		}
	}

	public String getTargetNickname() {
		String ret = null;
		if (content != null) {
			ret = content.targetNickname;
		}
		return ret;
	}

	public void setTargetNickname(String targetNickname) {
		if (content != null) {
			content.targetNickname = targetNickname;
		}
	}

	public String getMd5() {
		String ret = null;
		if (content != null) {
			ret = content.md5;
		}
		return ret;
	}

	public void setMd5(String md5) {
		if (content != null) {
			content.md5 = md5;
		}
	}

	public String getTargetIcon() {
		String ret = null;
		if (content != null) {
			ret = content.targetIcon;
		}
		return ret;
	}

	public void setTargetIcon(String targetIcon) {
		if (content != null) {
			content.targetIcon = targetIcon;
		}
	}

	public long getOrderTime() {
		long ret = 0;
		if (content != null) {
			ret = content.orderTime;
		}
		return ret;
	}

	public void setOrderTime(long ot) {
		if (content != null) {
			content.orderTime = ot;
		}
	}

	public int getMsgType() {
		int mt = 0;
		if (content != null) {
			mt = content.msgType;
		}
		return mt;
	}

	/**
	 * Returns "" without content, which differs from the "M" that a new ContentDetail starts with.
	 */
	public String getSex() {
		String sex = "";
		if (content != null) {
			sex = content.sex;
		}

		return sex;
	}

	public String toJSONString() {
		String ret = "";
		if (content != null) {
			ret = content.toJSONString();
		}
		return ret;
	}

	/**
	 * Requires content to be set, since it is serialized without a null test; _id is not put into
	 * the values.
	 */
	@Override
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("sender_id", sender_id);
		cv.put("content", content.toJSONString());
		return cv;
	}

	@Override
	public void updateByContentValues(ContentValues cv) {

	}

	/**
	 * These relation checks dereference content directly. Example: relation 7 gives shouldWaiting
	 * true and alreadyExpired false; relation 8 or 3 gives shouldAgree true; relation 1 gives
	 * neither, so alreadyExpired is true while isSuggested is also true.
	 */
	public boolean shouldWaiting() {
		boolean ret = false;
		if (content.relation == RELATION_ME_ADD) { // 我加别人，现在还未通过审核
			ret = true;
		}
		return ret;
	}

	public boolean shouldAgree() {
		boolean ret = false;
		if (content.relation == RELATION_ADD_ME || content.relation == 3) { // 别人加我，现在还未通过审核
			ret = true;
		}
		return ret;
	}

	public boolean alreadyExpired() {//已经过了
		return !shouldWaiting() && !shouldAgree();
	}

	/**
	 * Relation 0 and 1 both count as a stranger not yet added, but setSuggested writes back only
	 * 0.
	 */
	public boolean isSuggested() { //未添加过的陌生好友
		return content.relation == RELATION_NONE || content.relation == 1;

	}
	public void setSuggested() {//把关系重置为陌生人
       content.relation = RELATION_NONE;

	}
	public boolean waitVerify() {
	   return   shouldWaiting(); //我加别人，正在等待验证
	}
	/**
	 * Marks the item as a pending outgoing request, which makes waitVerify and shouldWaiting
	 * return true.
	 */
	public void setWaitVerify() {
		content.relation = RELATION_ME_ADD;		
	}

	/**
	 * Mirrors the JSON kept in the content column. Every field except attachment has a key
	 * constant, and all fields start at defaults, so a missing or failed parse still leaves usable
	 * values.
	 */
	public static class ContentDetail implements JSONable {

		public static final String JSON_KEY_SEX = "sex";
		public static final String JSON_KEY_REASON = "reason";
		public static final String JSON_KEY_TAG = "tag";
		public static final String JSON_KEY_DIRECTION = "direction";
		public static final String JSON_KEY_RELATION = "relation";
		public static final String JSON_KEY_RESOURCE = "resource";
		public static final String JSON_KEY_TARGET_ID = "targetId";
		public static final String JSON_KEY_ORDER_TIME = "orderTime";
		public static final String JSON_KEY_MSG = "msg";
		public static final String JSON_KEY_NEW_MSG_COUNT = "newMsgCount";
		public static final String JSON_KEY_AGE = "age";
		public static final String JSON_KEY_MD5 = "md5";
		public static final String JSON_KEY_TARGET_ICON = "targetIcon";
		public static final String JSON_KEY_MSG_TYPE = "msgType";
		public static final String JSON_KEY_INDUSTRY = "industry";
		public static final String JSON_KEY_TARGET_NICKNAME = "targetNickname";

		public String sex = "M";
		public String reason = "";
		public String tag = "";
		public String direction = "";
		public int relation = 0;
		public String resource = "";
		public String targetId = "";
		public long orderTime;
		public String msg = "";
		public String newMsgCount = "";
		public String age = "";
		public String md5 = "";
		public String targetIcon = "";
		public int msgType = 0;
		public String industry = "";
		public String targetNickname = "";
		/**
		 * Not written by toJSONObject; parsing rebuilds it from msg when msgType is 1.
		 */
		public Attachment attachment; // 私信消息附件

		/**
		 * The parse result is ignored, so a malformed string yields an object holding only the
		 * defaults.
		 */
		public ContentDetail(String jsonStr) {
			parseJSONString(jsonStr);
		}

		public ContentDetail() {
		}

		@Override
		public String toJSONString() {
			return toJSONObject().toString();
		}

		/**
		 * Writes all sixteen keys, passing strings through XMStringUtils.getStringNotNull. A
		 * JSONException is logged and the partly filled object is still returned.
		 */
		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put(JSON_KEY_SEX, XMStringUtils
						.getStringNotNull(sex));
				jsonObj.put(JSON_KEY_REASON, XMStringUtils
						.getStringNotNull(reason));
				jsonObj.put(JSON_KEY_TAG, XMStringUtils
						.getStringNotNull(tag));
				jsonObj.put(JSON_KEY_DIRECTION,
						XMStringUtils.getStringNotNull(direction));
				jsonObj.put(JSON_KEY_RELATION, relation);
				jsonObj.put(JSON_KEY_RESOURCE, XMStringUtils
						.getStringNotNull(resource));
				jsonObj.put(JSON_KEY_TARGET_ID, XMStringUtils
						.getStringNotNull(targetId));
				jsonObj.put(JSON_KEY_ORDER_TIME, orderTime);
				jsonObj.put(JSON_KEY_MSG, XMStringUtils
						.getStringNotNull(msg));
				jsonObj.put(JSON_KEY_NEW_MSG_COUNT, XMStringUtils
						.getStringNotNull(newMsgCount));
				jsonObj.put(JSON_KEY_AGE, XMStringUtils
						.getStringNotNull(age));
				jsonObj.put(JSON_KEY_MD5, XMStringUtils
						.getStringNotNull(md5));
				jsonObj.put(JSON_KEY_TARGET_ICON, XMStringUtils
						.getStringNotNull(targetIcon));
				jsonObj.put(JSON_KEY_MSG_TYPE, msgType);
				jsonObj.put(JSON_KEY_INDUSTRY, XMStringUtils
						.getStringNotNull(industry));
				jsonObj.put(JSON_KEY_TARGET_NICKNAME, XMStringUtils
						.getStringNotNull(targetNickname));
			} catch (JSONException e) {
				MyLog.e(e);
			}
			return jsonObj;
		}

		/**
		 * Returns false and assigns nothing for a null or empty string. Malformed text makes the
		 * JSONObject constructor throw before any field is assigned. Otherwise every field is
		 * overwritten, and absent keys take the given defaults or "" and 0.
		 */
		@Override
		public boolean parseJSONString(String jsonStr) {
			boolean ret = false;
			if (!TextUtils.isEmpty(jsonStr)) {
				try {
					JSONObject jsonObj = new JSONObject(jsonStr);
					sex = jsonObj.optString(JSON_KEY_SEX, "M");
					reason = jsonObj.optString(JSON_KEY_REASON, "");
					tag = jsonObj.optString(JSON_KEY_TAG, "");
					direction = jsonObj
							.optString(JSON_KEY_DIRECTION);
					relation = jsonObj.optInt(JSON_KEY_RELATION, 0);
					resource = jsonObj.optString(JSON_KEY_RESOURCE,
							"");
					targetId = jsonObj
							.optString(JSON_KEY_TARGET_ID);
					orderTime = jsonObj.optLong(JSON_KEY_ORDER_TIME,
							0);
					msg = jsonObj.optString(JSON_KEY_MSG);
					newMsgCount = jsonObj
							.optString(JSON_KEY_NEW_MSG_COUNT);
					age = jsonObj.optString(JSON_KEY_AGE, "");
					md5 = jsonObj.optString(JSON_KEY_MD5, "");
					targetIcon = jsonObj
							.optString(JSON_KEY_TARGET_ICON, "");
					msgType = jsonObj
							.optInt(JSON_KEY_MSG_TYPE);
					// Runs before the empty-msg fallback below, so the attachment is built from
					// the stored msg and not from generated text.
					if (msgType == 1) { // 带附件的消息，从msg中生成附件
						attachment = SixinComposeItem
								.createAttachmentByContent(
										msg,
										GlobalData
												.app());
					}
					industry = jsonObj.optString(
							JSON_KEY_INDUSTRY, "");
					targetNickname = jsonObj.optString(JSON_KEY_TARGET_NICKNAME, "");

					// With no message text but a known nickname, a recommendation line is
					// generated. Direction "1" formats it with targetNickname; any other direction
					// uses the current user's display name. If that user is not available, msg
					// stays empty.
					if (TextUtils.isEmpty(msg) && !TextUtils.isEmpty(targetNickname)) {
						if (direction.equals(DIRECTION_ADDME)) {
							msg = GlobalData.app().getResources().getString(R.string.recommend_add_new_friend, targetNickname);
						} else  {
							final Buddy u = UserBuddyCache.getInstance().getMeBuddy();
							if (u != null) {
								msg = GlobalData.app().getResources().getString(R.string.recommend_add_new_friend, u.getDisplayName());
							}
						}
					}

					ret = true;
				} catch (JSONException e) {
					MyLog.e(e);
				}
			}
			return ret;
		}
	}
}
