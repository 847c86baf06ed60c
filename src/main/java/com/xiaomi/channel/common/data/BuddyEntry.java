/*
 * Represents one contact or account in memory: ids, names, type, phone and email, profile text,
 * and several JSON strings (external ids, work history, tags, extra account data) that are parsed
 * on demand rather than kept as objects. Instances come from the full constructor, from the buddy
 * cache through fromBuddyEntry, or from a parcel. writeToParcel and the parcel constructor must
 * handle fields in the same order. setExternalIds keeps a MucInfo in step with the external id
 * JSON for TYPE_18 entries, and getShowName prefers that group name. Static helpers parse external
 * ids, tags, company lists and gender, and build pinyin search keys, while search key lookups go
 * through a process-wide KeyProvider.
 */
package com.xiaomi.channel.common.data;

import com.xiaomi.channel.data.MucInfo;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.channel.common.R;
import com.xiaomi.channel.common.tag.TagDomain;
import com.xiaomi.channel.common.tag.TagItem;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.ClickUtils;
import com.base.global.AppContext;
import com.base.utils.pinyin.HanziToPinyin;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact record that is parcelled between components and rebuilt from JSON columns; verified
 * (TYPE_18) entries also derive a MucInfo from their external id JSON.
 */
public class BuddyEntry implements Parcelable {
    public static final String ALIAS_UID = "ALIAS_UID";
    public static final String SINA_WEIBO = "SINA_WEIBO";
    public static final String SINA_WEIBO_MIBA = "SINA_WEIBO_MIBA";
    public static final String FACEBOOK = "FB";
    public static final String TWITTER = "TW";
    public static final String DISPLAY_NAME = "display_name";
    public static final String SEX = "sex";
    public static final String LOCATION = "location";
    public static final String BIRTHDAY = "birthday";
    public static final String SCHOOL = "school";
    public static final String COMPANY = "company";
    public static final String BIO = "bio";
    public static final String SIGNATURE = "signature";
    public static final String COMMENTS = "comments";
    public static final String BIND_VALUES = "bind_values";
    public static final String PHOTO_URL = "photo_url";
    public static final String MORE_PHOTO_URL = "more_photo_url";
    public static final String TYPE_KEY = "type";
    public static final String VERIFIED_TYPE = "verified_type";
    public static final int STATUS_NONE = 0;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;
    public static final int STATUS_THREE = 3;
    public static final String RELATION_TS = "relation_ts";
    public static final String RELATION_SOURCE = "relation_source";
    public static final String WHAT_RELATION = "what_relation";
    /**
     * The value isNewFriend compares mlNewFriend against.
     */
    public static final int FLAG_TRUE = 1;
    public static final String GENDER_MALE = "M";
    public static final String GENDER_FEMALE = "F";
    public static final String HOMETOWN = "hometown";
    public static final String INDUSTRY = "industry";
    public static final String CORRELATION = "correlation";
    public static final String ACCOUNT_PROPERTY = "account_property";
    public static final String ML_REFERER = "ml_referer";
    public static final String ML_NEW_FRIEND = "ml_new_friend";
    public static final int SPECIAL_TYPE_CODE = 798;
    /**
     * Values of accountProperty; isMiliaoAccount accepts ACCOUNT_ONE and ACCOUNT_TWO.
     */
    public static final int ACCOUNT_NONE = 0;
    public static final int ACCOUNT_ONE = 1;
    public static final int ACCOUNT_TWO = 2;
    /**
     * Values of subscribeState; isSubscribedAccount checks for SUBSCRIBE_YES.
     */
    public static final int SUBSCRIBE_YES = 1;
    public static final int SUBSCRIBE_NO = 0;
    public static final String SUBSCRIBE = "subscribe";
    @Deprecated
    public static final int TYPE_2 = 2;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;
    public static final int TYPE_7 = 7;
    public static final int TYPE_8 = 8;
    public static final int TYPE_9 = 9;
    public static final int TYPE_18 = 18;
    @Deprecated
    public static final int TYPE_10 = 10;
    public static final int TYPE_12 = 12;
    public static final int TYPE_14 = 14;
    public static final int TYPE_15 = 15;
    public static final int TYPE_16 = 16;
    public static final int TYPE_17 = 17;
    public static final int TYPE_19 = 19;
    public static final int TYPE_20 = 20;
    public static final int TYPE_114 = 114;
    /**
     * bind_type codes, used as keys of the map built by parseExternalIdMap; isPhoneBound looks up
     * PHONE_TYPE.
     */
    public static final String PHONE_TYPE = "PH";
    public static final String EMAIL_TYPE = "EM";
    public static final String OTHER_ID_TYPE_K0 = "K0";
    public static final String RENREN_TYPE = "RE";
    public static final String MSN_TYPE = "MSN";
    public static final String GMAIL_TYPE = "GM";
    public static final String OPEN_QQ_TYPE = "OPEN_QQ";
    public static final String ALIAS = "ALIAS";
    public static final Parcelable.Creator<BuddyEntry> CREATOR = new BuddyEntryCreator();
    /**
     * Shared by every instance; while it is null, getSearchKey and getSearchPinyin return empty
     * strings.
     */
    protected static KeyProvider sKeyProvider = null;
    /**
     * Left at 0 by the constructors here; fromBuddyEntry copies the cache entry's flags into it.
     */
    public int index;
    /**
     * Built lazily from externalIdsJson, only for TYPE_18 entries with non-empty JSON, and
     * refreshed by setExternalIds.
     */
    private MucInfo relationInfo;
    /**
     * Created only for TYPE_12 entries or customer-service accounts, by setRemarkName or
     * getRemarkInfo.
     */
    private RemarkInfo remarkInfo;
    /**
     * Null until parseTagDomains gets as far as creating the list.
     */
    private List<TagDomain> tagDomains;
    /**
     * -1 marks an entry not tied to a row; the uid-first constructors pass this value.
     */
    public long rowId = -1L;
    public String uid = null;
    public String accountName = null;
    public String nickName = null;
    public String extraName = null;
    public String extraNick = null;
    public String alias = null;
    public int type = 0;
    public String phone = null;
    public String email = null;
    public String verifiedPhone = null;
    public int relationStatus = 0;
    public long relationTs = 0L;
    public String bio = "";
    public String location = "";
    /**
     * Raw JSON array of external id settings. The constructors and the parcel path set it through
     * setExternalIds, so relationInfo follows it.
     */
    protected String externalIdsJson = null;
    private String remarkName = null;
    public String morePhotoUrl = null;
    public String photoUrl = null;
    public String gender;
    public String workHistory;
    public String tagList;
    public String signature;
    /** Name-card fields: school history, company history (JSON lists as the server sends them), birthday, badge. */
    public String education;
    public String corporation;
    public String birthday;
    public int badge;
    public int accountProperty;
    public int subscribeState;
    /**
     * JSON object carrying accountProperty, subscribeState, mlReferer and mlNewFriend;
     * setMiliaoExtraJson reads it and buildMiliaoJson rewrites it.
     */
    public String miliaoExtraJson;
    public String mlReferer;
    public int mlNewFriend;
    public long extraTimestamp;

