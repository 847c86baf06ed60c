/*
 * Represents a subscription account as a Buddy row. Relation, intro, menu and signature live in
 * plain fields, while profile details and reading progress are packed into the detailInfo and
 * extInfo JSON strings. The private setters parse those strings into fields on load. The public
 * setters for the packed values update both the field and the matching key in the string, so
 * toContentValues can write the strings as they stand. updateByContentValues applies only the keys
 * present, and getBuddySearchIndexList turns uuid and name into search index entries.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ContentValuesable;
import com.xiaomi.channel.search.BuddySearchIndex;
import com.xiaomi.channel.search.BuddySearchIndexItemable;
import com.xiaomi.channel.search.SearchIndexItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionBuddy extends Buddy implements ContentValuesable,
		BuddySearchIndexItemable {

	public static final int RELATION_UNSUBSCRIBED = 0; // 未订阅
	public static final int RELATION_SUBSCRIBED = 1; // 已订阅

	/**
	 * Also used for the notiDisabled column with the meaning flipped: 0 is stored when
	 * notifications are disabled and 1 when they are enabled.
	 */
	public static final int NOT_IS_WHILTE_VALUE = 0;
	public static final int IS_WHILTE_VALUE = 1;

	public static final int TYPE_NO_SET = 0;
	public static final int TYPE_MILIAO_ROBOT = 114;
	public static final int TYPE_SUBSCRIBE = 12;

	// detailInfo字段
	private static final String BIRTHDAY = "birthday";
	/**
	 * Keys inside detailInfo; V holds verifiedType as a string.
	 */
	private static final String SCHOOL = "school";
	private static final String GENDER = "gender";
	private static final String CORP = "corp";
	private static final String V = "v";
	private static final String CITY = "city";

	// extInfo字段
	public static final String READED_SEQ = "readedSeq";
	/**
	 * Keys inside extInfo. Values are written as strings and read back with optLong, which parses
	 * numeric strings.
	 */
	public static final String MAX_SEQ = "maxSeq";
	public static final String LAST_UPDATE_MENU_TIME = "lastUpdate_menu_time";


	private String birthday;
	private String gender;
	private String signature;
	private int relation;
	private String intro;
	private int verifiedType;
	private String school;
	private String corp;
	private String menu;
	private boolean isWhite;
	private boolean notiDisabled;
	private int type;
	private String city;

	/**
	 * These strings are what the database stores; the parsed fields beside them are filled from
	 * the strings and kept in step by the setters.
	 */
	private String detailInfo;
	private String extInfo;
	private long readedSeq;
	private long maxSeq;
	private long lastUpdateMenuTime;

	/**
	 * Reads columns by fixed position 1 to 13, so the query projection must keep that order;
	 * column 0 is not read. The notiDisabled column is flipped on read, so 0 means disabled,
	 * matching toContentValues. detailInfo and extInfo go through their parsers so that the
	 * profile and sequence fields are filled.
	 */
	public SubscriptionBuddy(Cursor cursor) {
		isForCache = false;
		uuid = cursor.getInt(1);
		type = cursor.getInt(9);
		buddyType = 2;
		name = cursor.getString(2);
		avatarUrl = cursor.getString(3);
		relation = cursor.getInt(4);
		intro = cursor.getString(5);
		notiDisabled = !(cursor.getInt(6) != 0);
		menu = cursor.getString(7);
		isWhite = (cursor.getInt(8) != 0);
		signature = cursor.getString(10);
		detailInfo = cursor.getString(11);
		setDetailInfo(detailInfo);
		extInfo = cursor.getString(12);
		setExtInfo(extInfo);
		inputMode = cursor.getInt(13);
	}

	/**
	 * Starts with no detailInfo or extInfo, so the first packed setter creates a fresh JSON
	 * object.
	 */
	public SubscriptionBuddy() {
		isForCache = false;
		buddyType = 2;
		inputMode = 1;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		// 只有生日不为空时才设置生日
		if (!TextUtils.isEmpty(birthday)) {
			this.birthday = birthday;
			updateDetailInfo(BIRTHDAY, String.valueOf(birthday));
		}
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
		updateDetailInfo(GENDER, gender);
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public int getRelation() {
		return relation;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getVerifiedType() {
		return verifiedType;
	}

	/**
	 * Stored in detailInfo as a string. Example: setVerifiedType(3) makes key v hold "3", and
	 * setDetailInfo later reads it back as 3 with optInt.
	 */
	public void setVerifiedType(int verifiedType) {
		this.verifiedType = verifiedType;
		updateDetailInfo(V, String.valueOf(verifiedType));
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
		updateDetailInfo(SCHOOL, school);
	}

	public String getCorp() {
		return corp;
	}

	public void setCorp(String corp) {
		this.corp = corp;
		updateDetailInfo(CORP, corp);
	}

	public String getMenu() {
		return menu;
	}

	public void setMenu(String menu) {
		this.menu = menu;
	}

	public boolean isWhite() {
		return isWhite;
	}

	public void setIsWhite(boolean isWhite) {
		this.isWhite = isWhite;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
		updateDetailInfo(CITY, city);
	}

	private String getDetailInfo() {
		return detailInfo;
	}

	public boolean isSubscried() {
		return relation == RELATION_SUBSCRIBED;
	}

	/**
	 * Stores the string even when it is empty or malformed, and in those cases the profile fields
	 * keep their previous values. When it parses, absent keys reset those fields to "" or 0.
	 */
	private void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
		if (!TextUtils.isEmpty(detailInfo)) {
			try {
				JSONObject detailInfoTOJSON = new JSONObject(detailInfo);
				this.birthday = detailInfoTOJSON.optString(BIRTHDAY);
				this.gender = detailInfoTOJSON.optString(GENDER);
				this.verifiedType = detailInfoTOJSON.optInt(V);
				this.school = detailInfoTOJSON.optString(SCHOOL);
				this.corp = detailInfoTOJSON.optString(CORP);
				this.city = detailInfoTOJSON.optString(CITY);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isNotiDisabled() {
		return notiDisabled;
	}

	public void setNotiDisabled(boolean notiDisabled) {
		this.notiDisabled = notiDisabled;
	}

	private String getExtInfo() {
		return extInfo;
	}

	/**
	 * Unlike setDetailInfo, each sequence field is replaced only when its key is present and not
	 * JSON null. Example: {"maxSeq":"42"} sets maxSeq to 42 and leaves readedSeq and
	 * lastUpdateMenuTime as they were.
	 */
	private void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
		if (!TextUtils.isEmpty(extInfo)) {
			try {
				JSONObject extInfoToJSON = new JSONObject(extInfo);
				if (!extInfoToJSON.isNull(READED_SEQ)) {
					this.readedSeq = extInfoToJSON.optLong(READED_SEQ);
				}
				if (!extInfoToJSON.isNull(MAX_SEQ)) {
					this.maxSeq = extInfoToJSON.optLong(MAX_SEQ);
				}
				if (!extInfoToJSON.isNull(LAST_UPDATE_MENU_TIME)) {
					this.lastUpdateMenuTime = extInfoToJSON
							.optLong(LAST_UPDATE_MENU_TIME);
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
	}

	public long getReadedSeq() {
		return this.readedSeq;
	}

	public void setReadedSeq(long readedSeq) {
		this.readedSeq = readedSeq;
		updateExtInfo(READED_SEQ, String.valueOf(readedSeq));
	}

	public long getMaxSeq() {
		return this.maxSeq;
	}

	public void setMaxSeq(long maxSeq) {
		this.maxSeq = maxSeq;
		updateExtInfo(MAX_SEQ, String.valueOf(maxSeq));
	}

	public long getLastUpdateMenuTime() {
		return this.lastUpdateMenuTime;
	}

	public void setLastUpdateMenuTime(long lastUpdateMenuTime) {
		this.lastUpdateMenuTime = lastUpdateMenuTime;
		updateExtInfo(LAST_UPDATE_MENU_TIME, String.valueOf(lastUpdateMenuTime));
	}

	/**
	 * Throws for a uuid of 0 or less. detailInfo and extInfo are written verbatim, which relies on
	 * the setters having rewritten them on each change.
	 */
	@Override
	public ContentValues toContentValues() {
		if (uuid <= 0) {
			throw new IllegalArgumentException("UserBuddy uuid 必须大于0");
		}
		ContentValues cv = new ContentValues();
		cv.put("uuid", uuid);
		cv.put("nickname", name);
		cv.put("type", type);
		cv.put("icon", avatarUrl);
		cv.put("relation", relation);
		cv.put("intro", intro);
		cv.put("notiDisabled",
				isNotiDisabled() ? NOT_IS_WHILTE_VALUE : IS_WHILTE_VALUE);
		cv.put("menu", menu);
		cv.put("isWhite", isWhite() ? IS_WHILTE_VALUE : NOT_IS_WHILTE_VALUE);
		cv.put("detailInfo", detailInfo);
		cv.put("extInfo", extInfo);
		cv.put("signature", signature);
		cv.put("input_mode", inputMode);
		return cv;
	}

	/**
	 * Applies only the keys present in cv, using the same 0/1 mappings as toContentValues.
	 * detailInfo and extInfo go through their parsers so the derived fields refresh, and uuid is
	 * applied last.
	 */
	@Override
	public void updateByContentValues(ContentValues cv) {
		if (cv != null) {
			if (cv.containsKey("nickname")) {
				setName(cv
						.getAsString("nickname"));
			}
			if (cv.containsKey("type")) {
				setType(cv.getAsInteger("type"));
			}
			if (cv.containsKey("icon")) {
				setAvatarUrl(cv
						.getAsString("icon"));
			}

			if (cv.containsKey("relation")) {
				setRelation(cv
						.getAsInteger("relation"));
			}

			if (cv.containsKey("intro")) {
				setIntro(cv.getAsString("intro"));
			}

			if (cv.containsKey("notiDisabled")) {
				int notiDisabled = cv
						.getAsInteger("notiDisabled");
				setNotiDisabled(notiDisabled == NOT_IS_WHILTE_VALUE);
			}

			if (cv.containsKey("menu")) {
				setMenu(cv.getAsString("menu"));
			}
			if (cv.containsKey("isWhite")) {
				int isWhite = cv.getAsInteger("isWhite");
				setIsWhite(isWhite == IS_WHILTE_VALUE);
			}
			if (cv.containsKey("detailInfo")) {
				setDetailInfo(cv.getAsString("detailInfo"));
			}
			if (cv.containsKey("extInfo")) {
				setExtInfo(cv.getAsString("extInfo"));
			}
			if (cv.containsKey("signature")) {
				setSignature(cv.getAsString("signature"));
			}
			if (cv.containsKey("input_mode")) {
				setInputMode(cv.getAsInteger("input_mode"));
			}
			if (cv.containsKey("uuid")) {
				setUuid(cv.getAsLong("uuid"));
			}
		}
	}

	/**
	 * Parses the current string, sets the key and re-serializes it, so the other keys survive. If
	 * detailInfo is not valid JSON, the exception is logged and the string stays as it was, even
	 * though the caller has already changed its field.
	 */
	private void updateDetailInfo(String key, String value) {
		try {
			if(TextUtils.isEmpty(detailInfo)) {
				JSONObject detailInfoToJSON = new JSONObject();
				detailInfoToJSON.put(key, value);
				detailInfo = detailInfoToJSON.toString();
			} else {
				JSONObject detailInfoToJSON = new JSONObject(detailInfo);
				detailInfoToJSON.put(key, value);
				detailInfo = detailInfoToJSON.toString();
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}
	
	/**
	 * Does the same merge as updateDetailInfo, on extInfo; the values arrive as strings.
	 */
	private void updateExtInfo(String key, String value) {
		try {
			if(TextUtils.isEmpty(extInfo)) {
				JSONObject extInfoToJSON = new JSONObject();
				extInfoToJSON.put(key, value);
				extInfo = extInfoToJSON.toString();
			} else {
				JSONObject extInfoToJSON = new JSONObject(extInfo);
				extInfoToJSON.put(key, value);
				extInfo = extInfoToJSON.toString();
			}
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}

	/**
	 * Produces up to two entries. Type 1 indexes the decimal form of uuid when it is positive.
	 * Type 2 indexes a non-empty name with both SearchIndexItem generators. An account with uuid 0
	 * and no name yields an empty list.
	 */
	@Override
	public List<BuddySearchIndex> getBuddySearchIndexList() {
		List<BuddySearchIndex> retList = new ArrayList<BuddySearchIndex>();
		if (uuid > 0) {
			// 1: 按号码搜索
			BuddySearchIndex searchIndexItem = new BuddySearchIndex(uuid,
					buddyType, 1);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(
					String.valueOf(uuid), searchIndexItem);
			retList.add(searchIndexItem);
		}
		if (!TextUtils.isEmpty(name)) {
			// 2: 按昵称搜索
			BuddySearchIndex searchIndexItem = new BuddySearchIndex(uuid,
					buddyType, 2);
			SearchIndexItem.generateSearchKeys(name, searchIndexItem);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(name,
					searchIndexItem);
			retList.add(searchIndexItem);
		}
		return retList;
	}
}
