/*
 * Holds one buddy record, a person, group, subscription or similar entry keyed by accountName, and
 * converts it between a relation-service BuddyData row, a Parcel and several JSON fragments. Some
 * string fields carry JSON that is parsed on demand: the account property object, the bind-value
 * array of external ids, the extra blob that feeds VipInfo, FriendInfo or GroupInfo by type, the
 * domain array, and the school and company lists. The type field must be set before setBindValue
 * or setExtra runs, because both decide from it what to build, and each constructor that calls
 * them keeps that order. Display names mix the stored comments, a phone-book name cached by phone
 * md5 and the server display name. generateSearchKeys turns those names into a
 * BuddySearchIndexItem, whose isMatch and getMatchString answer search input with pinyin-aware
 * matching.
 */
package com.xiaomi.channel.data;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.channel.R;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.domain.DomainInfo;
import com.xiaomi.channel.common.domain.TagInfo;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.pinyin.HanziToPinyin;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.utils.PinyinUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.relationservice.data.BuddyData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable record whose equality rests on accountName alone; writeToParcel and the Parcel
 * constructor must list fields in the same order.
 */
public class BuddyEntry implements Parcelable {
    /**
     * Kept apart from the numbered list below; getVipInfo builds VipInfo for this type and
     * autoGenerateSearchIndex includes it.
     */
    public static final int TYPE_MILIAO_ROBOT = 114;
    /******************BEGIN ACCOUNT TYPE******************/
    public static final int TYPE_CONTACT = 1;

    @Deprecated
    public static final int TYPE_MAY_KNOWN = 2;
    public static final int TYPE_ME = 4;
    public static final int TYPE_STRANGER = 5;
    public static final int TYPE_I_KNOW = 6;
    public static final int TYPE_KNOW_ME = 7;
    public static final int TYPE_GROUP = 8;
    public static final int TYPE_GROUP_MEMBER = 9;
    
    @Deprecated
    public static final int TYPE_WEIBO_ROBOT = 10;
    
    public static final int TYPE_SUBSCRIBE = 12;
    public static final int TYPE_BLOCK = 14;
    public static final int TYPE_BE_BLOCKED = 15;
    public static final int TYPE_ADDED_ME = 16;
    public static final int TYPE_I_ADDED = 17;
    public static final int TYPE_BIG_GROUP = 18;
    public static final int TYPE_BUMP = 19;
    public static final int TYPE_SEND_GROUP_SMS = 20;
    public static final int TYPE_COLLECTION = 21;
    
    public static final String PHOTO_URL = "photo_url";
    public static final String MORE_PHOTO_URL = "more_photo_url";
    public static final String COMMENTS = "comments";
    public static final String BIO = "bio";
    
    
    
    /**
     * Values of accountType, read from the ACCOUNT_PROPERTY key of the account property JSON;
     * isVipAccount treats VIP and DEFAULT_VIP alike.
     */
    public static final int ACCOUNT_TYPE_VIP = 1;
    public static final int ACCOUNT_TYPE_DEFAULT_VIP = 2;
    public static final int ACCOUNT_TYPE_USER = 0;
    public static final int ACCOUNT_TYPE_XIAOICE = 3;
    public static final int ACCOUNT_TYPE_STAR = 4;
    /**
     * ACCOUNT_PROPERTY, SUBSCRIBE, ML_REFERER and ML_NEW_FRIEND are the four keys that
     * accoutPropertyToJson writes and parseAccountPropertyJson reads.
     */
    public static final String ACCOUNT_PROPERTY = "account_property";

    
    
    /**
     * Values of the subscribed field; isSubscribed compares against SUBSCIRBED only for VIP
     * accounts.
     */
    public static final int SUBSCIRBED = 1;
    public static final int UNSUBSCRIBED = 0;
    public static final int FLAG_PPL_EXCHANGED = 798;
    public static final String SUBSCRIBE = "subscribe";
    public static final String ML_REFERER = "ml_referer";
    public static final String ML_NEW_FRIEND = "ml_new_friend";
    public static final String BIRTHDAY = "birthday";
    public static final String SIGNATURE = "signature";
    public static final String WHAT_REALTION = "what_relation";
    public static final String LOCATION = "location";
    public static final String BIND_VALUES = "bind_values";
    public static final String CORRELATION = "correlation";
    public static final String COMPANY = "company";
    public static final String SEX = "sex";
    public static final String SCHOOL = "school";
    public static final String INDUSTRY = "industry";
    public static final String HOMETWON = "hometown";
    public static final String DISPLAY_NAME="display_name";
    
    /**
     * bind_type values found in the bind-value JSON; the phone helpers look up PH and the email
     * helpers look up EM.
     */
    public static final String BIND_TYPE_PHONE = "PH";
    public static final String BIND_TYPE_QQ = "OPEN_QQ";
    public static final String BIND_TYPE_SINA_WEIBO = "SINA_WEIBO";
    public static final String BIND_TYPE_EMAIL = "EM";
    public static final String BIND_TYPE_FACEBOOK="FB";
    public static final String BIND_TYPE_ALIAS = "ALIAS";
    public static final String BIND_TYPE_RENREN="RE";
    public static final String BIND_TYPE_ALIAS_UID="ALIAS_UID";
    
    /**
     * The two codes getNormalizedSex can return; empty or unrecognized input gives an empty string
     * instead.
     */
    public static final String MALE = "M";
    public static final String FEMALE = "F";
    /**
     * Parsed from mBindValue, and only for TYPE_BIG_GROUP entries with a non-empty bind value,
     * either by setBindValue or lazily by getMucInfo.
     */
    private MucInfo mMucInfo;
    /**
     * Built from mExtra by setExtra or getVipInfo; stays null for types neither covers.
     */
    private VipInfo mVipInfo;
    /**
     * Built from mExtra only while type is TYPE_GROUP.
     */
    private GroupInfo mGroupInfo;
    /**
     * Built from mExtra only while type is TYPE_CONTACT.
     */
    private FriendInfo mFriendInfo;
    /**
     * Filled by parseDomainJson; null until a non-empty domain string has been parsed.
     */
    private List<DomainInfo> mDomainInfo;
    /**
     * Main constructor. The photo url becomes "" when CommonUtils.isValidUrl rejects it. type is
     * assigned before setBindValue, so a TYPE_BIG_GROUP entry parses its MucInfo and takes the
     * group name as displayName, replacing _nickName.
     */
    public BuddyEntry(long buddyId, String _md5PhoneNum, String email, String _md5Email, int type,
            String _accountName, String _nickName, String _photoUrl, String _bindValue,
            String _comments, String _detailFriendRelation, String _msg, int _verifiedType,
            long _relationTS, String _signature, String _sex, String _company, String _school,
            String _relationSource, String _location) {
        mBuddyId = buddyId;
        md5PhoneNum = _md5PhoneNum;
        accountName = _accountName;
        this.email = email;
        emailMd5 = _md5Email;
        displayName = _nickName;
        this.type = type;
        photoUrl = parseIcon(_photoUrl);
        setBindValue(_bindValue);
        comments = _comments;
        detailFriendRelation = _detailFriendRelation;
        msg = _msg;
        verifiedType = _verifiedType;
        relationTS = _relationTS;
        signature = _signature;
        sex = _sex;
        company = _company;
        school = _school;
        relationSource = _relationSource;
        location = _location;

    }

    /**
     * Leaves every field at its default: mBuddyId -1, most strings "", msg and
     * detailFriendRelation null.
     */
    public BuddyEntry() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; a new field has to go at the
     * same position in both. Values that writeToParcel does not write, such as the extra blob,
     * flags, domain json and newFriend, keep their defaults after a round trip.
     */
    protected BuddyEntry(Parcel in) {
        mBuddyId = in.readLong();
        md5PhoneNum = in.readString();
        accountName = in.readString();
        email = in.readString();
        emailMd5 = in.readString();
        displayName = in.readString();
        type = in.readInt();
        photoUrl = in.readString();
        // type has already been read, so a group entry rebuilds its MucInfo here and displayName
        // is replaced by the group name.
        setBindValue(in.readString());
        comments = in.readString();
        detailFriendRelation = in.readString();
        msg = in.readString();
        verifiedType = in.readInt();
        relationTS = in.readLong();
        signature = in.readString();
        sex = in.readString();
        company = in.readString();
        school = in.readString();
        relationSource = in.readString();
        location = in.readString();
        accountType = in.readInt();
        subscribed = in.readInt();
        accountProperty = in.readString();
        referer = in.readString();
        lastSendMessageTime = in.readLong();
        bio = in.readString();
    }