    /**
     * 构造函数
     */
    /**
     * The entry of this class for a buddy of the buddy cache (com.xiaomi.channel.data.BuddyEntry):
     * row id, account, names, type, photo and phone; index holds the buddy's flags.
     */
    public static BuddyEntry fromBuddyEntry(com.xiaomi.channel.data.BuddyEntry be) {
        // A null cache entry gives null rather than an empty entry.
        if (be == null) {
            return null;
        }
        // Fields not copied, such as uid, phone and alias, keep their defaults.
        BuddyEntry entry = new BuddyEntry();
        entry.rowId = be.mBuddyId;
        entry.accountName = be.accountName;
        entry.nickName = be.displayName;
        entry.type = be.type;
        entry.photoUrl = be.photoUrl;
        entry.email = be.email;
        entry.index = be.flags;
        return entry;
    }

    public BuddyEntry() {
        super();
    }

    /**
     * 全参数构造函数
     * 
     * @param rowId 行ID
     * @param uid 账号UID
     * @param phone 电话
     * @param email 邮箱
     * @param type 账号类型 
     * @param accountName 账号名称
     * @param nickName 昵称
     * @param verifiedPhone 手机号，无效时置为空串
     * @param externalIdsJson 外部账号ID列表
     * @param alias 备注名称，设置的账号别名
     * @param photoUrl 头像地址
     * @param morePhotoUrl 更多头像地址
     * @param relationStatus 关系状态
     * @param relationTs 关系获取时间
     * @param location 地理位置
     * @param gender 性别
     * @param workHistory 工作经历
     * @param tagList 标签列表
     * @param bio 简介
     * @param signature 签名
     */
    public BuddyEntry(long rowId, String uid, String phone, String email,
                       int type, String accountName, String nickName, String verifiedPhone,
                       String externalIdsJson, String alias, String photoUrl, String morePhotoUrl,
                       int relationStatus, long relationTs, String location,
                       String gender, String workHistory, String tagList, String bio, String signature) {
        this.rowId = rowId;
        this.uid = uid;
        this.accountName = accountName;
        this.phone = phone;
        this.email = email;
        this.nickName = nickName;
        this.type = type;
        // A verifiedPhone that ClickUtils.isPhoneNumber rejects is stored as an empty string.
        this.verifiedPhone = validOrEmpty(verifiedPhone);
        // Runs after type is assigned, because setExternalIds builds relationInfo only when type
        // is already TYPE_18. Moving it above the type assignment would skip the MucInfo.
        setExternalIds(externalIdsJson);
        this.alias = alias;
        this.photoUrl = photoUrl;
        this.morePhotoUrl = morePhotoUrl;
        this.relationStatus = relationStatus;
        this.relationTs = relationTs;
        this.location = location;
        this.gender = gender;
        this.workHistory = workHistory;
        this.tagList = tagList;
        this.bio = bio;
        this.signature = signature;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other.
     */
    private BuddyEntry(Parcel parcel) {
        this.rowId = parcel.readLong();
        this.uid = parcel.readString();
        this.accountName = parcel.readString();
        this.phone = parcel.readString();
        this.email = parcel.readString();
        this.nickName = parcel.readString();
        this.type = parcel.readInt();
        // Taken as written, without the phone-number check that the full constructor applies.
        this.verifiedPhone = parcel.readString();
        // type was read first, so setExternalIds can rebuild relationInfo for TYPE_18 entries.
        setExternalIds(parcel.readString());
        this.alias = parcel.readString();
        this.photoUrl = parcel.readString();
        this.morePhotoUrl = parcel.readString();
        this.relationStatus = parcel.readInt();
        this.relationTs = parcel.readLong();
        this.location = parcel.readString();

        gender = parcel.readString();
        workHistory = parcel.readString();
        tagList = parcel.readString();
        bio = parcel.readString();
        signature = parcel.readString();

        // mlNewFriend, index, remarkName, tag domains, education, corporation, birthday and badge
        // are not parcelled, so they come back at their defaults.
        accountProperty = parcel.readInt();
        subscribeState = parcel.readInt();
        miliaoExtraJson = parcel.readString();
        mlReferer = parcel.readString();
        extraTimestamp = parcel.readLong();
    }

    public BuddyEntry(String phone, String nickName) {
        // The phone is stored as accountName, and the phone field itself stays null.
        this.accountName = phone;
        this.nickName = nickName;
    }

    public BuddyEntry(String accountName) {
        this.accountName = accountName;
    }

    public BuddyEntry(String uid, String phone, String email,
                      int type, String accountName, String nickName, String verifiedPhone,
                      String externalIds, String alias, String photoUrl, String morePhotoUrl,
                      int relationStatus, long relationTs,
                      String location, String gender, String workHistory, String tagList, String bio, String signature) {
        // rowId -1 marks an entry not yet tied to a row.
        this(-1L, uid, phone, email, type, accountName, nickName,
                verifiedPhone, externalIds, alias, photoUrl, morePhotoUrl, relationStatus,
                relationTs, location, gender, workHistory, tagList, bio, signature);
    }

    public BuddyEntry(String uid, String phone, String email,
                      int type, String accountName, String nickName, String verifiedPhone,
                      String externalIds, String alias, String photoUrl, String morePhotoUrl,
                      int relationStatus, long relationTs,
                      String location, String gender, String workHistory, String tagList, String bio, String signature, String ml_referer) {
        this(-1L, uid, phone, email, type, accountName, nickName,
                verifiedPhone, externalIds, alias, photoUrl, morePhotoUrl, relationStatus,
                relationTs, location, gender, workHistory, tagList, bio, signature);
        // Set after delegating, because the full constructor takes no referer.
        this.mlReferer = ml_referer;
    }

    public BuddyEntry(String uid, String phone, String email,
                      int type, String accountName, String nickName, String verifiedPhone,
                      String externalIds, String alias, String photoUrl, String morePhotoUrl,
                      int relationStatus, long relationTs,
                      String location, String gender, String workHistory, String tagList, String bio, String signature, String ml_referer, int ml_new_friend) {
        this(-1L, uid, phone, email, type, accountName, nickName,
                verifiedPhone, externalIds, alias, photoUrl, morePhotoUrl, relationStatus,
                relationTs, location, gender, workHistory, tagList, bio, signature);
        this.mlReferer = ml_referer;
        this.mlNewFriend = ml_new_friend;
    }

    /**
     * Unlike the ExternalIdSetting JSON constructor, a missing bind_type here is logged and yields
     * null instead of an exception. Other keys default as in fromJson.
     */
    public static BuddyEntry$ExternalIdSetting parseExternalIdSetting(JSONObject exSetting) {
        BuddyEntry$ExternalIdSetting setting = new BuddyEntry$ExternalIdSetting();
        try {
            setting.bindType = exSetting.getString("bind_type");
            setting.contactValue = exSetting.optString("contact_value", "");
            setting.verified = exSetting.optBoolean("verified", false);
            setting.name = exSetting.optString("name", "");
            setting.url = exSetting.optString("url", "");
            setting.binded = exSetting.optBoolean("binded", false);
            setting.flags = exSetting.optInt("flags", 0);
        } catch (JSONException e) {
            setting = null;
            MyLog.logException(e);
        }
        return setting;
    }

    /**
     * A null map becomes the text of an empty JSON array, so callers always get a parseable array.
     */
    public static String toJsonString(BuddyExtras exids) {
        if (null != exids) {
            return exids.toString();
        } else {
            return new JSONArray().toString();
        }
    }

    /**
     * Picks a name by each entry's integer "start": the greatest start wins, and ties keep the
     * earlier entry. An entry without "start" returns its name at once. For [{name A, start 2010},
     * {name B, start 2015}] the result is B, but an earlier element with no start returns its own
     * name instead. Non-object elements, non-integer starts and nameless start-less entries are
     * skipped; an empty list gives null.
     */
    private String pickLatestName(JSONArray list) {
        String lastWorkName = null;
        int lastWorkTime = -1;
        for (int i = 0; i < list.length(); i++) {
            JSONObject worksObj;
            try {
                worksObj = list.getJSONObject(i);
            } catch (JSONException e) {
                continue;
            }

            try {
                if (!worksObj.has("start")) {
                    return worksObj.getString("name");
                } else {
                    int workTime = worksObj.getInt("start");
                    if (lastWorkTime < workTime) {
                        try {
                            lastWorkName = worksObj.getString("name");
                        } catch (JSONException e) {
                            // the newer time is kept even without a name
                        }

                        lastWorkTime = workTime;
                    }
                }
            } catch (JSONException e) {
                continue;
            }
        }
        return lastWorkName;
    }

    /**
     * Replaces the provider for every instance; null makes the search lookups return empty
     * strings.
     */
    public static void setKeyProvider(KeyProvider provider) {
        sKeyProvider = provider;
    }

    /**
     * Adds search keys for one name to index from its HanziToPinyin tokens. For tokens (type 2,
     * source "li") and (type 1, target "ming"), the keys get "li", "ming", the initials "m", "lm"
     * and "l", plus the whole name. Empty strings are never added to keys.
     */
    public static void addPinyinIndex(String name, PinyinIndex index) {
        // Lowercasing first makes every key added below lowercase; name must not be null.
        name = name.toLowerCase();
        index.keys.add(name);

        List<HanziToPinyin.Token> tokens = null;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tokens = HanziToPinyin.getInstance().getTokens(name);
        } else {
            tokens = HanziToPinyin.getInstance().getTokens(name);
        }

        StringBuilder terms_withpinyin = new StringBuilder();
        StringBuilder terms_pinyin = new StringBuilder();
        StringBuilder pinyinOnly = new StringBuilder();
        StringBuilder initials_pinyin = new StringBuilder();
        StringBuilder initials_all = new StringBuilder();
        StringBuilder initials_withpinyin = new StringBuilder();
        List<String> termList = new ArrayList<String>();

        if (tokens != null && tokens.size() > 0) {
            for (HanziToPinyin.Token token : tokens) {
                String target = token.target == null ? "" : token.target.toLowerCase();

                String source = token.source == null ? "" : token.source.toLowerCase();
                String targetInitial = "";
                if (target.length() > 0) {
                    targetInitial = String.valueOf(target.charAt(0));
                }

                String sourceInitial = "";
                if (source.length() > 0) {
                    sourceInitial = String.valueOf(source.charAt(0));
                }

                // Type-2 tokens contribute their source and its first letter, and their target
                // goes only into terms_pinyin. All other tokens contribute their target, which is
                // also added on its own as a key.
                if (2 == token.type) {
                    if (!TextUtils.isEmpty(source)) {
                        terms_withpinyin.append(source);
                        terms_pinyin.append(target);
                        termList.add(source);
                        initials_withpinyin.append(sourceInitial);
                        initials_all.append(sourceInitial);
                    }
                } else {
                    if (!TextUtils.isEmpty(target)) {
                        index.keys.add(target);

                        pinyinOnly.append(target);
                        initials_pinyin.append(targetInitial);
                        initials_all.append(targetInitial);
                    }
                }
            }
        }

        String initialsAllTerm = initials_all.toString();
        String initialsPinyinTerm = initials_pinyin.toString();
        String initialsWithPinyinTerm = initials_withpinyin.toString();
        String pinyinOnlyTerm = pinyinOnly.toString();
        String termWithPinyinTerm = terms_withpinyin.toString();

        // The list of type-2 sources becomes one segment, and only when there is at least one.
        if (termList.size() > 0) {
            index.segments.add(termList);
        }

        if (!TextUtils.isEmpty(termWithPinyinTerm)) {
            index.keys.add(termWithPinyinTerm);
        }

        if (!TextUtils.isEmpty(pinyinOnlyTerm)) {
            index.keys.add(pinyinOnlyTerm);
        }

        if (!TextUtils.isEmpty(initialsPinyinTerm)) {
            index.keys.add(initialsPinyinTerm);
        }

        if (!TextUtils.isEmpty(initialsAllTerm)) {
            index.keys.add(initialsAllTerm);
        }

        if (!TextUtils.isEmpty(initialsWithPinyinTerm)) {
            index.keys.add(initialsWithPinyinTerm);
        }

        // searchTerms receives the joined type-2 targets together with the type-2 source initials,
        // and only when such targets exist.
        if (!TextUtils.isEmpty(terms_pinyin.toString())) {
            index.searchTerms.add(terms_pinyin.toString());
            index.searchTerms.add(initials_withpinyin.toString());
        }
    }

