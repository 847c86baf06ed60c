/*
 * Holds one contact's profile and relation state, and converts it between database rows,
 * ContentValues, nested JSON columns and search-index entries. Scalar fields map one-to-one to
 * columns. DetailInfo, ExternalIdInfos and ExtraInfo are each stored as a JSON string in their own
 * column and rebuilt from that string when a row or ContentValues is read. Profile getters and
 * setters share one DetailInfo: setters create it on demand, and getters return an empty value
 * when it is absent. Avatar URLs are split between the main avatar and a semicolon-joined list in
 * DetailInfo, and the photo methods treat them as one indexed list with the main avatar at index
 * 0.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ContentValuesable;
import com.xiaomi.channel.data.JSONable;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.search.BuddySearchIndex;
import com.xiaomi.channel.search.BuddySearchIndexItemable;
import com.xiaomi.channel.search.SearchIndexItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds relation type, comments, timestamps and three nested records to Buddy. The uuid, name,
 * avatarUrl, buddyType and inputMode fields assigned here come from Buddy.
 */
public class UserBuddy extends Buddy implements ContentValuesable, BuddySearchIndexItemable {

	/**
	 * These strings are the map keys of ExternalIdInfos, and each ExternalIdInfo.bindType holds
	 * one of them. isPhoneBinded looks entries up under BIND_TYPE_PHONE.
	 */
	public static final String BIND_TYPE_QQ = "OPEN_QQ";
	public static final String BIND_TYPE_SINA_WEIBO = "SINA_WEIBO";
	public static final String BIND_TYPE_EMAIL = "EM";
	public static final String BIND_TYPE_PHONE = "PH";
	public static final String BIND_TYPE_RENREN = "RE";
	
	
	/**
	 * Leaves every nested record non-null and every string empty. Because of that, toContentValues
	 * writes real JSON for the three nested columns instead of the empty-string fallback.
	 */
	public UserBuddy() {
        super();
        this.isForCache = false;
        uuid = 0;
        buddyType = 0;
        name = "";
        comments = "";
        type = TYPE_UNCERTAINED;
        verifiedType = 0;
        recentContactTime = 0;
        relationTS = 0;
        userInfoTS = 0;
        avatarUrl = "";
        detailInfo = new DetailInfo();
        externalIdInfos = new ExternalIdInfos();
        extraInfo = new ExtraInfo();
        inputMode = 1;
    }

    /** 用数据库游标来初始化 */
    public UserBuddy(Cursor c) {
        // Reads columns 1 through 13 in the same order in which toContentValues puts its keys,
        // from uuid through input_mode, so a query must select its columns in that order. Column 0
        // is never read. If the detail or extra JSON is malformed, those records keep their field
        // defaults, because their parseJSONString catches the JSONException.
        super();
        this.isForCache = false;
        // buddyType is fixed at 0 here rather than read from the cursor.
        buddyType = 0;
        
        uuid = c.getLong(1);
        name = c.getString(2);
        type = c.getInt(3);
        comments = c.getString(4);
        verifiedType = c.getInt(5);
        avatarUrl = c.getString(6);
        recentContactTime = c.getLong(7);
        relationTS = c.getLong(8);
        userInfoTS = c.getLong(9);

        detailInfo = new DetailInfo(c.getString(10));
        externalIdInfos = ExternalIdInfos.getExternalIdInfos(c.getString(11)); // 防crash
                                                                               // 这个方法不会抛异常
        extraInfo = new ExtraInfo(c.getString(12));
        inputMode = c.getInt(13);
    }

    /**
     * Of these values, only TYPE_ME is tested in this class (by isMe), and TYPE_UNCERTAINED is the
     * default set by the no-argument constructor.
     */
    public static final int TYPE_UNCERTAINED = 0;
    public static final int TYPE_FRIEND = 1;
    public static final int TYPE_BLOCK = 3;
    public static final int TYPE_BE_BLOCKED = 4;
    public static final int TYPE_I_KNOW = 5;
    public static final int TYPE_KNOW_ME = 6;
    public static final int TYPE_ADDED_ME = 7; // 给我发过消息，但没有回复过
    public static final int TYPE_I_ADDED = 8; // 我发送过消息给他，但他没有回过
    public static final int TYPE_COLLECTION = 21; // 收藏
    public static final int TYPE_ME = 100; // 用户自己
    public static final int TYPE_ROBOT = 101; // 小米公共账号
    
    protected int type;
    protected String comments;
    protected int verifiedType;
    protected long recentContactTime;
    protected long relationTS;
    protected long userInfoTS;
    protected DetailInfo detailInfo;
    protected ExternalIdInfos externalIdInfos;
    protected ExtraInfo extraInfo;

