/*
 * Models one group chat as a Buddy subtype and converts it between a database row, ContentValues,
 * server JSON and search-index entries. Core columns live in plain fields. Read sequence numbers
 * sit in a nested MucSeqBoard that is stored as a JSON string. The many optional server attributes
 * go into the mValues map, which is flattened into a single extra JSON column through
 * ALL_KEYS_ARRAY. The Cursor constructor and updateByContentValues read back what toContentValues
 * writes, while updateByServerJSON merges a server response into the same fields and map; avatar
 * URLs are kept as a JSON array string whose first URL is cached in avatarUrl.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ContentValuesable;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.search.BuddySearchIndex;
import com.xiaomi.channel.search.BuddySearchIndexItemable;
import com.xiaomi.channel.search.SearchIndexItem;
import com.xiaomi.channel.utils.MucInfoUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MucInfo extends Buddy implements ContentValuesable, BuddySearchIndexItemable {
	private static final String TAG = "MucInfo";

	/**
	 * Holds three sequence counters, all starting at 0, and converts them to and from the JSON
	 * string stored in the seq column.
	 */
	public static class MucSeqBoard implements Serializable {
		/**
		 * 消息最新seq
		 */
		private long mMaxSeq = 0;
		/**
		 * 消息已读最大seq
		 */
		private long mReadedSeq = 0;
		
		/**
		 * Optional in the stored JSON, unlike the other two counters.
		 */
		private long threadStartSeq = 0;
		
		/**
		 * maxSeq and readedSeq are read with getLong, so a missing or non-numeric one throws and
		 * is only logged; fields assigned before the failure keep their new values and the rest
		 * keep their old ones. For example {"maxSeq":9} sets mMaxSeq to 9 and leaves mReadedSeq
		 * and threadStartSeq unchanged. A missing threadStartSeq becomes 0 through optLong.
		 */
		public void fromJSONString(String jsonString){
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				mMaxSeq = jsonObject.getLong("maxSeq");
				mReadedSeq = jsonObject.getLong("readedSeq");
				threadStartSeq = jsonObject.optLong("threadStartSeq");
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		
		/**
		 * Writes all three keys, so fromJSONString can read the result back whole; if put fails,
		 * the error is logged and whatever was already added is still returned.
		 */
		public String toJSONString(){
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("maxSeq", mMaxSeq);
				jsonObject.put("readedSeq", mReadedSeq);
				jsonObject.put("threadStartSeq", threadStartSeq);
			} catch (JSONException e) {
				MyLog.e(e);
			}
			return jsonObject.toString();
		}

		public void setMaxSeq(long maxSeq) {
			mMaxSeq = maxSeq;
		}

		public long getMaxSeq() {
			return mMaxSeq;
		}

		public void setReadedSeq(long readedSeq) {
			mReadedSeq = readedSeq;
		}

		public long getReadedSeq() {
			return mReadedSeq;
		}

		public long getThreadStartSeq() {
			return threadStartSeq;
		}

		public void setThreadStartSeq(long threadStartSeq) {
			this.threadStartSeq = threadStartSeq;
		}
	}

	/**
	 * setMucSeqBoard can replace this with null, so the seq accessors below either recreate the
	 * board or return 0 in that case.
	 */
	private MucSeqBoard mMucSeqBoard = new MucSeqBoard();

	/**
	 * Either a JSON array of objects carrying a url field, or a string that is not valid JSON,
	 * which getAvatarUrlList then returns as its only entry.
	 */
	private String mAvatarsJSONStr = null;

	private long mMemberUpdateWater = 0;

	private String mOwnerId = null;
	private long mCreateTimestamp = 0;

	/**
	 * Optional server attributes keyed by the KEY_ constants. Only keys listed in ALL_KEYS_ARRAY
	 * reach the extra column, so any other key put here is lost on a database round trip.
	 */
	private HashMap<String, Object> mValues = new HashMap<String, Object>();

	public MucInfo() {
		super();
		isForCache = Boolean.FALSE; // 不开启缓存
		buddyType = 1;
	}

	/**
	 * Passes 1 and the id to the Buddy constructor; unlike the no-argument constructor, it does
	 * not assign buddyType itself.
	 */
	public MucInfo(long mucId) {
		super(1, mucId);
		isForCache = Boolean.FALSE;
	}

	/**
	 * Reads columns by position 1 to 10, so the query's projection must keep that order; column 0
	 * is not read. The buddyType from column 2 overrides the 1 set by this().
	 */
	public MucInfo(Cursor c) {
		this();
		uuid = c.getLong(1);
		buddyType = c.getInt(2);
		name = c.getString(3);
		mOwnerId = c.getString(5);
		mCreateTimestamp = c.getLong(6);

		String seqStr = c.getString(7);
		if (!TextUtils.isEmpty(seqStr)) {
			if(mMucSeqBoard == null){
				mMucSeqBoard = new MucSeqBoard();
			}
			mMucSeqBoard.fromJSONString(seqStr);
		}

		// getAvatarUrl derives its value from mAvatarsJSONStr, so this assignment has to come
		// before the next line.
		mAvatarsJSONStr = c.getString(4);
		avatarUrl = getAvatarUrl();
		mMemberUpdateWater = c.getLong(10);
		MyLog.v(TAG + " MucInfo(Cursor c) mMemberUpdateWater : "+mMemberUpdateWater);

		// The extra column fills mValues only for keys in ALL_KEYS_ARRAY; an empty column leaves
		// the map empty.
		String extra = c.getString(8);
		if (!TextUtils.isEmpty(extra)) {
			unpackExtra(extra);
		}

		inputMode = c.getInt(9);
	}

	@Override
	public String getAvatarUrl() {
		// The first URL is computed lazily and cached; a null avatarUrl means "not yet derived",
		// while "" means the list was empty. Callers that change mAvatarsJSONStr clear avatarUrl
		// first, so the first URL is derived again from the new JSON.
		if (avatarUrl == null) {
			List<String> allAvatarUrl = getAvatarUrlList();
			if (allAvatarUrl.size() == 0) {
				avatarUrl = "";
			} else {
				avatarUrl = allAvatarUrl.get(0);
			}
		}
		return avatarUrl;
	}

	public String getAvatarsJSONStr() {
		return mAvatarsJSONStr;
	}

	/**
	 * 获取群头像列表
	 */
	public List<String> getAvatarUrlList() {
		// Builds a fresh list on every call, so callers may modify it freely. Elements without a
		// url key are skipped, and a null or empty string yields an empty list.
		List<String> allAvatarUrl = new ArrayList<String>();
		if (!TextUtils.isEmpty(mAvatarsJSONStr)) {
			try {
				JSONArray jsonArray = new JSONArray(mAvatarsJSONStr);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						if (jsonObject != null) {
							if (jsonObject.has("url")) {
								String avatarUrl = jsonObject.getString("url");
								allAvatarUrl.add(avatarUrl);
							}
						}
					}
				}
			} catch (JSONException e) {
				MyLog.e(TAG + " mAvatarsJSONStr : " + mAvatarsJSONStr);
				MyLog.e(TAG + " getMucAvatarSize ", e);
				// On any parse error the raw string is appended as one URL, after whatever entries
				// were collected before the failing element. A non-JSON value therefore gives a
				// one-element list holding that value, and an array whose second element is not an
				// object gives the first url followed by the whole raw string.
				allAvatarUrl.add(mAvatarsJSONStr);
			}
		}
		return allAvatarUrl;
	}

	@Override
	public void setAvatarUrl(String avatarUrl) {
		// avatarUrl takes the new value even when it is empty. Only a non-empty URL that the list
		// does not already contain is prepended and the JSON rewritten; a URL already present
		// keeps its old position, so the list head can differ from avatarUrl.
		this.avatarUrl = avatarUrl;
		if (!TextUtils.isEmpty(avatarUrl)) {// 把这个url放入mAvatarsJSONStr中
			List<String> avatarList = getAvatarUrlList();
			boolean isStringArrayChange = false;
			if (!avatarList.contains(avatarUrl)) {
				avatarList.add(0, avatarUrl);
				isStringArrayChange = true;
			}
			if (isStringArrayChange) {
				mAvatarsJSONStr = MucInfoUtils.avatarListToJSONStr(avatarList);
			}
		}
	}

	public void setAvatarListJSONStr(String avatarListJSONStr) {
		// An empty argument changes nothing. A non-empty one replaces the JSON, and avatarUrl
		// becomes its first URL only if the list is non-empty; for "[]", avatarUrl keeps its
		// previous value.
		if (!TextUtils.isEmpty(avatarListJSONStr)) {
			//此处只是一个list字符串
			mAvatarsJSONStr = avatarListJSONStr;
			List<String> avatarList = getAvatarUrlList();
			if (avatarList != null && avatarList.size() > 0) {
				avatarUrl = avatarList.get(0);
			}
		}
	}

	/**
	 * Because getFieldValue is given "" as the default, every key in ALL_KEYS_ARRAY is written,
	 * with "" for keys absent from mValues; after a round trip through unpackExtra those keys
	 * exist in the map holding "". A JSONException stops the loop, so keys after the failing one
	 * are not written.
	 */
	private void packExtra(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				Object objValue;
				for (int i = 0; i < ALL_KEYS_ARRAY.length; i++) {
					objValue = getFieldValue(ALL_KEYS_ARRAY[i], "");
					if (objValue != null) {
						jsonObject.put(ALL_KEYS_ARRAY[i], objValue);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Merges into mValues rather than replacing it: keys missing from the JSON keep their current
	 * value, keys outside ALL_KEYS_ARRAY are ignored, and malformed JSON changes nothing.
	 */
	private void unpackExtra(String strExtra) {
		if (!TextUtils.isEmpty(strExtra)) {
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(strExtra);

				Object valueObj;
				for (int i = 0; i < ALL_KEYS_ARRAY.length; i++) {
					if (jsonObject.has(ALL_KEYS_ARRAY[i])) {
						valueObj = jsonObject.get(ALL_KEYS_ARRAY[i]);
						if (valueObj != null) {
							putFieldValue(ALL_KEYS_ARRAY[i], valueObj);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setMucSeqBoard(MucSeqBoard mucSeqBoard) {
		this.mMucSeqBoard = mucSeqBoard;
	}

	public MucSeqBoard getMucSeqBoard() {
		return mMucSeqBoard;
	}

	/**
	 * The int is widened to the board's long, and a board left null by setMucSeqBoard is recreated
	 * first.
	 */
	public void setMaxSeq(int maxSeq) {
		if(mMucSeqBoard == null){
			mMucSeqBoard = new MucSeqBoard();
		}
		mMucSeqBoard.setMaxSeq(maxSeq);
	}

	/**
	 * Returns 0 when there is no board, the same value a fresh board holds.
	 */
	public long getMaxSeq() {
		if(mMucSeqBoard != null){
			return mMucSeqBoard.getMaxSeq();
		}else{
			return 0 ;
		}
	}

	/**
	 * Like setMaxSeq, the int is widened and a null board is recreated.
	 */
	public void setReadedSeq(int readedSeq) {
		if(mMucSeqBoard == null){
			mMucSeqBoard = new MucSeqBoard();
		}
		mMucSeqBoard.setReadedSeq(readedSeq);
	}

	public long getReadedSeq() {
		if(mMucSeqBoard != null){
			return mMucSeqBoard.getReadedSeq();
		}else{
			return 0 ;
		}
	}

	public long getThreadStartSeq() {
		if(mMucSeqBoard != null){
			return mMucSeqBoard.getThreadStartSeq();
		}else{
			return 0 ;
		}
	}

	public void setThreadStartSeq(long threadStartSeq) {
		if(mMucSeqBoard == null){
			mMucSeqBoard = new MucSeqBoard();
		}
		mMucSeqBoard.setThreadStartSeq(threadStartSeq);
	}

	public void setOwnerId(String ownerId) {
		mOwnerId = ownerId;
	}

	public String getOwnerId() {
		return mOwnerId;
	}

	public void setCreateTimestamp(long createTimestamp) {
		mCreateTimestamp = createTimestamp;
	}

	public long getCreateTimestamp() {
		return mCreateTimestamp;
	}

	public void setMucMemberUpdateTime(long mucMemberUpdateTime) {
		mMemberUpdateWater = mucMemberUpdateTime;
	}

	public long getMucMemberUpdateTime() {
		return mMemberUpdateWater;
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues contentValues = new ContentValues();

		contentValues.put("mucid", uuid);
		contentValues.put("muctype", buddyType);
		contentValues.put("mucname", XMStringUtils.getStringNotNull(name));

		contentValues.put("mucavatar", XMStringUtils.getStringNotNull(mAvatarsJSONStr));

		contentValues.put("ownerid", XMStringUtils.getStringNotNull(mOwnerId));
		contentValues.put("createtime", mCreateTimestamp);

		// A null board leaves seq out of the values, whereas extra below is always written, even
		// when mValues is empty and every key comes out as "".
		if(mMucSeqBoard != null){
			contentValues.put("seq", mMucSeqBoard.toJSONString());
		}

		JSONObject jsonObject = new JSONObject();
		packExtra(jsonObject);
		contentValues.put("extra", jsonObject.toString());

		contentValues.put("inputmode", inputMode);

		contentValues.put("memberupdatewater", mMemberUpdateWater);

		return contentValues;
	}

	@Override
	public void updateByContentValues(ContentValues contentValues) {
		// Applies only the keys that are present, so a partial ContentValues updates just those
		// fields. extra is merged into mValues by unpackExtra rather than replacing it.
		if (contentValues != null) {
			if(contentValues.containsKey("mucid")){
				uuid = contentValues.getAsLong("mucid");
			}
			if(contentValues.containsKey("muctype")){
				buddyType = contentValues.getAsInteger("muctype");
			}
			if(contentValues.containsKey("mucname")){
				name = contentValues.getAsString("mucname");
			}

			if(contentValues.containsKey("mucavatar")){
				mAvatarsJSONStr = contentValues.getAsString("mucavatar");
				avatarUrl = null;
				avatarUrl = getAvatarUrl();
			}

			if(contentValues.containsKey("ownerid")){
				mOwnerId = contentValues.getAsString("ownerid");
			}

			if(contentValues.containsKey("createtime")){
				mCreateTimestamp = contentValues.getAsLong("createtime");
			}

			if(contentValues.containsKey("seq")){
				if(mMucSeqBoard == null){
					mMucSeqBoard = new MucSeqBoard();
				}
				// A stored seq missing maxSeq or readedSeq is only partly applied, as
				// fromJSONString stops at the first missing key.
				mMucSeqBoard.fromJSONString(contentValues.getAsString("seq"));
			}

			if (contentValues.containsKey("extra")) {
				String strExtra = contentValues.getAsString("extra");
				if (!TextUtils.isEmpty(strExtra)) {
					unpackExtra(strExtra);
				}
			}

			if (contentValues.containsKey("inputmode")) {
				inputMode = contentValues.getAsInteger("inputmode");
			}

			if (contentValues.containsKey("memberupdatewater")) {
				mMemberUpdateWater = contentValues.getAsLong("memberupdatewater");
			}
		}
	}

	/**
	 * Copies the three counters only when a board exists, whereas inputMode is copied whenever the
	 * argument is non-null.
	 */
	public void updateByMucInfoForCache(MucInfoForCache mucInfoForCache) {
		if (mucInfoForCache != null) {
			if(mMucSeqBoard != null){
				mMucSeqBoard.setMaxSeq(mucInfoForCache.getMaxSeq());
				mMucSeqBoard.setReadedSeq(mucInfoForCache.getReadedSeq());
				mMucSeqBoard.setThreadStartSeq(mucInfoForCache.getThreadStartSeq());
			}
			inputMode = mucInfoForCache.getInputMode();
		}
	}

	/**
	 * 根据服务器拉取回的Json来更新相应的属性值。
	 */
	public void updateByServerJSON(JSONObject jsonObject){
		// Each server key is applied only when present, so absent keys leave the current value.
		// Values are coerced with the opt getters, so a non-numeric value for an int key is stored
		// as 0.
		if(jsonObject == null){
			return ;
		}
		if(jsonObject.has("createTime")){
			mCreateTimestamp = jsonObject.optLong("createTime");
		}
		if(jsonObject.has("groupName")){
			name = jsonObject.optString("groupName");
		}
		if(jsonObject.has("groupCategoryThird")){
			putFieldValue(MucInfo.KEY_GROUP_CATEGORY_THIRD, jsonObject.optInt("groupCategoryThird"));
		}
		if(jsonObject.has("groupStatus")){
			putFieldValue(MucInfo.KEY_GROUP_STATUS, jsonObject.optInt("groupStatus"));
		}
		if(jsonObject.has("ownerId")){
			mOwnerId = jsonObject.optString("ownerId");
		}
		if(jsonObject.has("albumPrivilege")){
			putFieldValue(MucInfo.KEY_ALBUM_PRIVILEGE, jsonObject.optInt("albumPrivilege"));
		}
		if(jsonObject.has("groupVerifiedEmailDomain")){
			putFieldValue(MucInfo.KEY_GROUP_VERIFIED_EMAIL_DOMAIN, jsonObject.optString("groupVerifiedEmailDomain"));
		}
		if(jsonObject.has("distance")){
			putFieldValue(MucInfo.KEY_DISTANCE, jsonObject.optInt("distance"));
		}
		if(jsonObject.has("groupTags")){
			putFieldValue(MucInfo.KEY_GROUP_TAGS, jsonObject.optString("groupTags"));
		}
		if(jsonObject.has("groupMemberCount")){
			putFieldValue(MucInfo.KYE_GROUP_MEMBER_COUNT, jsonObject.optInt("groupMemberCount"));
		}
		if(jsonObject.has("description")){
			putFieldValue(MucInfo.KEY_DESCRIPTION, jsonObject.optString("description"));
		}
		if(jsonObject.has("groupVerifiedOrg")){
			putFieldValue(MucInfo.KEY_GROUP_VERIFIED_ORG, jsonObject.optString("groupVerifiedOrg"));
		}
		if(jsonObject.has("groupAdminLimit")){
			putFieldValue(MucInfo.KEY_GROUP_ADMIN_LIMIT, jsonObject.optInt("groupAdminLimit"));
		}
		if(jsonObject.has("role")){
			putFieldValue(MucInfo.KEY_ROLE, jsonObject.optInt("role"));
		}
		if(jsonObject.has("longitude")){
			putFieldValue(MucInfo.KEY_LONGITUDE, jsonObject.optDouble("longitude"));
		}
		if(jsonObject.has("groupMemberUpdate")){
			putFieldValue(MucInfo.KEY_GROUP_MEMBER_UPDATE, jsonObject.optLong("groupMemberUpdate"));
		}
		if(jsonObject.has("tags")){
			putFieldValue(MucInfo.KEY_TAGS, jsonObject.optString("tags"));
		}
		if(jsonObject.has("groupCategory")){
			putFieldValue(MucInfo.KEY_GROUP_CATEGORY,jsonObject.optInt("groupCategory"));
		}
		if(jsonObject.has("groupType")){
			putFieldValue(MucInfo.KEY_GROUP_TYPE, jsonObject.optLong("groupType"));
		}
		if(jsonObject.has("ownerName")){
			putFieldValue(MucInfo.KEY_OWNER_NAME, jsonObject.optString("ownerName"));
		}
		if(jsonObject.has("poiId")){
			putFieldValue(MucInfo.KEY_POI_ID, jsonObject.optString("poiId"));
		}
		
		// groupTypeStr is applied after groupType and shares its key, so when both are sent, the
		// string replaces the long.
		if (jsonObject.has("groupTypeStr")) {
			putFieldValue(MucInfo.KEY_GROUP_TYPE, jsonObject.optString("groupTypeStr"));
		}
		if(jsonObject.has("groupQuestion")){
			putFieldValue(MucInfo.KEY_GROUP_QUESTION, jsonObject.optString("groupQuestion"));
		}
		if(jsonObject.has("groupMemberLimit")){
			putFieldValue(MucInfo.KEY_GROUP_MEMBER_LIMIT, jsonObject.optInt("groupMemberLimit"));
		}
		if(jsonObject.has("locationInfo")){
			putFieldValue(MucInfo.KEY_LOCATION_INFO, jsonObject.optString("locationInfo"));
		}
		if(jsonObject.has("groupCategorySecond")){
			putFieldValue(MucInfo.KEY_GROUP_CATEGORY_SECOND, jsonObject.optInt("groupCategorySecond"));
		}
		if(jsonObject.has("groupVerifyingEmailDomains")){
			putFieldValue(MucInfo.KEY_GROUP_VERIFYING_EMAIL_DOMAINS, jsonObject.optString("groupVerifyingEmailDomains"));
		}
		if(jsonObject.has("groupId")){
			// groupId is parsed with Long.valueOf, so a non-numeric value throws
			// NumberFormatException, which neither overload catches; fields set before this point
			// stay updated.
			uuid = Long.valueOf(jsonObject.optString("groupId"));
		}
		if(jsonObject.has("isShowHistoryMsg")){
			putFieldValue(MucInfo.KEY_IS_SHOW_HISTORY_MSG, jsonObject.optInt("isShowHistoryMsg"));
		}
		if(jsonObject.has("nick")){
			putFieldValue(MucInfo.KEY_NICK,jsonObject.optString("nick"));
		}
		if(jsonObject.has("groupIcon")){
			// groupIcon replaces the whole avatar JSON, and avatarUrl is recomputed from the new
			// list.
			mAvatarsJSONStr = jsonObject.optString("groupIcon");
			avatarUrl = null;
			avatarUrl = getAvatarUrl();
		}
		if(jsonObject.has("groupLevel")){
			putFieldValue(MucInfo.KEY_GROUP_LEVEL, jsonObject.optInt("groupLevel"));
		}
		if(jsonObject.has("mgStatus")){
			putFieldValue(MucInfo.KEY_MG_STATUS,jsonObject.optInt("mgStatus"));
		}
		if(jsonObject.has("privs")){
			putFieldValue(MucInfo.KEY_PRIVS, jsonObject.optString("privs"));
		}
		if(jsonObject.has("myPrivisList")){
			// The array is kept as its JSON text; a value that is not an array is ignored.
			JSONArray myPrivisList = jsonObject.optJSONArray("myPrivisList");
			if (myPrivisList != null) {
				putFieldValue(MucInfo.KEY_MY_PRIVS, myPrivisList.toString());
			}
		}
		// groupLevel is read a second time with the same key and conversion, so it gives the same
		// result as the earlier assignment.
		if(jsonObject.has("groupLevel")){
			putFieldValue(MucInfo.KEY_GROUP_LEVEL, jsonObject.optInt("groupLevel"));
		}
		if(jsonObject.has("isAcceptMsg")){
			putFieldValue(MucInfo.KEY_IS_ACCEPT_MSG,jsonObject.optInt("isAcceptMsg"));
		}
		if(jsonObject.has("groupRate")){
			putFieldValue(MucInfo.KEY_GROUP_RATE, jsonObject.optString("groupRate"));
		}
		if(jsonObject.has("boost")){
			putFieldValue(MucInfo.KEY_BOOST, jsonObject.optInt("boost"));
		}
		if(jsonObject.has("latitude")){
			putFieldValue(MucInfo.KEY_LATITUDE, jsonObject.optDouble("latitude"));
		}
		if(jsonObject.has("poiName")){
			putFieldValue(MucInfo.KEY_POI_NAME, jsonObject.optString("poiName"));
		}
		if(jsonObject.has("groupAnnounce")){
			putFieldValue(MucInfo.KEY_GROUP_ANNOUNCE,jsonObject.optString("groupAnnounce"));
		}
		if(jsonObject.has("lastModifyTime")){
			putFieldValue(MucInfo.KEY_LAST_MODIFY_TIME, jsonObject.optLong("lastModifyTime"));
		}
	}

	/**
	 * 根据服务器拉取回的Json来更新相应的属性值。
	 */
	public void updateByServerJSON(String jsonStr) {
		JSONObject jsonObject;
		try {
			// buddyType is set to 1 before parsing, so it changes even when the string is not
			// valid JSON and nothing else is updated.
			buddyType = 1;
			jsonObject = new JSONObject(jsonStr);
			updateByServerJSON(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			MyLog.e(TAG + " updateByServerJSON ");
		}
	}

	private Object getFieldValue(String key, Object defaultValue) {
		if(mValues != null && mValues.containsKey(key)){
			return mValues.get(key);
		}
		return defaultValue;
	}

	public void putFieldValue(String key,Object value) {
		// Empty keys and null values are ignored, so a null can never clear an entry; nothing in
		// this class removes a key from mValues.
		if(!TextUtils.isEmpty(key) && value != null){
			mValues.put(key,value);
		}
	}

	public String getFieldAsString(String key) {
		return getFieldAsString(key, null);
	}

	/**
	 * Converts any stored object with toString, so an Integer 3 comes back as "3"; a missing key
	 * or a null value gives defaultValue.
	 */
	public String getFieldAsString(String key, String defaultValue) {
		if(mValues.containsKey(key)){
			Object value = mValues.get(key);
			return (value==null)?defaultValue:value.toString();
		}else{
			return defaultValue;
		}
	}

	public Long getFieldAsLong(String key) {
		// Returns -1 when the key is missing or its value cannot be converted.
		return getFieldAsLong(key, -1L);
	}

	public Long getFieldAsLong(String key, Long defaultValue) {
		if(mValues.containsKey(key)){
			Object value = mValues.get(key);
			if(value == null){
				return defaultValue;
			}
			// Numbers are truncated by longValue, so a stored 3.7 returns 3. Strings are parsed,
			// so "42" returns 42, while "" and "abc" fall back to defaultValue, the latter after
			// logging. Any other type is logged and also returns defaultValue.
			try {
				return ((Number)value).longValue();
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					if (!TextUtils.isEmpty(value.toString())) {
						try {
							return Long.valueOf(value.toString());
						} catch (NumberFormatException exception) {
							MyLog.e(TAG + " getFieldAsLong NumberFormatException value == " + value);
						}
					}
				}else{
					MyLog.e(TAG + " getFieldAsLong ClassCastException value == " + value);
				}
			}
		}
		return defaultValue;
	}

	public Double getFieldAsDouble(String key) {
		return getFieldAsDouble(key, null);
	}

	public Double getFieldAsDouble(String key, Double defaultValue) {
		if(mValues.containsKey(key)){
			Object value = mValues.get(key);
			if(value == null){
				return defaultValue;
			}
			try {
				return ((Number)value).doubleValue();
			} catch (ClassCastException e) {
				// Unlike getFieldAsLong, an empty string is not checked first, so the "" that
				// packExtra stores for absent keys is parsed, fails and is logged before
				// defaultValue is returned.
				if (value instanceof CharSequence) {
					try {
						return Double.valueOf(value.toString());
					} catch (NumberFormatException exception) {
						MyLog.e(TAG + " getFieldAsDouble NumberFormatException value == " + value);
					}
				}else{
					MyLog.e(TAG + " getFieldAsDouble ClassCastException value == " + value);
				}
			}
		}
		return defaultValue;
	}

	public Integer getFieldAsInteger(String key) {
		return getFieldAsInteger(key, null);
	}

	public Integer getFieldAsInteger(String key, Integer defaultValue) {
		if(mValues.containsKey(key)){
			Object value = mValues.get(key);
			if(value == null){
				return defaultValue;
			}
			try {
				// intValue keeps only the low 32 bits of a wider number, so a stored Long
				// 4294967297 returns 1. Numeric strings are parsed with Integer.valueOf, and ""
				// fails and is logged as in getFieldAsDouble.
				return ((Number)value).intValue();
			} catch (ClassCastException e) {
				if (value instanceof CharSequence) {
					try {
						return Integer.valueOf(value.toString());
					} catch (NumberFormatException exception) {
						MyLog.e(TAG + " getFieldAsInteger NumberFormatException value == " + value);
					}
				}else{
					MyLog.e(TAG + " getFieldAsInteger ClassCastException value == " + value);
				}
			}
		}
		return defaultValue;
	}

	/**
	 * True only for a non-null stored value, so a key holding "" after an extra round trip counts
	 * as present.
	 */
	public boolean containsField(String key) {
		if(mValues != null && mValues.containsKey(key)){
			Object value = mValues.get(key);
			return value != null ;
		}
		return false;
	}

	@Override
	public String toString() {
		// Builds a log-style dump; mValues entries appear in HashMap iteration order, which is not
		// fixed.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("[");
		stringBuffer.append("mucid == " + uuid);
		stringBuffer.append(" mucName == " + name);
		stringBuffer.append(" (extar values : ");
		Set<String> keySet = mValues.keySet();
		for (String key : keySet) {
			stringBuffer.append(" " + key + " == " + mValues.get(key));
		}
		stringBuffer.append(")");
		stringBuffer.append(" createTimestamp == " + mCreateTimestamp);
		stringBuffer.append(" memberupdatewater == " + mMemberUpdateWater);
		stringBuffer.append("]");
		return stringBuffer.toString();
	}

	@Override
	public List<BuddySearchIndex> getBuddySearchIndexList() {
		// Yields at most two entries: one built from String.valueOf(uuid) when uuid is positive,
		// and one from name when it is non-empty. The name entry is added even when uuid is 0 or
		// negative and carries that uuid; with neither, the list is empty.
		List<BuddySearchIndex> result = new ArrayList<BuddySearchIndex>();
		if(uuid > 0){
			BuddySearchIndex uuidIndex = new BuddySearchIndex(uuid, buddyType, 1);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(String.valueOf(uuid), uuidIndex);
			result.add(uuidIndex);
		}
		if(!TextUtils.isEmpty(name)){
			BuddySearchIndex nameIndex = new BuddySearchIndex(uuid, buddyType, 2);
			SearchIndexItem.generateSearchKeys(name, nameIndex);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(name, nameIndex);
			result.add(nameIndex);
		}
		return result;
	}
	
	public long getGroupAvatarVersion(){
		// Defaults to 0 rather than the -1 of the one-argument getFieldAsLong, so both an absent
		// key and the "" left by an extra round trip return 0.
		return getFieldAsLong(MucInfo.KEY_GROUP_AVATAR_VERSION,0L);
	}
	
	/**
	 * These strings are the JSON keys inside the extra column, so renaming one leaves values
	 * already stored under the old text unread by unpackExtra.
	 */
	public static final String KEY_ALBUM_PRIVILEGE = "AlbumPrivilege";
	public static final String KEY_DISTANCE = "Distance";
	public static final String KEY_GROUP_TAGS = "GroupTags";
	public static final String KYE_GROUP_MEMBER_COUNT = "GroupMemberCount";
	public static final String KEY_DESCRIPTION = "Description";
	public static final String KEY_GROUP_VERIFIED_ORG = "GroupVerifiedOrg";
	public static final String KEY_GROUP_ADMIN_LIMIT = "GroupAdminLimit";
	public static final String KEY_ROLE = "Role";
	public static final String KEY_LONGITUDE = "Longitude";
	public static final String KEY_GROUP_MEMBER_UPDATE = "GroupMemeberUpdate";
	public static final String KEY_TAGS = "Tags";
	public static final String KEY_GROUP_CATEGORY = "GroupCategory";
	public static final String KEY_GROUP_TYPE = "GroupType";
	public static final String KEY_OWNER_NAME = "OwnerName";	
	public static final String KEY_POI_ID = "PoiId";
	public static final String KEY_GROUP_QUESTION = "GroupQuestion";
	public static final String KEY_GROUP_MEMBER_LIMIT = "GroupMemberLimit";
	public static final String KEY_LOCATION_INFO = "LocationInfo";
	public static final String KEY_GROUP_CATEGORY_SECOND = "GroupCategorySecond";
	public static final String KEY_GROUP_VERIFYING_EMAIL_DOMAINS = "GroupVerifyingEmailDomains";
	public static final String KEY_GROUP_VERIFIED_EMAIL_DOMAIN = "GroupVerifiedEmailDomain";
	
	public static final String KEY_IS_SHOW_HISTORY_MSG = "IsShowHistoryMsg";
	public static final String KEY_NICK = "Nick";
	public static final String KEY_GROUP_LEVEL = "GroupLevel";
	public static final String KEY_MG_STATUS = "MgStatus";
	public static final String KEY_PRIVS = "Privs";
	public static final String KEY_MY_PRIVS = "MyPrivs";
	public static final String KEY_IS_ACCEPT_MSG = "IsAcceptMsg";
	public static final String KEY_GROUP_RATE = "GroupRate";
	public static final String KEY_BOOST = "Boost";
	public static final String KEY_LATITUDE = "Latitude";
	public static final String KEY_POI_NAME = "PoiName";
	public static final String KEY_GROUP_ANNOUNCE = "GroupAnnounce";
	public static final String KEY_LAST_MODIFY_TIME = "LastModifyTime";
	public static final String KEY_GROUP_CATEGORY_THIRD = "GroupCategoryThird";
	public static final String KEY_GROUP_STATUS = "GroupStatus";
	/**
	 * updateByServerJSON never sets these two keys; they reach mValues only through putFieldValue
	 * or the extra column.
	 */
	public static final String KEY_SETTING_FLAGS = "settingFlags";
	public static final String KEY_GROUP_AVATAR_VERSION = "groupAvatarVersion";
	
	/**
	 * Controls both what packExtra writes and what unpackExtra reads. A key used with
	 * putFieldValue but missing here is not persisted, and a key listed here but never set is
	 * still written, as "".
	 */
	public static final String[] ALL_KEYS_ARRAY = new String[] {
	        MucInfo.KEY_GROUP_CATEGORY_THIRD,
	        MucInfo.KEY_GROUP_STATUS,
	        MucInfo.KEY_ALBUM_PRIVILEGE,
	        MucInfo.KEY_GROUP_VERIFIED_EMAIL_DOMAIN,
	        MucInfo.KEY_DISTANCE,
	        MucInfo.KEY_GROUP_TAGS,
	        MucInfo.KYE_GROUP_MEMBER_COUNT,
	        MucInfo.KEY_DESCRIPTION,
	        MucInfo.KEY_GROUP_VERIFIED_ORG,
	        MucInfo.KEY_GROUP_ADMIN_LIMIT,
	        MucInfo.KEY_ROLE,
	        MucInfo.KEY_LONGITUDE,
	        MucInfo.KEY_GROUP_MEMBER_UPDATE,
	        MucInfo.KEY_TAGS,
	        MucInfo.KEY_GROUP_CATEGORY,
	        MucInfo.KEY_GROUP_TYPE,
	        MucInfo.KEY_OWNER_NAME,	
	        MucInfo.KEY_POI_ID,	        
	        MucInfo.KEY_GROUP_QUESTION,
	        MucInfo.KEY_GROUP_MEMBER_LIMIT,
	        MucInfo.KEY_LOCATION_INFO,
	        MucInfo.KEY_GROUP_CATEGORY_SECOND,
	        MucInfo.KEY_GROUP_VERIFYING_EMAIL_DOMAINS,
	        MucInfo.KEY_IS_SHOW_HISTORY_MSG,
	        MucInfo.KEY_NICK, 
	        MucInfo.KEY_GROUP_LEVEL,
	        MucInfo.KEY_MG_STATUS,
	        MucInfo.KEY_PRIVS,
	        MucInfo.KEY_IS_ACCEPT_MSG,
	        MucInfo.KEY_GROUP_RATE,
	        MucInfo.KEY_BOOST,
	        MucInfo.KEY_LATITUDE,
	        MucInfo.KEY_POI_NAME,
	        MucInfo.KEY_GROUP_ANNOUNCE,
	        MucInfo.KEY_LAST_MODIFY_TIME,
	        MucInfo.KEY_MY_PRIVS,
	        MucInfo.KEY_SETTING_FLAGS,
	        MucInfo.KEY_GROUP_AVATAR_VERSION
	};
}