    /**
     * TYPE_8 and TYPE_18 only; isSpecialAccount applies the same test to an instance.
     */
    public static boolean isSpecialType(int type){
        return (type == BuddyEntry.TYPE_8) || (type == BuddyEntry.TYPE_18);
    }

    /**
     * Accepts exactly 1, TYPE_8, TYPE_12, TYPE_18 and TYPE_114.
     */
    public static boolean isKnownType(int type){
        return (type == 1) || (type == BuddyEntry.TYPE_18) ||
                (type == BuddyEntry.TYPE_8) || (type==BuddyEntry.TYPE_12) ||
                (type == BuddyEntry.TYPE_114);
    }

    /**
     * Returns null and logs when the text is not a JSON object or has no bind_type.
     */
    public static BuddyEntry$ExternalIdSetting parseExternalIdSetting(String exSetting) {
        BuddyEntry$ExternalIdSetting setting = null;
        try {
            setting = parseExternalIdSetting(new JSONObject(exSetting));
        } catch (JSONException e) {
            MyLog.logException(e);
        }
        return setting;
    }

    /**
     * Groups the settings of a JSON array by bind_type, keeping array order inside each group. For
     * example, types PH, EM, PH map PH to two settings and EM to one. Empty input gives an empty
     * map. A parse error stops the loop but keeps the groups already added, so a bad third element
     * still leaves the first two.
     */
    public static BuddyExtras parseExternalIdMap(String externalIds) {
        BuddyExtras map = new BuddyExtras();
        if (!TextUtils.isEmpty(externalIds)) {
            JSONArray exidsArray = null;
            try {
                exidsArray = new JSONArray(externalIds);
                for (int i = 0; i < exidsArray.length(); i++) {
                    JSONObject exidSettingObj = exidsArray.getJSONObject(i);
                    BuddyEntry$ExternalIdSetting exidSetting = new BuddyEntry$ExternalIdSetting(exidSettingObj);

                    ArrayList<BuddyEntry$ExternalIdSetting> exidSettings =
                            map.get(exidSetting.bindType);
                    if (null == exidSettings) {
                        exidSettings = new ArrayList<BuddyEntry$ExternalIdSetting>();
                    }
                    exidSettings.add(exidSetting);
                    // Putting the list back covers a newly created list; for an existing one it is
                    // the same object.
                    map.put(exidSetting.bindType, exidSettings);
                }
            } catch (JSONException e) {
                MyLog.logException(e);
            }
        }
        return map;
    }