    /**
     * accountName and type are assigned before setBindValue and setExtra, which choose what to
     * parse from them. parseAccountPropertyJson fills accountType, subscribed, referer and
     * newFriend from one JSON string.
     */
    public BuddyEntry(BuddyData bd) {
        mBuddyId = bd.id;
        accountName = bd.accountName;
        parseAccountPropertyJson(bd.accountProperty);
        md5PhoneNum = bd.phoneNumberMd5;
        displayName = bd.displayName;
        comments = bd.comments;
        type = bd.type;
        email = bd.email;
        emailMd5 = bd.emailMd5;
        photoUrl = bd.photoUrl;
        // For a TYPE_BIG_GROUP entry with bind data, this replaces the displayName assigned above
        // with the group name.
        setBindValue(bd.bindValues);
        msg = bd.reasonMsg;
        detailFriendRelation = bd.detailFriendRelation;
        verifiedType = bd.verifyType;
        relationSource = bd.relationSource;
        relationTS = bd.relationTs;
        signature = bd.signature;
        sex = bd.sex;
        company = bd.company;
        school = bd.school;
        location = bd.location;
        setExtra(bd.extra);
        lastSendMessageTime = bd.lastSendMessageTs;
        parseDomainJson(bd.domainInfo);
        flags = bd.flags;
    }

    public BuddyEntry(String _accountName) {
        accountName = _accountName;
    }

    public BuddyEntry(String _accountName, String _nickName) {
        accountName = _accountName;
        displayName = _nickName;
    }

    /***************************** BEGIN PROPERTY **********************************/
    public int newFriend;

    /** True when the buddy has no avatar url. */
    public boolean isAvatarUnavailable() {
        return TextUtils.isEmpty(photoUrl);
    }

    /**
     * True only when newFriend is exactly 1; the value travels under the ML_NEW_FRIEND key of the
     * account property JSON.
     */
    public boolean isNewFriend() {
        return newFriend == 1;
    }

    /**
     * Raw extra JSON handed to VipInfo, FriendInfo or GroupInfo; it starts as "", so the lazy
     * getters can build from it even when setExtra never ran.
     */
    private String mExtra = "";

    public String getExtra() {
        return mExtra;
    }

    /**
     * Stores the blob and refreshes the typed info that matches the current type: subscription or
     * secretary accounts get VipInfo, TYPE_CONTACT gets FriendInfo, TYPE_GROUP gets GroupInfo, and
     * other types only store the string. An existing info object is updated in place, so
     * references already handed out see the new values.
     */
    public void setExtra(String extra) {
        mExtra = extra;
        // This test runs before the type checks, so a secretary account whose type is TYPE_CONTACT
        // gets VipInfo and not FriendInfo.
        if (type == TYPE_SUBSCRIBE || MiliaoCustomerService.isSecretary(accountName)) {
            if (mVipInfo == null) {
                mVipInfo = new VipInfo(mExtra);
            } else {
                mVipInfo.updateWithJSON(mExtra);
            }
        } else {
            if (type == TYPE_CONTACT) {
                if (mFriendInfo == null) {
                    mFriendInfo = new FriendInfo(mExtra);
                } else {
                    mFriendInfo.updateWithJSON(mExtra);
                }
            } else if (type == TYPE_GROUP) {
                if (mGroupInfo == null) {
                    mGroupInfo = new GroupInfo(mExtra);
                } else {
                    mGroupInfo.updateWithJSON(mExtra);
                }
            }
        }
    }