    /**
     * A string that Long.parseLong cannot parse, including null, leaves uuid at 0. With that
     * value, toContentValues throws and getBuddySearchIndexList skips the uuid entry.
     */
    public void setUuid(String uuid) {
        try {
            this.uuid = Long.parseLong(uuid);
        } catch (Exception e) {
        	MyLog.e("uuid can not parse long");
        	this.uuid = 0L;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMe() {
        return type == TYPE_ME;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getComments() {
        return comments;
    }

    public int getVerifiedType() {
        return verifiedType;
    }

    public void setVerifiedType(int verifiedType) {
        this.verifiedType = verifiedType;
    }

    public long getRecentContactTime() {
        return recentContactTime;
    }

    public void setRecentContactTime(long recentContactTime) {
        this.recentContactTime = recentContactTime;
    }

    public long getRelationTS() {
        return relationTS;
    }

    public void setRelationTS(long relationTS) {
        this.relationTS = relationTS;
    }

    public long getUserInfoTS() {
        return userInfoTS;
    }

    public void setUserInfoTS(long userInfoTS) {
        this.userInfoTS = userInfoTS;
    }

    /**
     * Normalises the two accepted spellings of each sex to "M" or "F". Any other value, including
     * null, leaves the stored sex unchanged rather than clearing it.
     */
    public void setSex(String sex) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	if ("男".equals(sex) || "M".equals(sex)) {
        	detailInfo.sex = "M";
        } else if ("女".equals(sex) || "F".equals(sex)) {
        	detailInfo.sex = "F";
        }
    }

    /**
     * Returns true in every case where isFemale returns false, so an unknown or empty sex counts
     * as male. Example: sex "X" fails both female tests, so the method returns true.
     */
    public boolean isMale() {
        // 未设置sex字段默认为男，这里对女的做特殊处理。
        if (detailInfo == null || (!"女".equals(detailInfo.sex) && !"F".equals(detailInfo.sex))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts both the stored code "F" and the Chinese character, so data that was written without
     * going through setSex is still recognised.
     */
    public boolean isFemale() {
        if (detailInfo != null && ("女".equals(detailInfo.sex) || "F".equals(detailInfo.sex))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Like every DetailInfo-backed setter below, it creates the record lazily, so a setter never
     * fails on a missing record.
     */
    public void setSchool(String school) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.school = school;
    }

    /**
     * Returns "" only when the whole record is missing; otherwise it returns whatever the field
     * holds.
     */
    public String getSchool() {
        return detailInfo == null ? "" : detailInfo.school;
    }

    /**
     * Chooses the first non-empty candidate: the user-set comment, then the local contact name
     * found by phone hash, then name. A comment of only spaces counts as empty because it is
     * trimmed for the test. A comment with surrounding spaces is returned untrimmed.
     */
    @Override
    public String getDisplayName() {
    	String displayName = null;
        if (!TextUtils.isEmpty(comments.trim())) { // 如果设置了别名
            displayName = comments;
        } else {
        	displayName = getLocalContactName();
            if(TextUtils.isEmpty(displayName)){
            	displayName = name;
            }
        }
        return displayName;
    }

    /**
     * The lookup key is the phone hash stored in DetailInfo. A null lookup result is turned into
     * "", so callers can rely on TextUtils.isEmpty.
     */
    public String getLocalContactName() {
    	String contact = ContactCache.tryGetDisplayNameFromPhoneMd5(getPhoneNumberMD5());
    	if(contact == null){
    		contact = "";
    	}
    	return contact;
    }

	/**
	 * Rejects uuid zero or below with IllegalArgumentException before it builds anything. The key
	 * order matches the column order that the Cursor constructor reads.
	 */
	public ContentValues toContentValues() {
        if (uuid <= 0) {
            throw new IllegalArgumentException("UserBuddy uuid 必须大于0");
        }
        ContentValues cv = new ContentValues();
        cv.put("uuid", uuid);
        cv.put("name", XMStringUtils.getStringNotNull(this.name));
        cv.put("type", type);
        cv.put("comments", XMStringUtils.getStringNotNull(this.comments));
        cv.put("verified_type", verifiedType);
        cv.put("avatar_url", XMStringUtils.getStringNotNull(this.avatarUrl));
        cv.put("recent_contact_time", recentContactTime);
        cv.put("relation_ts", relationTS);
        cv.put("userinfo_ts", userInfoTS);
        // Each nested record becomes one JSON text column. A null record is written as "", which
        // the constructors later parse back into an empty record with default fields.
        cv.put("detail_info", detailInfo != null ? XMStringUtils.getStringNotNull(detailInfo.toJSONString()):"");
        cv.put("external_id_infos", externalIdInfos != null ? 
        		XMStringUtils.getStringNotNull(externalIdInfos.toString()):"");
        cv.put("extra_info", extraInfo != null ? 
        		XMStringUtils.getStringNotNull(extraInfo.toJSONString()):"");
        cv.put("input_mode", inputMode);
        return cv;
    }
	
	/**
	 * Performs a partial update: only keys present in cv overwrite fields, and absent keys leave
	 * the current values. The three JSON columns are re-parsed into new objects, so they replace
	 * the old records rather than merging with them. A null cv does nothing.
	 */
	public void updateByContentValues(ContentValues cv){
		if(cv != null){
			if (cv.containsKey("uuid")){
				this.uuid = cv.getAsLong("uuid");
			}
			if (cv.containsKey("name")){
				this.name = cv.getAsString("name");
			}
			if (cv.containsKey("type")){
				this.type = cv.getAsInteger("type");
			}
			if (cv.containsKey("comments")){
				this.comments = cv.getAsString("comments");
			}
			if (cv.containsKey("verified_type")){
				this.verifiedType = cv.getAsInteger("verified_type");
			}
			if (cv.containsKey("avatar_url")){
				this.avatarUrl = cv.getAsString("avatar_url");
			}
			if (cv.containsKey("recent_contact_time")){
				this.recentContactTime = cv.getAsLong("recent_contact_time");
			}
			if (cv.containsKey("relation_ts")){
				this.relationTS = cv.getAsLong("relation_ts");
			}
			if (cv.containsKey("userinfo_ts")){
				this.userInfoTS = cv.getAsLong("userinfo_ts");
			}
			if (cv.containsKey("detail_info")){
				this.detailInfo = new DetailInfo(cv.getAsString("detail_info"));
			}
			if (cv.containsKey("external_id_infos")){
				this.externalIdInfos = ExternalIdInfos.getExternalIdInfos(cv.getAsString("external_id_infos"));
			}
			if (cv.containsKey("extra_info")){
				this.extraInfo = new ExtraInfo(cv.getAsString("extra_info"));
			}
			if (cv.containsKey("input_mode")){
				this.inputMode = cv.getAsInteger("input_mode");
			}
		}
	}

    public void setCompany(String company) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.company = company;
    }

    public String getCompany() {
        return detailInfo == null ? "" : detailInfo.company;
    }

    public void setBirthday(String birthday) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.birthday = birthday;
    }

    public String getBirthday() {
        return detailInfo == null ? "" : detailInfo.birthday;
    }

    public String getLocation() {
        return detailInfo == null ? "" : detailInfo.location;
    }

    public void setRecommend(String recommend) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.recommend = recommend;
    }

    public String getRecommend() {
        return detailInfo == null ? "" : detailInfo.recommend;
    }

    public void setLocation(String location) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.location = location;
    }

    /**
     * The code splits and joins the extra avatar list on this separator, and parseMoreUrls
     * compares only its first character, so the separator must stay one character long.
     */
    public static final String PHOTO_URL_SEPERATOR = ";";
    
    
    
    /**
     * 获取多张头像列表
     */
    public List<String> getAllAvatarUrlList() {
        // Builds the list with the main avatar at index 0, followed by the non-empty pieces of
        // moreAvatarUrls. If the main avatar is empty, the result is empty even when extras exist.
        // Example: main "A" and extras "B;;C" give [A, B, C].
        List<String> avatarUrlList = new ArrayList<String>();
        if (!TextUtils.isEmpty(this.getAvatarUrl())) {
            avatarUrlList.add(this.getAvatarUrl());
            String moreAvatarUrl = this.getMoreAvatarUrls();
            if (!TextUtils.isEmpty(moreAvatarUrl)) {
                String[] moreAvatarUrlArr = moreAvatarUrl.split(UserBuddy.PHOTO_URL_SEPERATOR);
                if (moreAvatarUrlArr != null) {
                    for (int i = 0; i < moreAvatarUrlArr.length; i++) {
                        if (!TextUtils.isEmpty(moreAvatarUrlArr[i])) {
                            avatarUrlList.add(moreAvatarUrlArr[i]);
                        }
                    }
                }
            }
        }
        return avatarUrlList;
    }
    
    /**
     * A negative index appends: it fills the main avatar if that is empty, and otherwise adds
     * imgUrl to the extras. Index 0 replaces the main avatar. A positive index inside the list
     * replaces that entry and rewrites the extras from index 1 on. Example: [A, B, C], index 2,
     * "D" becomes [A, B, D] with extras "B;D". Any index at or beyond the list size is ignored.
     */
    public synchronized void updateAvatarUrl(int index, String imgUrl) {
        if (index < 0) {
            if (TextUtils.isEmpty(this.getAvatarUrl())) {
                this.setAvatarUrl(imgUrl);
            } else {
            	this.addMoreAvatarUrls(imgUrl);
            }
        } else {
            if (index == 0) {
                this.setAvatarUrl(imgUrl);
            } else {
                List<String> avatarUrlList = this.getAllAvatarUrlList();
                if (avatarUrlList != null && index > 0 && index < avatarUrlList.size()) {
                    avatarUrlList.set(index, imgUrl);
                    // The join starts at 1 because index 0 of the list is the main avatar, which
                    // is kept in its own field.
                    this.setMoreAvatarUrls(XMStringUtils.join(avatarUrlList.toArray(), PHOTO_URL_SEPERATOR, 1, avatarUrlList.size()));
                }
            }
        }
    }
    
    /**
     * 设置某张头像为默认
     */
    public void setToDefaultPhoto(int index) {
        // Swaps the chosen photo into the main slot. After removing the chosen entry, the old main
        // avatar is inserted at index 0, and the join from index 1 skips that slot. Trace for [A,
        // B, C] and index 2: removing index 2 leaves [A, B], inserting A gives [A, A, B], the main
        // avatar becomes C and the extras become "A;B". Index 0 leaves both fields as they were.
        List<String> avatarUrlList = this.getAllAvatarUrlList();
        CommonUtils.DebugAssert(index >= 0 && index < avatarUrlList.size() && avatarUrlList.size() > 0);
        String curDefaultAvatarUrl = avatarUrlList.get(0);
        String newDefaultAvatarUrl = avatarUrlList.get(index);
        // An index outside the list makes ArrayList.get throw before this point.
        avatarUrlList.remove(index);
        avatarUrlList.add(0, curDefaultAvatarUrl);
        // Nothing is written when the current main avatar is empty.
        if (!TextUtils.isEmpty(curDefaultAvatarUrl) && !TextUtils.isEmpty(curDefaultAvatarUrl)) {
            this.setAvatarUrl(newDefaultAvatarUrl);
            this.setMoreAvatarUrls(XMStringUtils.join(avatarUrlList.toArray(), PHOTO_URL_SEPERATOR, 1, avatarUrlList.size()));
        }
    }

    /**
     * 删除某张头像
     */
    public void removePhotoByIndex(int index) {
        // Only extras can be removed: index 0, the main avatar, fails the index > 0 test and
        // leaves everything unchanged. Example: [A, B, C] with index 1 leaves extras "C".
        List<String> avatarUrlList = this.getAllAvatarUrlList();
        CommonUtils.DebugAssert(index >= 0 && index < avatarUrlList.size() && avatarUrlList.size() > 0);
        if (index > 0 && index < avatarUrlList.size()) {
            avatarUrlList.remove(index);
            this.setMoreAvatarUrls(XMStringUtils.join(avatarUrlList.toArray(), PHOTO_URL_SEPERATOR, 1, avatarUrlList.size()));
        }
    }
    
    public String getMoreAvatarUrls() {
        return detailInfo == null ? "" : detailInfo.moreAvatarUrls;
    }

    /**
     * The whole value is filtered through parseMoreUrls, so pieces rejected by
     * CommonUtils.isValidUrl are dropped before they are stored.
     */
    public void setMoreAvatarUrls(String imgUrl) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.moreAvatarUrls = parseMoreUrls(imgUrl);
    }