    /**
     * Maps a free-form gender to GENDER_MALE, GENDER_FEMALE or an empty string. It accepts 男 or 女,
     * the codes M or F, or the first two mili_setting_sex_labels entries, either exactly or as a
     * prefix of the label. With a label "Male", the input "Ma" gives M. The male checks run first.
     */
    public static String normalizeGender(String gender) {
        // The labels are read before the empty check, so app resources are needed even for empty
        // input.
        String[] genders = AppContext.getContext().getResources().getStringArray(R.array.mili_setting_sex_labels);
        if (TextUtils.isEmpty(gender)) {
            return "";
        }
        if (gender.equals("男")) {
            return GENDER_MALE;
        } else if (gender.equals("M")) {
            return GENDER_MALE;
        } else if (gender.equals(genders[0]) || genders[0].startsWith(gender)) {
            return GENDER_MALE;
        } else if (gender.equals("女")) {
            return GENDER_FEMALE;
        } else if (gender.equals("F")) {
            return GENDER_FEMALE;
        } else if (gender.equals(genders[1]) || genders[1].startsWith(gender)) {
            return GENDER_FEMALE;
        } else {
            return "";
        }
    }

    /**
     * Turns any gender accepted by normalizeGender into its label from the same array; anything
     * else gives an empty string.
     */
    public static String genderLabel(String gender) {
        String label = "";
        String[] genders = AppContext.getContext().getResources().getStringArray(R.array.mili_setting_sex_labels);
        String normalizeGender = BuddyEntry.normalizeGender(gender);
        if (GENDER_MALE.equalsIgnoreCase(normalizeGender)) {
            label = genders[0];
        } else if (GENDER_FEMALE.equalsIgnoreCase(normalizeGender)) {
            label = genders[1];
        }
        return label;
    }