    /**
     * Parses the domain array into mDomainInfo. Returns false for an empty string or a JSON error.
     * Each domain needs domain_id, name, tags and flag, while category_name and category_id fall
     * back to "" and 0. A failure partway leaves domainJson set and keeps the domains parsed
     * before it in mDomainInfo.
     */
    public boolean parseDomainJson(String domainJson) {
        if (TextUtils.isEmpty(domainJson)) {
            return false;
        }
        try {
            JSONArray jsDomainArray = new JSONArray(domainJson);
            if (jsDomainArray == null) {
                return true;
            }

            // Saved before the loop, so toBuddyData writes back the raw text this entry was built
            // from.
            this.domainJson = domainJson;
            mDomainInfo = new ArrayList<DomainInfo>();
            for (int i = 0; i < jsDomainArray.length(); ++i) {
                JSONObject jsDomain = jsDomainArray.getJSONObject(i);
                int id = jsDomain.getInt("domain_id");
                String name = jsDomain.getString("name");
                String categoryName = jsDomain.optString("category_name");
                int categoryId = jsDomain.optInt("category_id");
                List<TagInfo> tagInfos = new ArrayList<TagInfo>();
                JSONArray jsTags = jsDomain.getJSONArray("tags");
                for (int j = 0; j < jsTags.length(); ++j) {
                    JSONObject jsTag = jsTags.getJSONObject(j);
                    int tagId = jsTag.getInt("id");
                    String tagName = jsTag.getString("name");
                    // A tag's type is 1 unless a status key is present and equals 0; for example
                    // {"id":3,"name":"x","status":0} gives 0 and {"id":3,"name":"x"} gives 1.
                    int type = 1;
                    if (jsTag.has("status") && jsTag.getInt("status") == 0) {
                        type = 0;
                    }
                    TagInfo tag = new TagInfo(tagId, tagName, type);
                    tagInfos.add(tag);
                }
                int flag = jsDomain.getInt("flag");
                DomainInfo domain = new DomainInfo(id, name, categoryName, tagInfos, flag);
                domain.setCategoryId(categoryId);
                mDomainInfo.add(domain);
            }

            return true;
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Returns the live list, not a copy; null until parseDomainJson has handled a non-empty
     * string.
     */
    public List<DomainInfo> getDomainInfo() {
        return mDomainInfo;
    }

    /**
     * Defaults to a plain user; replaced by parseAccountPropertyJson, where a missing key reads as
     * 0, the same value.
     */
    public int accountType = ACCOUNT_TYPE_USER;
    /** Relation status of the buddy, shown beside the name by BuddyNameView.setRelationStatus. */
    public int relationStatus = 0;
    public int subscribed;
    /**
     * Last account property JSON text; both accoutPropertyToJson and parseAccountPropertyJson
     * overwrite it.
     */
    public String accountProperty = "";
    public String accountName = "";
    /** The plain phone number of the buddy, when known. */
    public String phone;
    /** The external id (another service's account) the buddy came from, when any. */
    public String externalId;
    public String md5PhoneNum = "";
    public String email = "";
    public String emailMd5 = "";
    public String displayName = "";
    public String comments = "";
    public int type = 0;
    public String photoUrl = "";
    public String bio = "";
    public int verifiedType;
    public long relationTS = 0;
    public String relationSource = "";
    public String signature = "";
    /** The line shown under the name on the profile screen (UserProfileActivity). */
    public String subtitle = "";
    public String sex = "";
    public String school = "";
    public String company = "";
    public String location = "";
    /**
     * Stored under ML_REFERER in the account property JSON; the constructor that takes _referer
     * sets it directly.
     */
    public String referer = "";
    /**
     * Raw text last passed to parseDomainJson; toBuddyData writes it back.
     */
    public String domainJson = "";
    public long lastSendMessageTime;
    public int flags;

    /**
     * Serializes accountType, subscribed, referer and newFriend under the four key constants,
     * caches the text in accountProperty and returns it. For example accountType 1, subscribed 1,
     * referer "x" and newFriend 0 give one object holding those four values. Returns null on a
     * JSONException and leaves accountProperty unchanged.
     */
    public String accoutPropertyToJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ACCOUNT_PROPERTY, accountType);
            jsonObject.put(SUBSCRIBE, subscribed);
            jsonObject.put(ML_REFERER, referer);
            jsonObject.put(ML_NEW_FRIEND, newFriend);
            accountProperty = jsonObject.toString();
        } catch (JSONException e) {
            MyLog.e(e);
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Empty input changes nothing. Otherwise accountProperty takes the raw text before parsing, so
     * malformed JSON still replaces it while the four parsed fields keep their old values. Keys
     * that are absent read as 0 or "".
     */
    public void parseAccountPropertyJson(String property) {
        if (!TextUtils.isEmpty(property)) {
            try {
                accountProperty = property;
                JSONObject json = new JSONObject(property);
                accountType = json.optInt(ACCOUNT_PROPERTY);
                subscribed = json.optInt(SUBSCRIBE);
                referer = json.optString(ML_REFERER);
                newFriend = json.optInt(ML_NEW_FRIEND);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    
    /**
     * For a TYPE_BIG_GROUP entry this feeds MucInfo; otherwise it is read as a JSON array of
     * external id objects. getExternalIdSettings parses it again on every call.
     */
    protected String mBindValue = "";

    public String getBindValue() {
        return mBindValue;
    }

    /**
     * Must run after type is set. Only a TYPE_BIG_GROUP entry with a non-empty value builds or
     * updates mMucInfo, and that path overwrites displayName with the group name. A null or empty
     * value is stored but leaves an existing mMucInfo as it was.
     */
    public void setBindValue(String v) {
        mBindValue = v;
        if(isMuc() && !TextUtils.isEmpty(mBindValue)){
            if(mMucInfo == null){
                mMucInfo = new MucInfo(mBindValue);
            }else{
                mMucInfo.updateWithJSON(mBindValue, false);
            }
            displayName = mMucInfo.getGroupName();
        }
    }

    public String msg = null;
    public String detailFriendRelation = null;
    
    /**
     * Built lazily from mExtra only for TYPE_GROUP; other types get null unless one was built
     * while type was TYPE_GROUP.
     */
    public GroupInfo getGroupInfo(){
        if(mGroupInfo == null && type == BuddyEntry.TYPE_GROUP){
            mGroupInfo = new GroupInfo(mExtra);
        }
        return mGroupInfo;
    }
    /**
     * Built lazily from mExtra only for TYPE_CONTACT.
     */
    public FriendInfo getFriendInfo(){
        if(mFriendInfo == null && type == BuddyEntry.TYPE_CONTACT){
            mFriendInfo = new FriendInfo(mExtra);
        }
        return mFriendInfo;
    }
    /**
     * Covers more cases than setExtra: besides subscription and secretary accounts, it also builds
     * VipInfo for TYPE_MILIAO_ROBOT and for accountType ACCOUNT_TYPE_XIAOICE.
     */
    public VipInfo getVipInfo(){
        if(mVipInfo == null && (type == TYPE_SUBSCRIBE || type == TYPE_MILIAO_ROBOT || MiliaoCustomerService.isSecretary(accountName)  || accountType==ACCOUNT_TYPE_XIAOICE)){
            mVipInfo = new VipInfo(mExtra);
        }
        return mVipInfo;
    }
    
    /**
     * Null for non-group types or an empty bind value; generateSearchKeys and
     * getLocalDisplayNameForAllType both read through it.
     */
    public MucInfo getMucInfo(){
        if(mMucInfo == null && isMuc() && !TextUtils.isEmpty(mBindValue)){
            mMucInfo = new MucInfo(mBindValue);
        }
        return mMucInfo;
    }
    
    /**
     * Looks up one bind_type in a freshly parsed map; null when that type has no entries.
     */
    private List<ExternalIdSetting> getExternalIdSettingList(String bindValue){
        ExternalIdSettings externalIdSettings = getExternalIdSettings();
        return externalIdSettings.get(bindValue);
        
    }
    
    public List<ExternalIdSetting> getPhoneList(){
        return getExternalIdSettingList(BIND_TYPE_PHONE);
    }
    
    public List<ExternalIdSetting> getEmailList(){
        return getExternalIdSettingList(BIND_TYPE_EMAIL);
    }
    
    /**
     * True when any PH entry has binded set; a missing list or an unparseable bind value gives
     * false.
     */
    public boolean isPhoneBinded(){
        List<ExternalIdSetting> list = (List<ExternalIdSetting>)getExternalIdSettings().get(BIND_TYPE_PHONE);
        if(list != null){
            for(ExternalIdSetting s:list){
                if(s.binded){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Same check as isPhoneBinded, applied to the EM entries.
     */
    public boolean isEmailBinded(){
        List<ExternalIdSetting> list = (List<ExternalIdSetting>)getExternalIdSettings().get(BIND_TYPE_EMAIL);
        if(list != null){
            for(ExternalIdSetting e:list){
                if(e.binded){
                    return true;
                }
            }
        }
        return false;
    }
    
    
    

    /**
     * A null argument serializes as an empty JSON array, so the result is array text either way
     * and can go back through setBindValue.
     */
    public static String getJsonStringFromExternalIdSettings(ExternalIdSettings externalIdSettings) {
        String s;
        if (externalIdSettings != null) {
            s = externalIdSettings.toString();
        } else {
            JSONArray ja = new JSONArray();
            s = ja.toString();
        }
        return s;
    }
    
    /**
     * Picks the first of: comments that are not blank (returned untrimmed), the phone-book name
     * cached for md5PhoneNum, then displayName. For example comments "  ", cached name "Ann" and
     * displayName "ann01" give "Ann".
     */
    public String getLocalDisplayName(){
        String ret;
        if (comments != null && !TextUtils.isEmpty(comments.trim())) {
            ret = comments;
        } else {
            ret = getLocalContactName();
            if (TextUtils.isEmpty(ret)) {
                ret = displayName;
            }
        }
        return ret;
    }
    
    /**
     * Same order as getLocalDisplayName but ends with "" instead of displayName, so callers can
     * tell when only the server name exists.
     */
    public String getLocalComments(){
        String ret;
        if (comments != null && !TextUtils.isEmpty(comments.trim())) {
            ret = comments;
        } else {
            ret = getLocalContactName();
            if (TextUtils.isEmpty(ret)) {
                ret = "";
            }
        }
        return ret;
    }
    
    /**
     * Like getLocalComments, but a cached phone-book name equal to displayName also gives "";
     * comments are returned even when they equal displayName.
     */
    public String getLocalCommentsDistinguishContact(){
        String ret;
        if (comments != null && !TextUtils.isEmpty(comments.trim())) {
            ret = comments;
        } else {
            ret = getLocalContactName();
            if (TextUtils.isEmpty(ret) || ret.equals(displayName)) {
                ret = "";
            }
        }
        return ret;
    }
    
    /**
     * Clears comments and evicts the cache entry for the md5 passed in, which need not be this
     * entry's md5PhoneNum.
     */
    public void deleteLocalComments(String md5PhoneNum){
        comments = "";
        ContactCache.removeContactByPhoneMd5(md5PhoneNum);
    }
    
    /**
     * Returns displayName when the name shown above it would differ, otherwise null. Comments
     * "Boss" with displayName "Li" give "Li". With blank comments, a cached name "Lee" gives "Li",
     * and a missing cached name or one equal to "Li" gives null. Comments equal to displayName
     * fall into the cached-name branch.
     */
    public String getLocalDisplaySubtitle(){
        String ret = null;
        if(comments == null || TextUtils.isEmpty(comments.trim()) 
                || comments.equals(displayName)){
            String localContactName = getLocalContactName();
            if(!TextUtils.isEmpty(localContactName) && 
                    !localContactName.equals(displayName)){
                ret = displayName;
            }
        }else{
            ret = displayName;
        }
        return ret;
    }
    /**
     * For a TYPE_BIG_GROUP entry with bind data, the group name wins over comments and contact
     * names; an empty group name falls back to getLocalDisplayName.
     */
    public String getLocalDisplayNameForAllType(){
        String ret = null;
        if(isMuc() && !TextUtils.isEmpty(getBindValue())){
            MucInfo mMucInfo = getMucInfo();
            if(TextUtils.isEmpty(mMucInfo.getGroupName())){
                ret = getLocalDisplayName();
            }else{
                ret = mMucInfo.getGroupName();
            }
        }else{
            ret=getLocalDisplayName();
        }
        return ret;
    }
    
    /**
     * Never returns null: a cache miss gives "".
     */
    public String getLocalContactName(){
        String name = ContactCache.tryGetDisplayNameFromPhoneMd5(md5PhoneNum);
        if(name==null){
            name="";
        }
        return name;
    }

    public boolean isXiaoIceAccount() {
        return accountType == ACCOUNT_TYPE_XIAOICE;
    }
    
    @Deprecated
    public boolean isStarAccount(){
        return accountType==ACCOUNT_TYPE_STAR;
    }

    /**
     * VIP means TYPE_SUBSCRIBE, or accountType VIP or DEFAULT_VIP; the XIAOICE and STAR account
     * types are not included.
     */
    public boolean isVipAccount() {
        return type == TYPE_SUBSCRIBE
                || accountType == ACCOUNT_TYPE_VIP
                || accountType == ACCOUNT_TYPE_DEFAULT_VIP;

    }
    
   /**
    * True for VIP or XiaoIce accounts and for four fixed ids expanded by JIDUtils.getFullSmtpName;
    * accountName must be non-null because equals is called on it.
    */
   public boolean needUpdateVipMenu(){
       return isVipAccount() 
               || isXiaoIceAccount() 
               // 内部账号，硬编码
               || accountName.equals(JIDUtils.getFullSmtpName("114"))
               || accountName.equals(JIDUtils.getFullSmtpName("800894"))
               || accountName.equals(JIDUtils.getFullSmtpName("200"))
               || accountName.equals(JIDUtils.getFullSmtpName("800680"));               
   }

   /**
    * True for VIP accounts, secretary accounts and one fixed id; accountName must be non-null.
    */
   public boolean isNeedAddToVipConversaiton(){
       return isVipAccount() 
               || MiliaoCustomerService.isSecretary(accountName) 
               || accountName.equals(JIDUtils.getFullSmtpName("200"));
   }
    
    /**
     * TYPE_SUBSCRIBE entries count as subscribed whatever the subscribed field holds; other VIP
     * accounts need subscribed == SUBSCIRBED, so accountType 1 with subscribed 0 gives false.
     */
    public boolean isSubscribed() {
        return type == TYPE_SUBSCRIBE || (isVipAccount() && subscribed == SUBSCIRBED);
    }

    /**
     * Phone number from the local contact cache matched by md5PhoneNum; "" when it is not cached.
     */
    public String getLocalPhoneNumber() {
        ContactPhoneInfo info = ContactCache.getFromMD5Phone(md5PhoneNum);
        if (info == null) {
            return "";
        }
        return info.getPhone();
    }
    
    /**
     * Parses mBindValue on every call, so changes to the returned map are not stored back. They
     * take effect only once the map is serialized, for example with
     * getJsonStringFromExternalIdSettings, and passed to setBindValue.
     */
    public ExternalIdSettings getExternalIdSettings(){
        ExternalIdSettings externalIdSettings = parseExternalIdSettingsFromBindValues(mBindValue);
        return externalIdSettings;
    }

    /**
     * Returns null when bind_type is missing; every other key has a default. Reads the same keys
     * as ExternalIdSetting.initFromJsonObject.
     */
    public static ExternalIdSetting getExternalIdSettingFromJsonObject(JSONObject jo){
        ExternalIdSetting setting = new ExternalIdSetting();
        try {
            setting.bind_type = jo.getString("bind_type");
            setting.contact_value = jo.optString("contact_value", "");
            setting.verified = jo.optBoolean("verified", false);
            setting.name = jo.optString("name", "");
            setting.url = jo.optString("url","");
            setting.binded = jo.optBoolean("binded", false);
            setting.flags = jo.optInt("flags", 0);
        }catch(JSONException e){
            MyLog.e(e);
            setting = null;
        }
        return setting;
    }
    /**
     * Null on malformed JSON or a missing bind_type.
     */
    public static ExternalIdSetting getExternalIdSettingFromJsonString(String jsonString){
        ExternalIdSetting setting = null;
        try {
            JSONObject jo = new JSONObject(jsonString);
            setting = getExternalIdSettingFromJsonObject(jo);
        }catch(JSONException e){
            MyLog.e(e);
        }
        return setting;
    }

    /**
     * Groups array entries by bind_type. For example
     * [{"bind_type":"PH","contact_value":"a"},{"bind_type":"PH","contact_value":"b"},{"bind_type":"EM"}]
     * gives PH with two settings and EM with one. Empty input gives an empty map.
     */
    public static ExternalIdSettings parseExternalIdSettingsFromBindValues(String bindValue) {
        ExternalIdSettings externalIdSettings = new ExternalIdSettings();
        if(!TextUtils.isEmpty(bindValue)){
            try {
                JSONArray ja = new JSONArray(bindValue);
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.getJSONObject(i);
                    ExternalIdSetting setting = new ExternalIdSetting(jo);
                    // Entries build up per bind_type in array order; putting the same list back
                    // again changes nothing.
                    ArrayList<ExternalIdSetting> bindValues = externalIdSettings.get(setting.bind_type);
                        
                    if (bindValues == null) {
                        bindValues = new ArrayList<ExternalIdSetting>();
                    } 
                    bindValues.add(setting);
                    externalIdSettings.put(setting.bind_type, bindValues);
                }
            } catch (JSONException e) {
                // A bad element, including one without bind_type, ends parsing; entries before it
                // stay in the returned map.
                MyLog.e(e);
            }
        }
        return externalIdSettings;
    }
    
    

    /**
     * Same as the main constructor, with mBuddyId -1.
     */
    public BuddyEntry(String _md5PhoneNum, String email, String _md5Email, int type,
            String _accountName, String _nickName, String _photoUrl, String bindValue,
            String _comments, String _detailFriendRelation, String _msg, int _verifiedType,
            long _relationTS, String _signature, String _sex, String _company, String _school,
            String _relationSource, String _location) {
        this(-1, _md5PhoneNum, email, _md5Email, type, _accountName, _nickName, _photoUrl,
                bindValue, _comments, _detailFriendRelation, _msg, _verifiedType, _relationTS,
                _signature, _sex, _company, _school, _relationSource, _location);
    }

    public BuddyEntry(String _md5PhoneNum, String email, String _md5Email, int type,
            String _accountName, String _nickName, String _photoUrl, String bindValue,
            String _comments, String _detailFriendRelation, String _msg, int _verifiedType,
            long _relationTS, String _signature, String _sex, String _company, String _school,
            String _relationSource, String _location, String _referer) {
        // referer is set after delegating; the other account property fields keep their defaults.
        this(-1, _md5PhoneNum, email, _md5Email, type, _accountName, _nickName, _photoUrl,
                bindValue, _comments, _detailFriendRelation, _msg, _verifiedType, _relationTS,
                _signature, _sex, _company, _school, _relationSource, _location);
        referer = _referer;

    }

    /**
     * Builds the copy through the main constructor, so parseIcon checks the photo url again and a
     * group rebuilds its MucInfo from the bind value. Fields that constructor does not take, such
     * as accountType, referer, the extra blob and flags, start at their defaults in the copy.
     */
    @Override
    public BuddyEntry clone() {
        return new BuddyEntry(mBuddyId, md5PhoneNum, email, emailMd5, type, accountName, displayName,
                photoUrl, getBindValue(), comments, detailFriendRelation, msg, verifiedType,
                relationTS, signature, sex, company, school, relationSource, location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match BuddyEntry(Parcel in); the flags parameter is not used in the output.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mBuddyId);
        dest.writeString(md5PhoneNum);
        dest.writeString(accountName);
        dest.writeString(email);
        dest.writeString(emailMd5);
        dest.writeString(displayName);
        dest.writeInt(type);
        dest.writeString(photoUrl);
        dest.writeString(mBindValue);
        dest.writeString(comments);
        dest.writeString(detailFriendRelation);
        dest.writeString(msg);
        dest.writeInt(verifiedType);
        dest.writeLong(relationTS);
        dest.writeString(signature);
        dest.writeString(sex);
        dest.writeString(company);
        dest.writeString(school);
        dest.writeString(relationSource);
        dest.writeString(location);
        dest.writeInt(accountType);
        dest.writeInt(subscribed);
        dest.writeString(accountProperty);
        dest.writeString(referer);
        dest.writeLong(lastSendMessageTime);
        dest.writeString(bio);
    }

    /**
     * Keeps the url only when CommonUtils.isValidUrl accepts it; otherwise returns "", and
     * isAvatarUnavailable then reports true.
     */
    private static String parseIcon(String icon) {
        if (!CommonUtils.isValidUrl(icon)) {
            return "";
        } else {
            return icon;
        }
    }

    //规格化存储服务器上的性别， null or empty: unknown, M : Male, F : Female
    public static String getNormalizedSex(String sex){
        // Male is tested first, so an input matching both groups becomes M. Besides the fixed
        // codes, the exact localized label or any prefix of it counts, so the first character of
        // localSex[0] maps to M. Input matching nothing gives "".
        String normalizedSex = "";
        if(TextUtils.isEmpty(sex)){
            normalizedSex = "";
        }else{
            // Index 0 of namecard_sex_choices is treated as the male label and index 1 as the
            // female label here and in getLocalSex.
            String[] localSex = GlobalData.app().getResources().getStringArray(R.array.namecard_sex_choices);
            if(sex.equals("男") || sex.equals("M") || sex.equals(localSex[0])
                    || localSex[0].startsWith(sex)){
                normalizedSex = "M";
            }else if(sex.equals("女") || sex.equals("F") || sex.equals(localSex[1])
                    || localSex[1].startsWith(sex)){
                normalizedSex = "F";
            }
        }
        return normalizedSex;
    }
    
    /**
     * Turns any accepted form into the localized label; "F" gives localSex[1] and unrecognized
     * input gives "".
     */
    public static String getLocalSex(String sex){
        String ret = "";
        Context context = GlobalData.app();
        String[] localSex = context.getResources().getStringArray(R.array.namecard_sex_choices);
        String s = getNormalizedSex(sex);
        if("M".equalsIgnoreCase(s)){
            ret =  localSex[0];
        }else if("F".equalsIgnoreCase(s)){
            ret = localSex[1];
        }
        return ret;
    }
    
    public String getNormalizedSex(){
        return getNormalizedSex(sex);
    }
    public String getLocalSex(){
        return getLocalSex(sex);
    }
    
    public ArrayList<String> getSchool(){
       return getSchool(school);
    }

    /**
     * Text containing both "type" and "list" is read as an array of {type, list:[{name}]} groups
     * and flattened into names in order; any other text becomes a one-element list. Returns null
     * for empty input or a JSON error.
     */
    public static  ArrayList<String> getSchool(String school) {
        ArrayList<String> schoolAry = null;
        if (school != null && !TextUtils.isEmpty(school)) {
            schoolAry = new ArrayList<String>();
            if (school.contains("type") && school.contains("list")) {
                try {
                    JSONArray schoolJSONArray = new JSONArray(school);
                    for (int schoolTypeIndex = 0; schoolTypeIndex < schoolJSONArray.length(); schoolTypeIndex++) {
                        JSONObject schoolTypeObject = schoolJSONArray.getJSONObject(schoolTypeIndex);
                        JSONArray sectionSchoolJSONArray = schoolTypeObject.getJSONArray("list");
                        for (int sectionSchoolIndex = 0; sectionSchoolIndex < sectionSchoolJSONArray.length(); sectionSchoolIndex++) {
                            JSONObject sectionSchoolJSONObject = sectionSchoolJSONArray.getJSONObject(sectionSchoolIndex);
                            schoolAry.add(sectionSchoolJSONObject.getString("name"));
                        }
                    }
                } catch (JSONException e) {
                    MyLog.v(e.toString());
                    schoolAry = null;
                }
            } else {
                schoolAry.add(school);
            }
        } else {
            schoolAry = null;
        }
        return schoolAry;
    }

    /**
     * Picks the name with the largest integer start. An entry without start returns its name at
     * once and ends the scan. For example [{name:A,start:2001},{name:B,start:2005}] gives B, and a
     * tie keeps the earlier entry. Entries that throw are skipped.
     */
    private String getLastestSchool(JSONArray jsary) {
        String ret = null;
        int lastTime = -1;
        for (int i = 0; i < jsary.length(); i++) {
            JSONObject obj;
            try {
                obj = jsary.getJSONObject(i);
                if (!obj.has("start")) {
                    ret = obj.getString("name");
                    break;

                }
                int start = obj.getInt("start");
                if (lastTime < start) {
                    lastTime = start;
                    ret = obj.getString("name");
                }
            } catch (JSONException e) {
            }
        }
        return ret;
    }

    /**
     * Takes the latest school of the highest-priority type present: u, then h, then c, then j;
     * other type codes are ignored. Returns null for an empty school or when no group yields a
     * name.
     */
    public String trygetLastestSchool() {

        String ret = null;
        if (TextUtils.isEmpty(school)) {

        } else {
            String college = null;
            String university = null;
            String highSchool = null;
            String juniorMiddleSchool=null;
            try {
                JSONArray schoolAry = new JSONArray(school);
                for (int i = 0; i < schoolAry.length(); i++) {
                    String type = schoolAry.getJSONObject(i).getString("type");
                    JSONArray list = schoolAry.getJSONObject(i).getJSONArray("list");
                    if (type.equalsIgnoreCase("u")) {
                        university = getLastestSchool(list);
                    } else if (type.equalsIgnoreCase("h")) {
                        highSchool = getLastestSchool(list);
                    } else if (type.equalsIgnoreCase("c")) {
                        college = getLastestSchool(list);
                    }else if (type.equalsIgnoreCase("j")) {
                        juniorMiddleSchool=  getLastestSchool(list);
                    }
                }

                if (university != null) {
                    ret = university;
                } else if (highSchool != null) {
                    ret = highSchool;
                }else if(college!=null){
                    ret=college;
                }else if(juniorMiddleSchool!=null){
                    ret=juniorMiddleSchool;
                }
            } catch (JSONException e) {
               // Plain text that is not a JSON array ends up here and is returned unchanged.
               ret=school;
            }

        }

        return ret;
    }

    
    /**
     * Returns null when company is null or empty, or when no entry has a start key.
     */
    public String tryGetLastestCompany(){
        String ret=null;
        if(company==null||company.equalsIgnoreCase("")){
            
        }else{
            int startTime=-1;
            try {
                JSONArray companyAry=new JSONArray(company);
                int len=companyAry.length();
                // Only entries with "start" are looked at. The one with the largest numeric start
                // wins, and an empty start is used only if nothing has been picked yet. A start
                // that isn't a number gives the raw company text, as a JSON error does.
                for(int i=0;i<len;i++){
                    JSONObject obj=companyAry.getJSONObject(i);
                    if(obj.has("start")){
                        String start=obj.getString("start");
                        if(!start.equalsIgnoreCase("") && startTime<Integer.valueOf(start)){
                            startTime=Integer.valueOf(start);
                            ret=obj.getString("name");
                        }else if(ret==null){
                            ret=obj.getString("name");
                        }
                    }
                    
                }
                
                
            } catch (JSONException e) {
                ret=company;
            } catch (NumberFormatException e) {
                ret=company;
            }
            
        }
        return ret;
    }
    
    public ArrayList<String> getCompany() {
        return getCompany(company);
    }

    /**
     * Text without "name" is taken as one plain company; otherwise a JSON array of {name} objects
     * gives the names in order. Returns null for empty input or a JSON error.
     */
    public static ArrayList<String> getCompany(String company) {
        ArrayList<String> companyAry = null;
        if (TextUtils.isEmpty(company)) {
            companyAry = null;
        } else {
            companyAry = new ArrayList<String>();
            if (!company.contains("name")) {
                companyAry.add(company);
            } else {
                try {
                    JSONArray companyJSONArray = new JSONArray(company);
                    for (int companyIndex = 0; companyIndex < companyJSONArray.length(); companyIndex++) {
                        JSONObject companyObject = companyJSONArray.getJSONObject(companyIndex);
                        companyAry.add(companyObject.getString("name"));
                    }
                } catch (JSONException e) {
                    MyLog.v(e.toString());
                    companyAry = null;
                }
            }
        }
        return companyAry;
    }

    /**
     * Company wins over school; "" when neither yields a name.
     */
    public String getFirstOrganization() {
        ArrayList<String> c = getCompany();
        ArrayList<String> s = getSchool();
        String ret = "";
        if (c != null && c.size() > 0) {
            ret = c.get(0);
        } else if (s != null && s.size() > 0) {
            ret = s.get(0);
        }
        return ret;
    }

    /**
     * Index for one buddy built by generateSearchKeys. searchKeys hold lower-cased names, the
     * account local part, joined pinyin and initials. searchKeysMap maps a lower-cased whole name
     * back to its original case. chineseStrings hold the hanzi of each name, pinyinNames hold each
     * name's (hanzi, pinyin) pairs, and startMatchMap maps extra polyphone readings to their
     * character.
     */
    public static class BuddySearchIndexItem {
        public HashSet<String> chineseStrings = new HashSet<String>();
        public HashSet<String> searchKeys = new HashSet<String>();
        public HashMap<String, String> startMatchMap = new HashMap<String, String>();
        public ArrayList<ArrayList<Pair<String, String>>> pinyinNames = new ArrayList<ArrayList<Pair<String, String>>>();
        public HashMap<String, String> searchKeysMap = new HashMap<String, String>();

        /**
         * True when any key starts with the keyword; an empty keyword matches any non-empty
         * collection.
         */
        private boolean _isMatch(String _keyword, Collection<String> _searchKeys) {
            boolean ret = false;
            for (String searchKey : _searchKeys) {
                if (searchKey.startsWith(_keyword)) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        private boolean _isContainsMatch(String _keyword, Collection<String> _searchKeys) {
            boolean ret = false;
            for (String searchKey : _searchKeys) {
                if (searchKey.contains(_keyword)) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        private boolean _isEqualsMatch(String _keyword, Collection<String> _searchKeys) {
            boolean ret = false;
            for (String searchKey : _searchKeys) {
                if (searchKey.equals(_keyword)) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        /**
         * Matches typed pinyin segments against consecutive syllables of one name. The start is
         * the first syllable that begins with segment 0, and only that start is tried. Syllables
         * zhang, san, feng with segments [s, f] start at index 1 and match; [z, f] starts at 0 and
         * fails at san.
         */
        private boolean _isMatch(ArrayList<String> inputSegment, ArrayList<Pair<String, String>> fullPinyin) {

            int inputSegmentSize = inputSegment.size();
            int fullPinyinSize = fullPinyin.size();
            if (inputSegmentSize <= 0 || inputSegmentSize > fullPinyinSize) return false;
            int i;
            boolean flag = true;
            int startMatchIndex = -1;
            for (i = 0; i < fullPinyinSize; ++i) {
                if (fullPinyin.get(i).second.startsWith(inputSegment.get(0))) {
                    startMatchIndex = i;
                    break;
                }
            }
            if (startMatchIndex == -1) return false;
            if ((inputSegmentSize + startMatchIndex) > fullPinyinSize) return false;
            for (i = 0; i < inputSegmentSize; ++i) {
                String segment = inputSegment.get(i);
                String pinyin = fullPinyin.get(i + startMatchIndex).second;
                flag &= pinyin.startsWith(segment);
                if (!flag) return false;
            }
            return flag;
        }

        /**
         * Same walk as the segment _isMatch, but collects the hanzi of the matched syllables; [s,
         * f] on (张,zhang)(三,san)(丰,feng) returns 三丰, and any failure returns null.
         */
        private String _getMatchString(ArrayList<String> inputSegment,
                ArrayList<Pair<String, String>> fullPinyin) {

            int inputSegmentSize = inputSegment.size();
            int fullPinyinSize = fullPinyin.size();
            if (inputSegmentSize <= 0 || inputSegmentSize > fullPinyinSize) return null;
            int i;
            boolean flag = true;
            int startMatchIndex = -1;
            for (i = 0; i < fullPinyinSize; ++i) {
                if (fullPinyin.get(i).second.startsWith(inputSegment.get(0))) {
                    startMatchIndex = i;
                    break;
                }
            }
            if (startMatchIndex == -1) return null;
            if ((inputSegmentSize + startMatchIndex) > fullPinyinSize) return null;
            StringBuilder sb = new StringBuilder();
            for (i = 0; i < inputSegmentSize; ++i) {
                String segment = inputSegment.get(i);
                String pinyin = fullPinyin.get(i + startMatchIndex).second;
                sb.append(fullPinyin.get(i + startMatchIndex).first);
                flag &= pinyin.startsWith(segment);
                if (!flag) return null;
            }
            return flag && sb.length() > 0 ? sb.toString() : null;
        }

        /**
         * Tries, in order: any whitespace-separated keyword contained in a whole name, the raw
         * input contained in a hanzi string, a pinyin split of the input matching consecutive
         * syllables, then the per-keyword prefix rule. Empty or null input never matches.
         */
        public boolean isMatch(String searchInputString) {
            if (!TextUtils.isEmpty(searchInputString)) {
                // 先根据大小写不敏感匹配显示名和备注名
                String[] keywords = searchInputString.split("\\s+");
                boolean searchStringMatched = false;
                for (String kw : keywords) {
                    // The keywords and the pinyin split input are lower-cased; the chinese-string
                    // check below uses the raw input.
                    if (_isContainsMatch(kw.toLowerCase(), searchKeysMap.keySet())) {
                        searchStringMatched = true;
                        break;
                    }
                }

                if (searchStringMatched) return true;

                // The raw input is used here, so Latin text typed in upper case is not lower-cased
                // for this check.
                for (String chineseString : chineseStrings) {
                    if (chineseString.contains(searchInputString)) {
                        return true;
                    }
                }
                // PinyinUtils.getPinyinLists may split the input in several ways; any split
                // matching any one name is enough.
                ArrayList<ArrayList<String>> inputSegments = PinyinUtils
                        .getPinyinLists(searchInputString);
                for (ArrayList<String> inputSegment : inputSegments) {
                    for (ArrayList<Pair<String, String>> pinyinName : pinyinNames) {
                        boolean flag = _isMatch(inputSegment, pinyinName);
                        if (flag) return true;
                    }
                }

                // 每个关键字都须是某个searchKey的前缀，或等于某个多音字读音
                boolean flag = true;
                // With searchKeys {zs, tom}, keywords [zs, tom] give true, while [zs, xyz] give
                // false unless xyz is exactly a polyphone reading.
                for (String keyword : keywords) {
                    flag &= _isMatch(keyword, searchKeys);
                    if (!flag) {
                        if (_isEqualsMatch(keyword, startMatchMap.keySet())) {
                            flag = true;
                        } else {
                            break;
                        }
                    }
                }

                return flag;
            }
            return false;
        }

        /**
         * Returns the text to highlight, in the same order as isMatch: containment in a whole name
         * or a hanzi string returns the input itself, a pinyin match returns the matched hanzi, a
         * prefix match returns that prefix in the name's original case, and a polyphone match
         * returns its character. Null when nothing matches. Unlike isMatch, the first check does
         * not lower-case the input.
         */
        public String getMatchString(String searchInputString) {
            if (!TextUtils.isEmpty(searchInputString)) {
                // 先读取显示名和备注名
                for (String key : searchKeysMap.keySet()) {
                    if (key.contains(searchInputString)) {
                        return searchInputString;
                    }
                }

                // 再读取中文名
                for (String chineseString : chineseStrings) {
                    if (chineseString.contains(searchInputString)) {
                        return searchInputString;
                    }
                }

                // 再匹配拼音全拼，返回匹配到的汉字
                ArrayList<ArrayList<String>> inputSegments = PinyinUtils
                        .getPinyinLists(searchInputString.trim().toLowerCase(
                                Locale.ENGLISH));
                for (ArrayList<String> inputSegment : inputSegments) {
                    for (ArrayList<Pair<String, String>> pinyinName : pinyinNames) {
                        String matchPinyinString = _getMatchString(inputSegment, pinyinName);
                        if (matchPinyinString != null) {
                            return matchPinyinString;
                        }

                    }
                }

                // 最后按关键字前缀匹配searchKeys，再匹配多音字读音
                String[] keywords = searchInputString.split("\\s+");
                for (String keyword : keywords) {
                    if (_isMatch(keyword, searchKeys)) {
                        for (String searchKey : searchKeys) {
                            if (searchKey.startsWith(keyword)) {
                                // index is 0 because of the startsWith test; keyword "to" on key
                                // "tom lee", mapped to "Tom Lee", returns "To".
                                int index = searchKey.indexOf(keyword);
                                if (searchKeysMap.containsKey(searchKey))
                                    return searchKeysMap.get(searchKey).substring(index,
                                            index + keyword.length());
                                else
                                    return searchKey.substring(index, index + keyword.length());
                            }
                        }

                    } else if (_isMatch(keyword, startMatchMap.keySet())) {
                        // Reached only when no searchKey starts with the keyword; the first
                        // polyphone reading in HashMap order that starts with it decides the
                        // character.
                        for (String searchKey : startMatchMap.keySet()) {
                            if (searchKey.startsWith(keyword)) {
                                String match = startMatchMap.get(searchKey);
                                MyLog.v("match=" + match);
                                return match;
                            }
                        }

                    }
                }
            }

            return null;
        }
    }

    /**
     * Indexes up to three names: displayName (the group name for a MUC), comments when they differ
     * from it ignoring case, and the local contact name for non-MUC entries when it differs from
     * both. Emoticon codes in displayName and comments are converted through SmileyParser first.
     * The account local part becomes a key unless the entry is a private group.
     */
    public BuddySearchIndexItem generateSearchKeys() {
        BuddySearchIndexItem searchIndexItem = new BuddySearchIndexItem();
        boolean isMuc = isMuc();
        
        String _displayName;
        if(isMuc() && getMucInfo() != null){
        	_displayName = getMucInfo().getGroupName();
        }else{
        	_displayName = displayName;
        }
        // A null conversion keeps the unconverted name.
        CharSequence displayNameCs = SmileyParser.getInstance().convertString(_displayName, 2);
        if(displayNameCs != null){
        	_displayName = displayNameCs.toString();
        }
        String _comments = comments;
        if(!TextUtils.isEmpty(_comments)){
        	CharSequence commentsCs = SmileyParser.getInstance().convertString(_comments, 2);
        	if(commentsCs != null){
        		_comments = commentsCs.toString();
        	}
        }
        String _localContactName = getLocalContactName();
        
        
        boolean isPrivateGroup = false;
        if(isMuc() && getMucInfo() != null && getMucInfo().isPrivate()){
        	isPrivateGroup = true;
        }
        // The key is built from the lower-cased accountName, so searches by id need no case
        // handling.
        if (!TextUtils.isEmpty(accountName) && !isPrivateGroup) {
              searchIndexItem.searchKeys.add(JIDUtils.getAccountLocalPart(accountName.toLowerCase()));
        }

        if (!TextUtils.isEmpty(_displayName)) {
            searchIndexItem.searchKeys.add(_displayName.toLowerCase());

            // searchKeys里都是小写，这个map记录小写串到原始串的映射
            if (!searchIndexItem.searchKeysMap.containsKey(_displayName.toLowerCase()))
                searchIndexItem.searchKeysMap.put(_displayName.toLowerCase(), _displayName);

            generateSearchKeysFromName(_displayName, searchIndexItem);
        }

        // Comments that differ only in case from the display name are skipped, so the display name
        // keeps its original-case entry in searchKeysMap.
        if (!TextUtils.isEmpty(_comments) && !_comments.equalsIgnoreCase(_displayName)) {
            searchIndexItem.searchKeys.add(_comments.toLowerCase());
            generateSearchKeysFromName(_comments, searchIndexItem);
            if (!searchIndexItem.searchKeysMap.containsKey(_comments.toLowerCase()))
                searchIndexItem.searchKeysMap.put(_comments.toLowerCase(), _comments);

        }

        if (!isMuc && !TextUtils.isEmpty(_localContactName) && !_localContactName.equalsIgnoreCase(_comments)
                && !_localContactName.equalsIgnoreCase(_displayName)) {
            searchIndexItem.searchKeys.add(_localContactName.toLowerCase());
            if (!searchIndexItem.searchKeysMap.containsKey(_localContactName.toLowerCase()))
                searchIndexItem.searchKeysMap.put(_localContactName.toLowerCase(), _localContactName);

            generateSearchKeysFromName(_localContactName, searchIndexItem);
        }

        return searchIndexItem;
    }

    /**
     * name must be non-null. Type 2 tokens add their pinyin to fullPinyin, their first letter to
     * both initials strings, their hanzi to chineseString and a pair to pinyins. Other tokens add
     * their text as a key and to the Latin and full-initials strings. Tokens 张→zhang, 三→san, then
     * tom give keys tom, zhangsan, zstom and zs, and the hanzi string 张三.
     */
    public static void generateSearchKeysFromName(String name, BuddySearchIndexItem searchIndexItem) {

        String s = name.toLowerCase();
        ArrayList<HanziToPinyin.Token> tokens;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tokens = HanziToPinyin.getInstance().getTokens(s);
        } else {
            tokens = HanziToPinyin.getInstance().getTokens(s);
        }

        StringBuilder sbFullPinyin = new StringBuilder();
        StringBuilder sbChineseString = new StringBuilder();
        StringBuilder sbFullLatin = new StringBuilder();
        StringBuilder sbLatinInitials = new StringBuilder();
        StringBuilder sbFullInitials = new StringBuilder();
        StringBuilder sbPinyinInitials = new StringBuilder();
        ArrayList<Pair<String, String>> pinyins = new ArrayList<Pair<String, String>>();
        if (tokens != null && tokens.size() > 0) {
            int len = 0;
            for (HanziToPinyin.Token aToken : tokens) {
                String lowerTokenSource;
                if (aToken.source != null) lowerTokenSource = aToken.source.toLowerCase();
                else
                    lowerTokenSource = "";
                String lowerTokenTarget;
                if (aToken.target != null) lowerTokenTarget = aToken.target.toLowerCase();
                else
                    lowerTokenTarget = "";
                String firstLetterSource = "";
                if (lowerTokenSource.length() > 0) firstLetterSource = String
                        .valueOf(lowerTokenSource.charAt(0));
                String firstLetterTarget = "";
                if (lowerTokenTarget.length() > 0) firstLetterTarget = String
                        .valueOf(lowerTokenTarget.charAt(0));
                // 类型2为拼音token
                if (2 == aToken.type) {
                    if (!TextUtils.isEmpty(lowerTokenTarget)) {
                        sbFullPinyin.append(lowerTokenTarget);
                        sbChineseString.append(lowerTokenSource);
                        pinyins.add(new Pair<String, String>(lowerTokenSource, lowerTokenTarget));
                        sbPinyinInitials.append(firstLetterTarget);
                        sbFullInitials.append(firstLetterTarget);
                    }
                    // Readings after the first go into startMatchMap; when two characters share a
                    // reading, the later character wins.
                    if (aToken.polyphones != null) {
                        len = aToken.polyphones.length;
                        // 多音字的其余读音放入startMatchMap，searchKeys没匹配到时再匹配startMatchMap
                        if (len > 1) {
                            for (int i = 1; i < len; ++i) {
                                searchIndexItem.startMatchMap.put(aToken.polyphones[i]
                                        .toLowerCase(), lowerTokenSource);
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(lowerTokenSource)) {
                        searchIndexItem.searchKeys.add(lowerTokenSource);
                        sbFullLatin.append(lowerTokenSource);
                        sbLatinInitials.append(lowerTokenSource);
                        sbFullInitials.append(lowerTokenSource);
                    }
                }
            }
        }
        String fullPinyin = sbFullPinyin.toString();
        String chineseString = sbChineseString.toString();
        String fullLatin = sbFullLatin.toString();
        String latinInitials = sbLatinInitials.toString();
        String fullInitials = sbFullInitials.toString();
        String pinyinInitials = sbPinyinInitials.toString();
        // Only names with at least one pinyin token add a syllable list, so pinyinNames has at
        // most one list per indexed name.
        if (pinyins.size() > 0) searchIndexItem.pinyinNames.add(pinyins);

        if (!TextUtils.isEmpty(fullPinyin)) searchIndexItem.searchKeys.add(fullPinyin);

        if (!TextUtils.isEmpty(fullLatin)) searchIndexItem.searchKeys.add(fullLatin);

        if (!TextUtils.isEmpty(latinInitials)) searchIndexItem.searchKeys.add(latinInitials);

        if (!TextUtils.isEmpty(fullInitials)) searchIndexItem.searchKeys.add(fullInitials);

        if (!TextUtils.isEmpty(pinyinInitials)) searchIndexItem.searchKeys.add(pinyinInitials);

        if (!TextUtils.isEmpty(chineseString)) searchIndexItem.chineseStrings.add(chineseString);

    }

    /**
     * One entry of the bind-value array; in a Parcel it travels as its JSON text.
     */
    public static class ExternalIdSetting implements Parcelable{
        public int flags = 0;
        public String bind_type = "";
        public Boolean binded = false;
        public Boolean verified = false;
        public String name="";
        public String url="";
        public String contact_value = "";
        /**
         * Bit values for flags: flags 5 has FLAG_DONT_RECOMEND_FRIENDS and FLAG_HIDE_IN_NAMECARD
         * set but not FLAG_SECRET_ACCOUNT.
         */
        public static final int FLAG_DONT_RECOMEND_FRIENDS = 1;
        public static final int FLAG_SECRET_ACCOUNT = 2;
        public static final int FLAG_HIDE_IN_NAMECARD = 4;
        public ExternalIdSetting(){
            flags = 0;
            bind_type = "";
            binded = false;
            contact_value = "";
        }
        /**
         * Throws JSONException when bind_type is missing.
         */
        public ExternalIdSetting(JSONObject jo) throws JSONException{
            initFromJsonObject(jo);
        }
        /**
         * Throws JSONException on malformed text or a missing bind_type.
         */
        public ExternalIdSetting(String jsonString) throws JSONException{
            JSONObject jo = new JSONObject(jsonString);
            initFromJsonObject(jo);
        }
        /**
         * bind_type is required; the other keys fall back to "", false or 0.
         */
        protected void initFromJsonObject(JSONObject jo) throws JSONException{
            bind_type = jo.getString("bind_type");
            contact_value = jo.optString("contact_value","");
            verified  = jo.optBoolean("verified",false);
            name    = jo.optString("name","");
            url     = jo.optString("url","");
            binded = jo.optBoolean("binded",false);
            flags = jo.optInt("flags",0);
        }
        
        /**
         * Reads the JSON written by writeToParcel and copies each field from the setting parsed
         * out of it.
         */
        private ExternalIdSetting(Parcel in){
            String jsonString = in.readString();
            ExternalIdSetting setting = getExternalIdSettingFromJsonString(jsonString);
            
            binded = setting.binded;
            contact_value = setting.contact_value;
            flags = setting.flags;
            bind_type = setting.bind_type;
            verified = setting.verified;
            name = setting.name;
            url = setting.url;
        }
        /**
         * Returns null on a JSONException, and toString then gives "".
         */
        public JSONObject toJSONObject(){
            JSONObject jo = new JSONObject();
            try {
                jo.put("binded", binded);
                jo.put("contact_value", contact_value);
                jo.put("flags", flags);
                jo.put("bind_type", bind_type);
                jo.put("verified", verified);
                jo.put("name",name);
                jo.put("url",url);
            } catch (JSONException e) {
                MyLog.e(e);
                jo = null;
            } 
            return jo;
        }
        /**
         * True when any bit of flag is also set in flags, so testFlag(3, 2) is true.
         */
        public static boolean testFlag(int flag, int flags){
            return (flag & flags) != 0;
        }
        public boolean  testFlag(int flag){
            return testFlag(flag,flags);
        }
        public void setFlag(int flag){
            flags |= flag;
        }
        /**
         * Clears only the bits set in flag: flags 7 with unsetFlag(2) becomes 5.
         */
        public void unsetFlag(int flag){
            flags &= ~flag;
        }
        @Override
        public String toString(){
            JSONObject jo = toJSONObject();
            
            return jo == null ? "" : jo.toString();
        }
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(toString());
        }
        public static final Parcelable.Creator<ExternalIdSetting> CREATOR = new Parcelable.Creator<ExternalIdSetting>() {
            @Override
            public ExternalIdSetting createFromParcel(Parcel in) {
                return new ExternalIdSetting(in);
            }

            @Override
            public ExternalIdSetting[] newArray(int size) {
                return new ExternalIdSetting[size];
            }
        };
    }
    
    
    /**
     * Map from bind_type to its entries; the lookups below compare contact values without regard
     * to case.
     */
    public static class ExternalIdSettings extends HashMap<String, ArrayList<ExternalIdSetting>>{
        private static final long serialVersionUID = 2387815098807532114L;
        /**
         * value must be non-null; matches need both an equal contact_value and binded set.
         */
        public boolean isExternalIdBinded(String type, String value){
            ArrayList<ExternalIdSetting> bindValues =  get(type);
            if (bindValues != null) {
                for (ExternalIdSetting setting : bindValues) {
                    if (value.equalsIgnoreCase( setting.contact_value ) && setting.binded) {
                        return true;
                    }
                }
            }
            return false;
        }
        public boolean containsExternalId(String type, String value) {
            ArrayList<ExternalIdSetting> bindValues =  get(type);
            if (bindValues != null) {
                for (ExternalIdSetting setting : bindValues) {
                    if (value.equalsIgnoreCase( setting.contact_value )) {
                        return true;
                    }
                }
            }
            return false;
        }
        /**
         * An emptied list stays in the map after deleteExternalId(type, value), so the size check
         * treats it as absent.
         */
        public boolean containsExternalId(String type) {
            ArrayList<ExternalIdSetting> bindValues =  get(type);
            return bindValues != null && bindValues.size() > 0;
        }
        
        /**
         * Collects the matches first and removes them afterwards, because removing inside the
         * for-each loop would throw ConcurrentModificationException.
         */
        public void deleteExternalId(String type, String value){
            ArrayList<ExternalIdSetting> bindValues =  get(type);
            ArrayList<ExternalIdSetting> valuesToBeDeleted = new  ArrayList<ExternalIdSetting>();
            if (bindValues != null) {
                for (ExternalIdSetting setting : bindValues) {
                    if (value.equalsIgnoreCase( setting.contact_value )) {
                        valuesToBeDeleted.add(setting);
                    }
                }
                for (ExternalIdSetting setting : valuesToBeDeleted) {
                    bindValues.remove(setting);
                }
            }
        }
        /**
         * Drops every entry of that bind_type at once.
         */
        public void deleteExternalId(String type) {
            remove(type);
        }
        
        
        /**
         * Replaces any entry with the same bind_type and contact_value, ignoring case, then
         * appends; adding PH "a" twice leaves one entry.
         */
        public void addExternalId (ExternalIdSetting setting) {
            deleteExternalId(setting.bind_type, setting.contact_value);
            ArrayList<ExternalIdSetting> bindValues = get(setting.bind_type);
            if (bindValues == null) {
                bindValues = new ArrayList<ExternalIdSetting>();
                put(setting.bind_type, bindValues);
            }
            bindValues.add(setting);
        }
        /**
         * Flattens all lists: type groups come out in HashMap order, and entries within a type
         * keep their list order.
         */
        public JSONArray toJSONArray(){
            JSONArray ja = new JSONArray();
            for (ArrayList<ExternalIdSetting> bindValues:values()) {
                for (ExternalIdSetting setting : bindValues) {
                    ja.put(setting.toJSONObject());
                }
            }
            return ja;
        }
        @Override
        public String toString(){
            return toJSONArray().toString();
        }
    }

    /**
     * Counts both TYPE_GROUP and TYPE_BIG_GROUP as groups.
     */
    public static boolean isGroup(int type){
        return type == BuddyEntry.TYPE_GROUP || type == BuddyEntry.TYPE_BIG_GROUP;
    }

    /**
     * Types whose search index is built automatically; TYPE_ME, TYPE_STRANGER and the relation
     * types are not among them.
     */
    public static boolean autoGenerateSearchIndex(int type){
        return (type == TYPE_CONTACT ||
                type == TYPE_BIG_GROUP ||
                type == TYPE_GROUP ||
                type == TYPE_SUBSCRIBE ||
                type == TYPE_MILIAO_ROBOT);
    }
    
    public boolean isGroup(){
        return type == TYPE_GROUP || isMuc();
    }
    
    public boolean isOldGroup(){
        return type == TYPE_GROUP;
    }
    
    public boolean isMuc(){
        return type ==TYPE_BIG_GROUP;
    }
    
    /**
     * TYPE_GROUP always counts as private. A TYPE_BIG_GROUP counts only when mMucInfo is already
     * built and reports private, since this reads the field rather than calling getMucInfo.
     */
    public boolean isPrivateGroup(){
        return type == TYPE_GROUP || (type==TYPE_BIG_GROUP && mMucInfo != null && mMucInfo.isPrivate());
    }
    
    public boolean isMale(){
        return isMale(sex);
    }
    public boolean isFemale(){
        return isFemale(sex);
    }
    /**
     * Empty input gives false; otherwise any form that getNormalizedSex accepts, localized labels
     * included.
     */
    public static boolean isMale(String sex){
        if(TextUtils.isEmpty(sex)){
            return false;
        }else {
            return getNormalizedSex(sex).equalsIgnoreCase("M");
        }
        
    }
    public static boolean isFemale(String sex){
        if(TextUtils.isEmpty(sex)){
            return false;
        }else {
            return getNormalizedSex(sex).equalsIgnoreCase("F");
        }
        
    }
    
    public String getMiId() {
        return JIDUtils.getSmtpLocalPart(accountName);
    }
    
    /**
     * Compares the SMTP local part of accountName with XiaoMiJID.getInstance().getUUID().
     */
    public boolean isMe() {
        return XiaoMiJID.getInstance().getUUID().equals(getMiId());
    }
    
    /**
     * The search index is keyed by the full accountName, the same field that equals compares.
     */
    public String getSearchIndexKey() {
        return accountName;
    }
    
    
    /**
     * Parses the local part as a long; true from 1950000000 up to 1999999999. Non-numeric input
     * throws inside the try and gives false.
     */
    public static boolean isXiaoIceUUID(String uuid) {
        try {
            long id = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
            return id >= 1950000000 && id < 2000000000;
        }catch(Exception e) {
        }
        return false;
    }
    
    /**
     * True from 900001 to 900010 inclusive; anything unparseable gives false.
     */
    public static boolean isStarUUID(String uuid) {
        try {
            long id = Long.parseLong(JIDUtils.getSmtpLocalPart(uuid));
            return id >= 900001 && id <= 900010;
        }catch(Exception e) {
        }
        return false;
    }
    
    /**
     * Inverse of the BuddyData constructor. accoutPropertyToJson also refreshes the
     * accountProperty field; when it fails, bd.accountProperty is null.
     */
    public BuddyData toBuddyData(){
        BuddyData bd = new BuddyData();
        bd.id = mBuddyId;
        bd.accountName =  accountName;
        bd.accountProperty = accoutPropertyToJson();
        bd.phoneNumberMd5 =  md5PhoneNum;
        bd.displayName = displayName;
        bd.comments = comments;
        bd.type = type;
        bd.email = email;
        bd.emailMd5 = emailMd5;
        bd.photoUrl = photoUrl;
        bd.bindValues =  getBindValue();
        bd.reasonMsg = msg;
        bd.detailFriendRelation = detailFriendRelation;
        bd.verifyType = verifiedType;
        bd.relationTs = relationTS;
        bd.relationSource = relationSource;
        bd.signature =  signature;
        bd.sex = sex;
        bd.company = company;
        bd.school = school;
        bd.location = location;
        bd.extra = getExtra();
        bd.lastSendMessageTs = lastSendMessageTime;
        bd.domainInfo =domainJson;
        bd.flags = flags;
        return bd;
    }
    /**
     * -1 unless set by the main constructor, a Parcel or BuddyData.
     */
    public long mBuddyId = -1;
    /**
     * Equal when the accountName strings are equal; all other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if(obj!=null){
            if(this == obj){
                ret = true;
            }else if(obj instanceof BuddyEntry){
                BuddyEntry other = (BuddyEntry)obj;
                ret = other.accountName.equals(accountName);
            }
        }
        return ret;
    }
    /**
     * Rebuilds entries through BuddyEntry(Parcel in), which reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Parcelable.Creator<BuddyEntry> CREATOR= new Creator<BuddyEntry>() {
        
        @Override
        public BuddyEntry[] newArray(int size) {
            return new BuddyEntry[size];
        }
        
        @Override
        public BuddyEntry createFromParcel(Parcel in) {
            return new BuddyEntry(in);
        }
    };
}