    /**
     * Adds a separator only when extras already exist, so the first URL added to an empty list
     * gets no leading separator.
     */
    public void addMoreAvatarUrls(String imgUrl) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	if(!TextUtils.isEmpty(detailInfo.moreAvatarUrls)){
    		detailInfo.moreAvatarUrls += PHOTO_URL_SEPERATOR;
    	}
    	detailInfo.moreAvatarUrls += parseMoreUrls(imgUrl);
    }


    public String getHometown() {
        return detailInfo == null ? "" : detailInfo.hometown;
    }

    public void setHometown(String hometown) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.hometown = hometown;
    }

    public String getIntroduction() {
        return detailInfo == null ? "" : detailInfo.introduction;
    }

    public void setIntroduction(String introduction) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.introduction = introduction;
    }

    public String getSignature() {
        return detailInfo == null ? "" : detailInfo.signature;
    }

    public void setSignature(String signature) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.signature = signature;
    }

    public String getIndustry() {
        return detailInfo == null ? "" : detailInfo.industry;
    }

    public void setIndustry(String industry) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.industry = industry;
    }

    public String getPhoneNumberMD5() {
        return detailInfo == null ? "" : detailInfo.phoneNumberMD5;
    }

    public void setPhoneNumberMD5(String phoneNumberMD5) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.phoneNumberMD5 = phoneNumberMD5;
    }

    public String getEmailMD5() {
        return detailInfo == null ? "" : detailInfo.emailMD5;
    }

    public void setEmailMD5(String emailMD5) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.emailMD5 = emailMD5;
    }

    public String getRelationMsg() {
        return detailInfo == null ? "" : detailInfo.relationMsg;
    }

    public void setRelationMsg(String relationMsg) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.relationMsg = relationMsg;
    }

    public void setCorrelation(String correlation) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.correlation = correlation;
    }

    public String getCorrelation() {
        return detailInfo == null ? "" : detailInfo.correlation;
    }
    
    public String getSource(){
    	return detailInfo == null ? "" : detailInfo.source;
    }
    
    public void setSource(String source){
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
		detailInfo.source = source;
	}
    
    public String getReferer(){
    	return detailInfo == null ? "" : detailInfo.referer;
    }
    
    public void setReferer(String referer){
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.referer = referer;
	}
    
    public String getDetailFriendType(){
    	return detailInfo == null ? "" : detailInfo.detailFriendType;
    }
    
    public void setDetailFriendType(String detailFriendType){
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	detailInfo.detailFriendType = detailFriendType;
	}
    
    /**
     * Reports ACCOUNT_TYPE_USER when no DetailInfo exists, which is the same value as the field's
     * own default of 0.
     */
    public int getAccountType(){
    	return detailInfo == null ? DetailInfo.ACCOUNT_TYPE_USER : detailInfo.accountType;
    }
    
    public void setAccountType(int accountType) {
    	if(detailInfo == null){
    		detailInfo = new DetailInfo();
    	}
    	this.detailInfo.accountType = accountType;
    }
    
    public ExternalIdInfos getExternalIdInfos(){
    	return externalIdInfos;
    }
    
    public void setExternalIdInfos(ExternalIdInfos externalIdInfos){
    	this.externalIdInfos = externalIdInfos;
    }
    
    /**
     * Depends only on the accountType stored in DetailInfo, not on the uuid. The uuid-based test
     * is isXiaoIceUUID.
     */
    public boolean isXiaoIceAccount(){
        if(detailInfo == null || detailInfo.accountType != DetailInfo.ACCOUNT_TYPE_XIAOICE){
            return false;
        }
        return true;
    }
    
	@Deprecated
	public boolean isStarAccount(){
    	if(detailInfo == null || detailInfo.accountType != DetailInfo.ACCOUNT_TYPE_STAR){
    		return false;
    	}
    	return true;
	}
	
    /**
     * Parses the part that JIDUtils.getSmtpLocalPart returns as a long. Any parse failure is
     * swallowed and gives false. The range includes the lower bound but not the upper: 1950000000
     * matches and 2000000000 does not.
     */
    public static boolean isXiaoIceUUID(String uuid){
        boolean isXiaoIce = false;
        try{
            final long longUuid = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
            if(1950000000L <= longUuid && longUuid < 2000000000L){
                isXiaoIce = true;
            }
        }catch (Exception e) {
        }
        return isXiaoIce;
    }
    
    public static boolean isXiaoIceUUID(long uuid){
        return 1950000000L <= uuid && uuid < 2000000000L;
    }

	/**
	 * Unlike the range above, both bounds are inclusive, so exactly ten uuids from 900001 to
	 * 900010 match. Any exception in extracting or parsing the uuid gives false.
	 */
	public static boolean isStarUUID(String uuid){
    	boolean isStar = false;
    	try{
    		final long longUuid = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
    		if(900001L <= longUuid && longUuid <= 900010L){
    			isStar = true;
    		}
    	}catch (Exception e) {
		}
    	return isStar;
    }
    
	public static boolean isStarUUID(long uuid){
    	return 900001L <= uuid && uuid <= 900010L;
    }
    
    /**
     * Profile fields that are stored together as one JSON object in the detail_info column. Each
     * field has a fixed key, and serialisation and parsing use the same keys.
     */
    public static class DetailInfo implements JSONable {
        public DetailInfo() {
        }

        public DetailInfo(String jsonStr){
        	parseJSONString(jsonStr);
        }
        
        public static final String JSON_KEY_SEX = "sex";
        public static final String JSON_KEY_SCHOOL = "school";
        public static final String JSON_KEY_COMPANY = "company";
        public static final String JSON_KEY_BIRTHDAY = "birthday";
        public static final String JSON_KEY_LOCATION = "location";
        public static final String JSON_KEY_RECOMMEND = "recommend";
        public static final String JSON_KEY_MOREAVATARURLS = "moreAvatarUrls";
        public static final String JSON_KEY_HOMETOWN = "hometown";
        public static final String JSON_KEY_INTRODUCTION = "introduction";
        public static final String JSON_KEY_SIGNATURE = "signature";
        public static final String JSON_KEY_INDUSTRY = "industry";
        public static final String JSON_KEY_PHONENUMBERMD5 = "phoneNumberMD5";
        public static final String JSON_KEY_EMAILMD5 = "emailMD5";
        public static final String JSON_KEY_RELATIONMSG = "relationMsg";
        public static final String JSON_KEY_CORRELATION = "correlation";
        public static final String JSON_KEY_SOURCE = "source";
        public static final String JSON_KEY_REFERER = "referer";
        public static final String JSON_KEY_DETAIL_FRIEND_TYPE = "detailFriendType";
        public static final String JSON_KEY_DETAIL_ACCOUNT_TYPE = "accountType";
        
        public static final int ACCOUNT_TYPE_USER = 0;
        public static final int ACCOUNT_TYPE_SUBSCIRBE = 1;
        public static final int ACCOUNT_TYPE_DEFAULT_SUBSCIRBE = 2;
        public static final int ACCOUNT_TYPE_XIAOICE = 3;
        public static final int ACCOUNT_TYPE_STAR = 4;
        
        /**
         * Parsing falls back to the same defaults when a key is missing, so a fresh object and an
         * object parsed from "{}" are equal field by field.
         */
        public String sex = "M";
        public String school = "";
        public String company = "";
        public String birthday = "";
        public String location = "";
        public String recommend = "";
        public String moreAvatarUrls = "";
        public String hometown = "";
        public String introduction = "";
        public String signature = "";
        public String industry = "";
        public String phoneNumberMD5 = "";
        public String emailMD5 = "";
        public String relationMsg = "";
        public String correlation = "";
        public String source = "";
        public String referer = "";
        public String detailFriendType = "";
        public int accountType = 0;
        
		@Override
        public String toJSONString() {
        	return toJSONObject().toString();
        }

		@Override
        public JSONObject toJSONObject() {
			// A put can only fail on a null key or a non-finite number, and neither can occur
			// here, so the object is always returned. The catch only logs.
			JSONObject jsonObj = new JSONObject();
    		try {
    			jsonObj.put(JSON_KEY_SEX, XMStringUtils.getStringNotNull(this.sex));
    			jsonObj.put(JSON_KEY_SCHOOL, XMStringUtils.getStringNotNull(this.school));
    			jsonObj.put(JSON_KEY_COMPANY, XMStringUtils.getStringNotNull(this.company));
    			jsonObj.put(JSON_KEY_BIRTHDAY, XMStringUtils.getStringNotNull(this.birthday));
    			jsonObj.put(JSON_KEY_LOCATION, XMStringUtils.getStringNotNull(this.location));
    			jsonObj.put(JSON_KEY_RECOMMEND, XMStringUtils.getStringNotNull(this.recommend));
    			jsonObj.put(JSON_KEY_MOREAVATARURLS, XMStringUtils.getStringNotNull(this.moreAvatarUrls));
    			jsonObj.put(JSON_KEY_HOMETOWN, XMStringUtils.getStringNotNull(this.hometown));
    			jsonObj.put(JSON_KEY_INTRODUCTION, XMStringUtils.getStringNotNull(this.introduction));
    			jsonObj.put(JSON_KEY_SIGNATURE, XMStringUtils.getStringNotNull(this.signature));
    			jsonObj.put(JSON_KEY_INDUSTRY, XMStringUtils.getStringNotNull(this.industry));
    			jsonObj.put(JSON_KEY_PHONENUMBERMD5, XMStringUtils.getStringNotNull(this.phoneNumberMD5));
    			jsonObj.put(JSON_KEY_EMAILMD5, XMStringUtils.getStringNotNull(this.emailMD5));
    			jsonObj.put(JSON_KEY_RELATIONMSG, XMStringUtils.getStringNotNull(this.relationMsg));
    			jsonObj.put(JSON_KEY_CORRELATION, XMStringUtils.getStringNotNull(this.correlation));
    			jsonObj.put(JSON_KEY_SOURCE, XMStringUtils.getStringNotNull(this.source));
    			jsonObj.put(JSON_KEY_REFERER, XMStringUtils.getStringNotNull(this.referer));
    			jsonObj.put(JSON_KEY_DETAIL_FRIEND_TYPE, XMStringUtils.getStringNotNull(this.detailFriendType));
    			jsonObj.put(JSON_KEY_DETAIL_ACCOUNT_TYPE, this.accountType);
    		} catch (JSONException e) {
    			MyLog.e(e);
    		}
    		return jsonObj;
        }

		/**
		 * Empty or null input returns false and changes nothing. Malformed JSON is logged and
		 * returns false with all fields kept. On success, every field is overwritten, so any key
		 * missing from jsonStr resets its field to the default even if the field was set before.
		 */
		@Override
        public boolean parseJSONString(String jsonStr) {
			boolean result = false;
        	if(!TextUtils.isEmpty(jsonStr)){
        		try {
    		        JSONObject jsonObj = new JSONObject(jsonStr);
    		        
    		        this.sex = jsonObj.optString(JSON_KEY_SEX, "M");
    		        this.school = jsonObj.optString(JSON_KEY_SCHOOL, "");
    		        this.company = jsonObj.optString(JSON_KEY_COMPANY, "");
    		        this.birthday = jsonObj.optString(JSON_KEY_BIRTHDAY, "");
    		        this.location = jsonObj.optString(JSON_KEY_LOCATION, "");
    		        this.recommend = jsonObj.optString(JSON_KEY_RECOMMEND, "");
    		        this.moreAvatarUrls = jsonObj.optString(JSON_KEY_MOREAVATARURLS, "");
    		        this.hometown = jsonObj.optString(JSON_KEY_HOMETOWN, "");
    		        this.introduction = jsonObj.optString(JSON_KEY_INTRODUCTION, "");
    		        this.signature = jsonObj.optString(JSON_KEY_SIGNATURE, "");
    		        this.industry = jsonObj.optString(JSON_KEY_INDUSTRY, "");
    		        this.phoneNumberMD5 = jsonObj.optString(JSON_KEY_PHONENUMBERMD5, "");
    		        this.emailMD5 = jsonObj.optString(JSON_KEY_EMAILMD5, "");
    		        this.relationMsg = jsonObj.optString(JSON_KEY_RELATIONMSG, "");
    		        this.correlation = jsonObj.optString(JSON_KEY_CORRELATION, "");
    		        this.source = jsonObj.optString(JSON_KEY_SOURCE, "");
    		        this.referer = jsonObj.optString(JSON_KEY_REFERER, "");
    		        this.detailFriendType = jsonObj.optString(JSON_KEY_DETAIL_FRIEND_TYPE, "");
    		        this.accountType = jsonObj.optInt(JSON_KEY_DETAIL_ACCOUNT_TYPE, DetailInfo.ACCOUNT_TYPE_USER);
    		        
    		        result = true;
    		    } catch (JSONException e) {
    		        MyLog.e(e);
    		    }
        	}
        	return result;
        }
    }

    /**
     * Maps each bind type to its list of bound ids. In every lookup, id matching ignores case. A
     * bind type whose list has been emptied by deleteExternalId stays in the map with an empty
     * list.
     */
    public static class ExternalIdInfos extends HashMap<String, ArrayList<ExternalIdInfo>>{

		/**
		 * True only when an entry with a matching id also has binded set. containsExternalId
		 * ignores the binded flag.
		 */
		public boolean isExternalIdBinded(String bindType, String externalId){
    		ArrayList<ExternalIdInfo> bindValues = get(bindType);
    		if(bindValues == null){
    			return false;
    		}else{
    			for (ExternalIdInfo setting : bindValues) {
    				if(externalId.equalsIgnoreCase(setting.id) && setting.binded){
    					return true;
    				}
    			}
    		}
    		return false;
    	}
    	
    	public boolean containsExternalId(String bindType, String externalId){
    		ArrayList<ExternalIdInfo> bindValues = get(bindType);
    		if(bindValues == null){
    			return false;
    		}else{
    			for (ExternalIdInfo setting : bindValues) {
    				if(externalId.equalsIgnoreCase(setting.id)){
    					return true;
    				}
    			}
    		}
    		return false;
    	}
    	
    	/**
    	 * The size check is needed because deleting every id of a type leaves an empty list under
    	 * that key.
    	 */
    	public boolean containsExternalId(String bindType){
    		ArrayList<ExternalIdInfo> bindValues = get(bindType);
    		return bindValues != null && bindValues.size() > 0 ;
    	}
    	
    	/**
    	 * Matches are collected first and removed in a second loop, because removing from the list
    	 * inside the for-each loop would throw ConcurrentModificationException. remove relies on
    	 * equals, which ExternalIdInfo does not override, so the exact matched objects are
    	 * removed.
    	 */
    	public void deleteExternalId(String bindType, String externalId){
    		ArrayList<ExternalIdInfo> bindValues = get(bindType);
    		ArrayList<ExternalIdInfo> valuesToBeDeleted = new ArrayList<ExternalIdInfo>();
    		if(bindValues != null){
    			for (ExternalIdInfo setting : bindValues) {
    				if(externalId.equalsIgnoreCase(setting.id)){
    					valuesToBeDeleted.add(setting);
    				}
    			}
    			for (ExternalIdInfo setting : valuesToBeDeleted) {
    				bindValues.remove(setting);
    			}
    		}
    	}
    	
    	public void deleteExternalId(String bindType){
    		remove(bindType);
    	}
    	
    	/**
    	 * Deleting any entry with the same bind type and id, ignoring case, before the add keeps
    	 * at most one entry per such pair. Re-adding an id therefore replaces the old entry
    	 * instead of duplicating it.
    	 */
    	public void addExternalId(ExternalIdInfo setting){
    		deleteExternalId(setting.bindType, setting.id);
    		ArrayList<ExternalIdInfo> bindValues = get(setting.bindType);
    		if(bindValues == null){
    			bindValues = new ArrayList<ExternalIdInfo>();
    			put(setting.bindType, bindValues);
    		}
    		bindValues.add(setting);
    	}
    	
    	/**
    	 * Flattens every list into a single array. Each element carries its own bindType, which is
    	 * what lets getExternalIdInfos regroup the entries.
    	 */
    	private JSONArray toJSONArray(){
    		JSONArray ja = new JSONArray();
    		Collection<ArrayList<ExternalIdInfo>> keys = values();
    		for (ArrayList<ExternalIdInfo> bindValues : keys) {
				for (ExternalIdInfo setting : bindValues) {
					ja.put(setting.toJSONObject());
				}
			}
    		return ja;
    	}
    	
    	@Override
    	public String toString(){
    		return toJSONArray().toString();
    	}
    	
    	/**
    	 * Never returns null: empty input gives an empty map. If an element fails to parse partway
    	 * through, the entries read before it are kept and the rest are dropped. Unlike
    	 * addExternalId, this method does not remove duplicate ids.
    	 */
    	public static ExternalIdInfos getExternalIdInfos(String bindValue){
    		ExternalIdInfos externalIdInfos = new ExternalIdInfos(); 
    		if(!TextUtils.isEmpty(bindValue)){
				try {
					JSONArray ja = new JSONArray(bindValue);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						// Round-trips each element through its JSON text so that it uses the same
						// parse rules and defaults as the string constructor.
						ExternalIdInfo setting = new ExternalIdInfo(jo.toString());
						ArrayList<ExternalIdInfo> bindValues = externalIdInfos.get(setting.bindType);
						if(bindValues == null){
							bindValues = new ArrayList<UserBuddy.ExternalIdInfo>();
						}
						bindValues.add(setting);
						externalIdInfos.put(setting.bindType, bindValues);
					}
				} catch (JSONException e) {
					MyLog.e(e);
				}
    		}
    		return externalIdInfos;
    	}
    }
    
	/**
	 * One external binding. It serialises to JSON both for storage and for Parcel transfer, so
	 * both paths share one format.
	 */
	public static class ExternalIdInfo implements JSONable, Parcelable{
		
		/**
		 * The non-zero flags are separate bits and can be combined. FLAG_PUBLIC is 0, meaning no
		 * bits are set, so testFlag(FLAG_PUBLIC) is always false.
		 */
		public static final int FLAG_PUBLIC = 0;
		public static final int FLAG_DONT_RECOMEND_FRIENDS = 1;
		public static final int FLAG_SECRET_ACCOUNT = 2;
		public static final int FLAG_HIDE_IN_NAMECARD = 4;

		public static final String JSON_KEY_FLAGS = "flags";
		public static final String JSON_KEY_BIND_TYPE = "bindType";
		public static final String JSON_KEY_BINDED = "binded";
		public static final String JSON_KEY_NICK_NAME = "nickname";
		public static final String JSON_KEY_AVATAR_URL = "avatarUrl";
		public static final String JSON_KEY_ID = "id";
		public static final String JSON_KEY_VERIFIED = "verified";
		
		public int flags = FLAG_PUBLIC;
		public String bindType = "";
		public boolean binded = false;
		public String nickname = "";
		public String avatarUrl = "";
		public String id = "";
		public boolean verified = false;
		
		public ExternalIdInfo(){
			
		}
		
		/**
		 * Reads back the single JSON string that writeToParcel wrote and copies the parsed fields
		 * one by one.
		 */
		private ExternalIdInfo(Parcel in) {
			String jsonString = in.readString();
			ExternalIdInfo setting = getExternalIdSettingFromJsonString(jsonString);
        	this.flags = setting.flags;
        	this.bindType = setting.bindType;
        	this.binded = setting.binded;
        	this.nickname = setting.nickname;
        	this.avatarUrl = setting.avatarUrl;
        	this.id = setting.id;
        	this.verified = setting.verified;
		}

		public ExternalIdInfo(String jsonStr){
			parseJSONString(jsonStr);
		}
		
		@Override
		public String toJSONString() {
        	return toJSONObject().toString();
        }

		@Override
		public JSONObject toJSONObject() {
			JSONObject jsonObj = new JSONObject();
    		try {
    			jsonObj.put(JSON_KEY_FLAGS, this.flags);
    			jsonObj.put(JSON_KEY_BIND_TYPE, XMStringUtils.getStringNotNull(this.bindType));
    			jsonObj.put(JSON_KEY_BINDED, this.binded);
    			jsonObj.put(JSON_KEY_NICK_NAME, XMStringUtils.getStringNotNull(this.nickname));
    			jsonObj.put(JSON_KEY_AVATAR_URL, XMStringUtils.getStringNotNull(this.avatarUrl));
    			jsonObj.put(JSON_KEY_ID, XMStringUtils.getStringNotNull(this.id));
    			jsonObj.put(JSON_KEY_VERIFIED, this.verified);
    		} catch (JSONException e) {
    			MyLog.e(e);
    		}
    		return jsonObj;
		}

		/**
		 * Same contract as DetailInfo.parseJSONString: empty or malformed input returns false and
		 * leaves the fields unchanged.
		 */
		@Override
		public boolean parseJSONString(String jsonStr) {
			boolean result = false;
        	if(!TextUtils.isEmpty(jsonStr)){
        		try {
    		        JSONObject jsonObj = new JSONObject(jsonStr);
    		        this.flags = jsonObj.optInt(JSON_KEY_FLAGS, FLAG_PUBLIC);
    		        this.bindType = jsonObj.optString(JSON_KEY_BIND_TYPE, "");
    		        this.binded = jsonObj.optBoolean(JSON_KEY_BINDED, false);
    		        this.nickname = jsonObj.optString(JSON_KEY_NICK_NAME, "");
    		        this.avatarUrl = jsonObj.optString(JSON_KEY_AVATAR_URL, "");
    		        this.id = jsonObj.optString(JSON_KEY_ID, "");
    		        this.verified = jsonObj.optBoolean(JSON_KEY_VERIFIED, false);
    		        result = true;
    		    } catch (JSONException e) {
    		        MyLog.e(e);
    		    }
        	}
        	return result;
		}
		
	    /**
	     * Unlike the string constructor, this method returns null when the JSON is malformed
	     * instead of returning an object with default fields.
	     */
	    public static ExternalIdInfo getExternalIdSettingFromJsonString(String jsonStr){
	        ExternalIdInfo setting = new ExternalIdInfo();
	    	try {
			    JSONObject jsonObj = new JSONObject(jsonStr);
		        setting.flags = jsonObj.optInt(JSON_KEY_FLAGS, FLAG_PUBLIC);
		        setting.bindType = jsonObj.optString(JSON_KEY_BIND_TYPE, "");
		        setting.binded = jsonObj.optBoolean(JSON_KEY_BINDED, false);
		        setting.nickname = jsonObj.optString(JSON_KEY_NICK_NAME, "");
		        setting.avatarUrl = jsonObj.optString(JSON_KEY_AVATAR_URL, "");
		        setting.id = jsonObj.optString(JSON_KEY_ID, "");
		        setting.verified = jsonObj.optBoolean(JSON_KEY_VERIFIED, false);
		    } catch (JSONException e) {
		        MyLog.e(e);
		        setting = null;
		    }
	    	return setting;
	    }

		@Override
		public int describeContents() {
	        return 0;
	    }

		@Override
		public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toJSONObject().toString());
        }
		
		public static final Parcelable.Creator<ExternalIdInfo> CREATOR = new Parcelable.Creator<ExternalIdInfo>() {
			@Override
			public ExternalIdInfo createFromParcel(Parcel in) {
			    return new ExternalIdInfo(in);
			}
			@Override
			public ExternalIdInfo[] newArray(int size) {
			    return new ExternalIdInfo[size];
			}
		};
		
		// Flags Utils
		
		public static boolean testFlag(int flag, int _flags){
			// Checks whether any bit of flag is set in _flags. Example: with flags 5 (1 | 4),
			// testFlag(4) is true and testFlag(2) is false.
			return (flag & _flags) != 0;
		}
		
		public boolean testFlag(int flag){
			return testFlag(flag, this.flags);
		}
		
		public void setFlag(int flag){
			this.flags |= flag;
		}
		
		/**
		 * Clears only the given bits. Example: flags 5 with unsetFlag(4) becomes 1.
		 */
		public void unsetFlag(int flag){
			this.flags &= (~flag);
		}
	}
    
    /**
     * Sequence counters, notification and menu state, stored together as JSON in the extra_info
     * column. A fresh instance has zero counters, notifications enabled and a null menuInfo.
     */
    public static class ExtraInfo implements JSONable {
    	public static final String JSON_KEY_MAX_SEQ = "maxSeq";
        public static final String JSON_KEY_READ_SEQ = "readSeq";
        public static final String JSON_KEY_NOTIFY_DISABLE = "notifyDisable";
        public static final String JSON_MENU_INFO = "menuInfo";
        public static final String JSON_LAST_UPDATE_MENU_TIME = "lastUpdateMenuTime";
        
        public long maxSeq;
        public long readSeq;
        public boolean notifyDisable;
        public String menuInfo;
        public long lastUpdateMenuTime;
        
        public ExtraInfo(){
        	
        }
        
        public ExtraInfo(String jsonStr){
        	parseJSONString(jsonStr);
        }
        
        @Override
        public String toJSONString() {
        	return toJSONObject().toString();
        }

        @Override
        public JSONObject toJSONObject() {
			JSONObject jsonObj = new JSONObject();
    		try {
    			jsonObj.put(JSON_KEY_MAX_SEQ, this.maxSeq);
    			jsonObj.put(JSON_KEY_READ_SEQ, this.readSeq);
    			jsonObj.put(JSON_KEY_NOTIFY_DISABLE, this.notifyDisable);
    			jsonObj.put(JSON_MENU_INFO, this.menuInfo);
    			jsonObj.put(JSON_LAST_UPDATE_MENU_TIME, this.lastUpdateMenuTime);
    		} catch (JSONException e) {
    			MyLog.e(e);
    		}
    		return jsonObj;
        }

        @Override
        public boolean parseJSONString(String jsonStr) {
        	boolean result = false;
        	if(!TextUtils.isEmpty(jsonStr)){
        		try {
    		        JSONObject jsonObj = new JSONObject(jsonStr);
    		        // The opt calls without an explicit default give 0, false or "" for missing
    		        // keys. A successful parse therefore turns a null menuInfo into "".
    		        this.maxSeq = jsonObj.optLong(JSON_KEY_MAX_SEQ);
    		        this.readSeq = jsonObj.optLong(JSON_KEY_READ_SEQ);
    		        this.notifyDisable = jsonObj.optBoolean(JSON_KEY_NOTIFY_DISABLE);
    		        this.menuInfo = jsonObj.optString(JSON_MENU_INFO);
    		        this.lastUpdateMenuTime = jsonObj.optLong(JSON_LAST_UPDATE_MENU_TIME);
    		        result = true;
    		    } catch (JSONException e) {
    		        MyLog.e(e);
    		    }
        	}
			return result;
        }
        
        public long getMaxSeq() {
			return maxSeq;
		}

		public void setMaxSeq(long maxSeq) {
			this.maxSeq = maxSeq;
		}

		public long getReadSeq() {
			return readSeq;
		}

		public void setReadSeq(long readSeq) {
			this.readSeq = readSeq;
		}

		public long getLastUpdateMenuTime() {
			return lastUpdateMenuTime;
		}

		public void setLastUpdateMenuTime(long lastUpdateMenuTime) {
			this.lastUpdateMenuTime = lastUpdateMenuTime;
		}

		public String getMenuInfo() {
			return menuInfo;
		}

		public void setMenuInfo(String menuInfo) {
			this.menuInfo = menuInfo;
		}
		
		public boolean isNotifyDisable() {
			return notifyDisable;
		}

		public void setNotifyDisable(boolean notifyDisable) {
			this.notifyDisable = notifyDisable;
		}
    }

    /**
     * Keeps only the pieces that CommonUtils.isValidUrl accepts, joins them with the separator and
     * drops the trailing separator. Example: "u1;bad;u2", where only u1 and u2 are accepted,
     * builds "u1;u2;" and returns "u1;u2". Null input returns "".
     */
    private static String parseMoreUrls(String imgUrl) {
        if (imgUrl == null) {
            return "";
        }
        StringBuilder moreUrl = new StringBuilder();
        String[] photoUrlsArray = imgUrl.split(PHOTO_URL_SEPERATOR);
        for (String url : photoUrlsArray) {
            if (CommonUtils.isValidUrl(url)) {
                moreUrl.append(url).append(PHOTO_URL_SEPERATOR);
            }
        }
        if (moreUrl.length() > 0 && PHOTO_URL_SEPERATOR.charAt(0) == moreUrl.charAt(moreUrl.length() - 1)) {
            moreUrl.deleteCharAt(moreUrl.length() - 1);
        }
        return moreUrl.toString();
    }
    
    /**
     * Builds up to four index entries, tagged 1, 2, 4 and 8, for the uuid, name, comments and
     * local contact name. An entry is added only when its source is set: uuid above 0, or a
     * non-empty string. The uuid digits get only adjacent-substring keys, while the three text
     * fields also get generateSearchKeys.
     */
    @Override
	public List<BuddySearchIndex> getBuddySearchIndexList() {
		final List<BuddySearchIndex> buddySearchIndexList = new ArrayList<BuddySearchIndex>();
    	if (this.uuid > 0) {
    		BuddySearchIndex buddySearchIndex = new BuddySearchIndex(this.uuid, this.buddyType, 1);
        	SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(String.valueOf(this.uuid), buddySearchIndex);
        	buddySearchIndexList.add(buddySearchIndex);
		}
    	if (!TextUtils.isEmpty(this.name)) {
    		BuddySearchIndex buddySearchIndex = new BuddySearchIndex(this.uuid, this.buddyType, 2);
    		SearchIndexItem.generateSearchKeys(this.name, buddySearchIndex);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(this.name, buddySearchIndex);
			buddySearchIndexList.add(buddySearchIndex);
		}
    	if (!TextUtils.isEmpty(this.comments)) {
    		BuddySearchIndex buddySearchIndex = new BuddySearchIndex(this.uuid, this.buddyType, 4);
    		SearchIndexItem.generateSearchKeys(this.comments, buddySearchIndex);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(this.comments, buddySearchIndex);
			buddySearchIndexList.add(buddySearchIndex);
		}
    	final String displayName = this.getLocalContactName();
    	if (!TextUtils.isEmpty(displayName)) {
    		BuddySearchIndex buddySearchIndex = new BuddySearchIndex(this.uuid, this.buddyType, 8);
    		SearchIndexItem.generateSearchKeys(displayName, buddySearchIndex);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(displayName, buddySearchIndex);
			buddySearchIndexList.add(buddySearchIndex);
		}
		return buddySearchIndexList;
	}
    
    /**
     * 是否已绑手机
     */
    public boolean isPhoneBinded(){
    	// True when any phone entry has binded set. Entries that are present but not bound do not
    	// count.
    	ArrayList<ExternalIdInfo> settingList = getExternalIdInfos().get(UserBuddy.BIND_TYPE_PHONE);
    	if(settingList != null){
    		for (ExternalIdInfo externalIdInfo : settingList) {
    			if(externalIdInfo.binded ){
    				return true;
    			}
    		}
    	}
    	return false;
    }
    
    public ExtraInfo getExtraInfo(){
    	return extraInfo;
    }
    
    /**
     * 有限显示所设置的公司，公司为空时显示学校名字，<br>
     * 公司和学校都没有的返回""
     */
    public String getFirstOrganization(){
        // Uses the first company, and falls back to the first school only when no company list was
        // produced. Example: company "" and school "S" give "S".
        ArrayList<String> companies = getCompany((getCompany()));
        ArrayList<String> schools = getSchool(getSchool());
        String firstCompany = "";
        if(companies != null && companies.size() > 0){
        	firstCompany = companies.get(0);
        }else if(schools != null && schools.size() > 0){
        	firstCompany = schools.get(0);
        }
        return firstCompany;
	}
    
    /**
     * 公司字段可能是纯文本，也可能是含有name的JSON数组
     */
    public static ArrayList<String> getCompany(String company) {
        // Text that does not contain "name" is returned as a one-item list. Any text that contains
        // "name" is parsed as an array of objects with a "name" field, so
        // [{"name":"A"},{"name":"B"}] gives [A, B]. If that parse fails, the whole result is null.
        // Empty or null input also returns null.
        ArrayList<String> retCompany=null;
        if (TextUtils.isEmpty(company)) {
        	retCompany=null;
        } else {
        	retCompany = new ArrayList<String>();
        	if(!company.contains("name")){
        		retCompany.add(company);
        	}else{
	            try {
	                JSONArray company1 = new JSONArray(company);
	                for (int j = 0; j < company1.length(); j++) {
	                    org.json.JSONObject chaildobject = company1.getJSONObject(j);
	                    retCompany.add(chaildobject.getString("name"));
	                }
	            } catch (JSONException e) {
	                MyLog.v(e.toString());
	                retCompany=null;
	            }
        	}
        }
        return retCompany;
    }
    
    /**
     * Takes the JSON path only when both "type" and "list" appear in the text, and otherwise
     * returns the text as a one-item list. In JSON form, each array element holds a "list" of
     * objects with a "name" field, and all those names are collected in order. Example:
     * [{"type":1,"list":[{"name":"X"}]}] gives [X]. A parse failure returns null.
     */
    public static ArrayList<String> getSchool(String school) {
    	ArrayList<String> retSchool =null;
        if (school != null && !TextUtils.isEmpty(school)) {
        	retSchool = new ArrayList<String>();
        	if(!school.contains("type") || !school.contains("list")){
	            retSchool.add(school);
        	}else{
	            try {
	                JSONArray schools = new JSONArray(school);
	                for (int i = 0; i < schools.length(); i++) {
	                    JSONObject childobject = schools.getJSONObject(i);
	                    JSONArray school1 = childobject.getJSONArray("list");
	                    for (int j = 0; j < school1.length(); j++) {
	                        JSONObject chaildsschool = school1.getJSONObject(j);
	                        retSchool.add(chaildsschool.getString("name"));
	                    }
	                }
	            } catch (JSONException e) {
	                MyLog.v(e.toString());
	                retSchool=null;
	            }
        	}
        }
        return retSchool;
    }
}