    /**
     * Text lacking either "type" or "name" is taken as one tag name as-is. Otherwise it must be a
     * JSON array of categories, each with a "list" of objects carrying "name", flattened in order.
     * Empty input, or any JSON error, returns null and drops partial results.
     */
    public static ArrayList<String> parseTagNames(String tagList) {
        if (tagList == null || TextUtils.isEmpty(tagList)) {
            return null;
        }

        ArrayList<String> tagNames = new ArrayList<String>();
        if (!tagList.contains("type") || !tagList.contains("name")) {
            tagNames.add(tagList);
        } else {
            try {
                JSONArray tagCategories = new JSONArray(tagList);
                for (int i = 0; i < tagCategories.length(); i++) {
                    JSONObject tagCategoryObj = tagCategories
                            .getJSONObject(i);
                    JSONArray tags = tagCategoryObj.getJSONArray("list");
                    for (int j = 0; j < tags.length(); j++) {
                        JSONObject tagObj = tags.getJSONObject(j);
                        String tagName = tagObj.getString("name");
                        tagNames.add(tagName);
                    }
                }
            } catch (JSONException e) {
                MyLog.logMessage(e.toString());
                return null;
            }
        }
        return tagNames;
    }

    /**
     * Text without "name" becomes a one-element list; otherwise it must be a JSON array of objects
     * with "name". Empty text or a parse error returns null.
     */
    public static ArrayList<String> parseNames(String works) {
        if (!TextUtils.isEmpty(works)) {
            ArrayList<String> names = new ArrayList<String>();
            if (!works.contains("name")) {
                names.add(works);
                return names;
            }
            try {
                JSONArray workList = new JSONArray(works);
                for (int i = 0; i < workList.length(); i++) {
                    JSONObject jworkEntry = workList.getJSONObject(i);
                    names.add(jworkEntry.getString("name"));
                }
            } catch (JSONException e) {
                MyLog.logMessage(e.toString());
                return null;
            }
            return names;
        }
        return null;
    }

    private static String validOrEmpty(String o) {
        if (ClickUtils.isPhoneNumber(o))
            return o;
        return "";
    }

    /**
     * TYPE_8 or TYPE_18, the instance form of isSpecialType.
     */
    public boolean isSpecialAccount(){
        return (this.type == BuddyEntry.TYPE_8) || isVerifiedAccount();
    }

    /** A big group (type 18), as data.BuddyEntry.isMuc() tells it. */
    public boolean isMuc() {
        return type == TYPE_18;
    }

    public boolean isVerifiedAccount(){
        return (this.type == BuddyEntry.TYPE_18);
    }

    /**
     * Stores the name for every type, but mirrors it into remarkInfo only for TYPE_12 or
     * customer-service accounts. Set type and accountName first, or no RemarkInfo is made.
     */
    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
        if ((this.type == BuddyEntry.TYPE_12) || MiliaoCustomerService.isMiliaoCustomerService(accountName)) {
            if (null == remarkInfo) {
                remarkInfo = new RemarkInfo(this.remarkName);
            } else {
                remarkInfo.update(this.remarkName);
            }
        }
    }
    
    public boolean isNewFriend() {
        return mlNewFriend == FLAG_TRUE;
    }

    public String getRemarkName() {
        return this.remarkName;
    }

    /**
     * Replaces tagDomains with a new list built from a JSON array of domains. Each domain needs
     * domain_id, name, tags and flag, and category_name is optional. On any JSON error it returns
     * false, and tagDomains keeps only the domains parsed before the error. Empty input returns
     * false and leaves tagDomains untouched.
     */
    public boolean parseTagDomains(String json_str) {
        if (TextUtils.isEmpty(json_str)) {
            return false;
        }
        boolean bRet = true;

        try {
            JSONArray jsonDomains = new JSONArray(json_str);
            if (jsonDomains != null) {
                tagDomains = new ArrayList<TagDomain>();
                for (int i = 0; i < jsonDomains.length(); i++) {
                    JSONObject jsonDomain = jsonDomains.getJSONObject(i);
                    int id = jsonDomain.getInt("domain_id");
                    String name = jsonDomain.getString("name");
                    String category_name = jsonDomain.optString("category_name");
                    List<TagItem> tags = new ArrayList<TagItem>();
                    JSONArray jsonTags = jsonDomain.getJSONArray("tags");
                    for (int j = 0; j < jsonTags.length(); j++) {
                        JSONObject jsonTag = jsonTags.getJSONObject(j);
                        int tagId = jsonTag.getInt("id");
                        String tagName = jsonTag.getString("name");
                        int tagStatus = 0;
                        // Inverts the JSON value: an explicit status of 0 becomes 1, and any other
                        // or missing status becomes 0.
                        if (jsonTag.has("status") && jsonTag.getInt("status") == 0) {
                            tagStatus = 1;
                        }
                        tags.add(new TagItem(tagId, tagName, tagStatus));
                    }
                    int flag = jsonDomain.getInt("flag");
                    TagDomain domain = new TagDomain(id, name, category_name,
                            tags, flag);
                    tagDomains.add(domain);
                }
            }
        } catch (JSONException e) {
            MyLog.logException(e);
            bRet = false;
        }

        return bRet;
    }

    public List<TagDomain> getTagDomains() {
        return tagDomains;
    }

    /**
     * Empty input is ignored and keeps the previous values. The raw text is stored before parsing,
     * so invalid JSON still replaces miliaoExtraJson but leaves the four derived fields unchanged.
     * Missing keys reset them to 0 or an empty string.
     */
    public void setMiliaoExtraJson(String miliaoJson) {
        if (TextUtils.isEmpty(miliaoJson)) {
            return;
        }
        try {
            this.miliaoExtraJson = miliaoJson;
            JSONObject jsonObject = new JSONObject(miliaoExtraJson);
            this.accountProperty = jsonObject.optInt(ACCOUNT_PROPERTY);
            this.subscribeState = jsonObject.optInt(SUBSCRIBE);
            this.mlReferer = jsonObject.optString(ML_REFERER);
            this.mlNewFriend = jsonObject.optInt(ML_NEW_FRIEND);
        } catch (JSONException e) {
            MyLog.logException(e);
        }
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Serializes the four derived fields and also stores the result in miliaoExtraJson, so the
     * next parcel carries it; a JSON error returns null.
     */
    public String buildMiliaoJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ACCOUNT_PROPERTY, accountProperty);
            jsonObject.put(SUBSCRIBE, subscribeState);
            jsonObject.put(ML_REFERER, mlReferer);
            jsonObject.put(ML_NEW_FRIEND, mlNewFriend);

            miliaoExtraJson = jsonObject.toString();
        } catch (JSONException e) {
            MyLog.logException(e);
            return null;
        }
        return jsonObject.toString();
    }

    /**
     * Stores the JSON for every type. Only a TYPE_18 entry with non-empty JSON gets relationInfo
     * created or updated from it; otherwise an existing relationInfo stays as it was.
     */
    public void setExternalIds(String exids) {
        this.externalIdsJson = exids;
        if (isVerifiedAccount() && !TextUtils.isEmpty(this.externalIdsJson)) {
            if (relationInfo == null) {
                relationInfo = new MucInfo(this.externalIdsJson);
            } else {
                relationInfo.updateWithJSON(this.externalIdsJson, false);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getExternalIds() {
        return externalIdsJson;
    }

    /**
     * Creates remarkInfo lazily under the same type rule as setRemarkName; returns null for other
     * accounts.
     */
    public RemarkInfo getRemarkInfo() {
        if (null == remarkInfo) {
            if ((this.type == BuddyEntry.TYPE_12) ||  MiliaoCustomerService.isMiliaoCustomerService(accountName)) {
                remarkInfo = new RemarkInfo(this.remarkName);
            }
        }
        return remarkInfo;
    }

    /**
     * Returns null unless the entry is TYPE_18 with non-empty external id JSON.
     */
    public MucInfo getRelationInfo() {
        if (null == relationInfo) {
            if (isVerifiedAccount() && !TextUtils.isEmpty(externalIdsJson)) {
                relationInfo = new MucInfo(externalIdsJson);
            }
        }
        return relationInfo;
    }

    /**
     * Parses externalIdsJson afresh on each call and is true if any PH setting has binded set.
     */
    public boolean isPhoneBound() {
        BuddyExtras externalIds = getExternalIdMap();
        ArrayList<BuddyEntry$ExternalIdSetting> phones =
                externalIds.get(PHONE_TYPE);
        if (phones != null) {
            for (BuddyEntry$ExternalIdSetting phone : phones) {
                if (phone.binded) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An alias of only whitespace counts as absent, so nickName is returned, even if it is null.
     */
    public String getAliasOrName() {
        if (alias != null && !TextUtils.isEmpty(alias.trim()))
            return alias;
        else
            return nickName;
    }

    /**
     * For TYPE_18 with external ids, the MucInfo group name wins; an empty group name falls back
     * to getAliasOrName. getRelationInfo cannot return null here, because the same two conditions
     * were just checked.
     */
    public String getShowName() {
        String showname = "";
        if (isVerifiedAccount() && !TextUtils.isEmpty(getExternalIds())) {
            MucInfo relationInfo = getRelationInfo();
            if (TextUtils.isEmpty(relationInfo.getGroupName())) {
                showname = getAliasOrName();
            } else {
                showname = relationInfo.getGroupName();
            }
        } else {
            showname = getAliasOrName();
        }
        return showname;
    }

    /**
     * Delegates to the shared provider, keyed by uid.
     */
    public String getSearchKey() {
        if (sKeyProvider == null) {
            return "";
        }
        return sKeyProvider.getSearchKey(uid);
    }

    /**
     * TYPE_12 always counts; otherwise accountProperty, which setMiliaoExtraJson fills, must be
     * ACCOUNT_ONE or ACCOUNT_TWO.
     */
    public boolean isMiliaoAccount() {
        return type == TYPE_12 || accountProperty == ACCOUNT_ONE
                || accountProperty == ACCOUNT_TWO;
    }

    /**
     * A TYPE_12 entry counts as subscribed whatever its subscribeState.
     */
    public boolean isSubscribedAccount() {
        return type == TYPE_12 ||
                (isMiliaoAccount() && subscribeState == SUBSCRIBE_YES);
    }

    public String getSearchPinyin() {
        if (sKeyProvider == null) {
            return "";
        }
        return sKeyProvider.getSearchPinyin(uid);
    }

    /**
     * Builds a new map on each call; changes to it are not written back to externalIdsJson.
     */
    public BuddyExtras getExternalIdMap() {
        return parseExternalIdMap(externalIdsJson);
    }

    /**
     * Only the full-constructor fields are copied, so remarkName, tag domains, the extra-JSON
     * fields, index, education, corporation, birthday and badge are lost. verifiedPhone passes the
     * phone-number check again.
     */
    public BuddyEntry copy() {
        return new BuddyEntry(rowId, uid, phone, email, type, accountName, nickName, verifiedPhone, getExternalIds(),
                alias, photoUrl, morePhotoUrl, relationStatus, relationTs, location,
                gender, workHistory, tagList, bio, signature);
    }

    public boolean isValidBuddy() {
        return CommonUtils.isValidBuddy(this);
    }

    public boolean isVisibleBuddy() {
        return CommonUtils.isVisibleBuddy(this);
    }

    public String getGenderName() {
        return normalizeGender(gender);
    }

    public String getGenderLabel() {
        return genderLabel(gender);
    }

    public ArrayList<String> getTagNames() {
        return parseTagNames(tagList);
    }

    /**
     * Reduces each tag category to one name with pickLatestName, then picks among the category
     * types. A later category of the same type overwrites the earlier result, even with null.
     * Empty tagList, or no known type, gives null.
     */
    public String getTagCategoryName() {

        String generalName = null;
        String cityName = null;
        String companyName = null;
        String workName = null;

        String retName = null;

        if (!TextUtils.isEmpty(tagList)) {
            try {

                JSONArray tagCategories = new JSONArray(tagList);
                for (int i = 0; i < tagCategories.length(); i++) {
                    JSONObject tagCategoryObj = tagCategories.getJSONObject(i);
                    String tagType = tagCategoryObj.getString("type");
                    // This local shadows the tagList field; the catch below returns the field's
                    // raw text, not this array.
                    JSONArray tagList = tagCategoryObj.getJSONArray("list");

                    if (tagType.equalsIgnoreCase("u")) {
                        generalName = pickLatestName(tagList);
                    } else if (tagType.equalsIgnoreCase("h")) {
                        cityName = pickLatestName(tagList);
                    } else if (tagType.equalsIgnoreCase("c")) {
                        companyName = pickLatestName(tagList);
                    } else if (tagType.equalsIgnoreCase("j")) {
                        workName = pickLatestName(tagList);
                    }

                }

                // 优先取 u 类型，其次依次为 h、c、j
                if (null != generalName) {
                    retName = generalName;
                } else {
                    if (cityName != null)
                        retName = cityName;
                    else if (companyName != null)
                        retName = companyName;
                    else if (workName != null)
                        retName = workName;
                }
            } catch (JSONException e) {
                retName = tagList;
            }
        }
        return retName;
    }

    /**
     * Returns the name of the work entry with the largest numeric start. An entry whose start is
     * empty counts only while no name is chosen yet, and entries without start are skipped. Starts
     * "" (A) then "2010" (B) give B, while "2015" (A) then "2012" (B) give A. Invalid JSON returns
     * the raw workHistory, and null or empty history returns null.
     */
    public String getWorkName() {
        String workName = null;
        if (workHistory != null && !workHistory.equalsIgnoreCase("")) {
            try {
                JSONArray commentArray = new JSONArray(workHistory);
                int lastTime = -1;
                for (int i = 0, len = commentArray.length(); i < len; i++) {
                    JSONObject jsonComment = commentArray.getJSONObject(i);
                    if (jsonComment.has("start")) {
                        String time = jsonComment.getString("start");
                        // The empty check comes first, so Integer.valueOf is never handed an empty
                        // string.
                        if (!time.equalsIgnoreCase("") && lastTime < Integer.valueOf(time)) {
                            lastTime = Integer.valueOf(time);
                            workName = jsonComment.getString("name");
                        } else if (workName == null) {
                            workName = jsonComment.getString("name");
                        }
                    }
                }

            } catch (JSONException e) {
                workName = workHistory;
            }
        }
        return workName;
    }

    /**
     * The order must match the parcel constructor field by field; relationInfo is not written and
     * is rebuilt there from externalIdsJson.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rowId);
        dest.writeString(this.uid);
        dest.writeString(this.accountName);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.nickName);
        dest.writeInt(this.type);
        dest.writeString(this.verifiedPhone);
        dest.writeString(this.externalIdsJson);
        dest.writeString(this.alias);
        dest.writeString(this.photoUrl);
        dest.writeString(this.morePhotoUrl);
        dest.writeInt(this.relationStatus);
        dest.writeLong(this.relationTs);
        dest.writeString(this.location);
        dest.writeString(gender);
        dest.writeString(workHistory);
        dest.writeString(tagList);
        dest.writeString(bio);
        dest.writeString(signature);
        dest.writeInt(accountProperty);
        dest.writeInt(subscribeState);
        dest.writeString(miliaoExtraJson);
        dest.writeString(mlReferer);
        dest.writeLong(extraTimestamp);
    }

    public ArrayList<String> getCompanyNames() {
        return parseNames(workHistory);
    }

    /**
     * The first company from workHistory wins, then the first tag name; otherwise an empty string.
     */
    public String getPrimaryCompany() {
        ArrayList<String> workNames = getCompanyNames();
        ArrayList<String> tagNames = getTagNames();
        String companyName = "";
        if (workNames != null && workNames.size() > 0) {
            companyName = workNames.get(0);
        } else if (tagNames != null && tagNames.size() > 0) {
            companyName = tagNames.get(0);
        }

        return companyName;
    }

    /**
     * Collects keys from the lowercased account name, the nick name and the alias into one fresh
     * index.
     */
    public PinyinIndex buildPinyinIndex() {
        PinyinIndex index = new PinyinIndex();

        String name = this.nickName;
        String alias = this.alias;
        // The account name is not indexed for TYPE_8 entries.
        if (!TextUtils.isEmpty(this.accountName) && ( TYPE_8 != type )) {
            index.keys.add(this.accountName.toLowerCase());
        }
        if (!TextUtils.isEmpty(name)) {
            addPinyinIndex(name, index);
        }
        // The alias is compared to the nick name ignoring case, so an alias that differs only in
        // case adds nothing.
        if (!TextUtils.isEmpty(alias) && !alias.equalsIgnoreCase(name)) {
            addPinyinIndex(alias, index);
        }

        return index;
    }

    /** Reads a buddy back in the order writeToParcel wrote it. */
    private static class BuddyEntryCreator implements Parcelable.Creator<BuddyEntry> {
        @Override
        public BuddyEntry createFromParcel(Parcel in) {
            return new BuddyEntry(in);
        }

        @Override
        public BuddyEntry[] newArray(int size) {
            return new BuddyEntry[size];
        }
    }

}
