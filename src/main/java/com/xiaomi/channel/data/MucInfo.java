/*
 * Holds one group chat's data in memory and converts it to and from a JSON string: updateWithJSON
 * parses a string into the fields, and toJson writes them back under the keys in MucJsonColumns.
 * Parsed roots are cached by their exact text in a static LRU cache that all instances share.
 * Several values are derived rather than copied: the id is kept with a ".muc" suffix, myRole is
 * recomputed from the privilege list and the owner id, the notify setting packs bit flags into the
 * remainder of an int modulo 1000, and groupType is a comma-separated keyword list that string
 * methods query and edit. Member lookups fall back to MucMemberCache when the in-memory list is
 * empty, and the nested MucTags, MucTag, GroupRate and AtInfo classes carry sub-objects with their
 * own JSON forms.
 */
package com.xiaomi.channel.data;

import com.xiaomi.channel.common.data.MucMember;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.muc.MucMemberCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are not synchronized as a whole: only toJson holds the lock, so a reader racing
 * updateWithJSON or a setter can see a half-updated object.
 */
public class MucInfo {
    /**
     * Default for groupCategory and albumPrivilege on a fresh instance; updateWithJSON falls back
     * to 0 for a missing category but to this value for a missing album privilege.
     */
    public static final int UN_INITIALIZED = -1;
    public static final String MUC_TAIL = ".muc";
    public static final String GROUP_TAIL = ".group";
    public static final int MAX_GROUP_ICONS = 8;

    public static class TYPE {
        public static final String OPEN = "open";
        public static final String MEMBER = "member";
    }

    /**
     * Compared against groupCategory: isPrivate tests PRIVATE, and the verification helpers
     * (isGroupVerified, isCanOpenVerifyProtect, isGroupValidate) act only on COLLEAGUE.
     */
    public static final class GROUP_CATEGORY {
        public static final int PRIVATE = 0;
        public static final int CLASSMATE = 1;
        public static final int COLLEAGUE = 2;
        public static final int PUBLIC = 3;
        public static final int NEARBY = 4;
        public static final int OPEN_ROOM = 5;
    }

    /**
     * Matched as a case-insensitive substring of groupType by isNeedCheck, and removed with a
     * case-insensitive regex by switchNeedCheck.
     */
    public static final String GROUP_NEED_CHECK = "needCheck";

    public static final int GROUP_STATUS_REMOVED = -100;
    /**
     * These keywords live in the comma-separated groupType. GROUP_VALIDATE is matched as a whole
     * token through isGroupTypeContainsSomeKey, while VERIFIED, INVITATIONAL and UNSEARCHABLE are
     * matched as case-sensitive substrings.
     */
    public static final String GROUP_TYPE_PUBLIC = "public";
    public static final String GROUP_VALIDATE = "validate";
    public static final String GROUP_VERIFIED = "verified";
    public static final String GROUP_INVITATIONAL = "invitational";
    public static final String GROUP_TYPE_UNSEARCHABLE = "unsearchable";

    /**
     * Compared against groupStatus: VERIFIED feeds isGroupVerified and isCanOpenVerifyProtect, and
     * DISMISS feeds isClosed.
     */
    public static final class GROUP_STATUS {
        /**
         * 正在认证
         */
        public static final int VERIFYING = 0;
        /**
         * 认证完成
         */
        public static final int VERIFIED = 1;
        /**
         * 认证失败
         */
        public static final int FAILED = 2;

        /**
         * 群被解散
         */
        public static final int DISMISS = 3;
    }

    /**
     * isAcceptMsg is read as a remainder modulo 1000 plus a thousands part. The remainder 0
     * (ACCEPT_MSG) is the case with no flag: getIsAcceptMsg rewrites it to ACCEPT_NOTIFY_DEFAULT,
     * and isNotifyInBar counts it as in-bar.
     */
    public static final int ACCEPT_MSG = 0;
    /**
     * Bit flags tested with & against isAcceptMsg % 1000. For the default 201, 201&1 is 1, 201&2
     * is 0 and 201&4 is 0, so only the in-bar check passes.
     */
    public static final int ACCEPT_NOTIFY_IN_BAR = 0x1;

    public static final int ACCEPT_NOTIFY_WITH_SOUND = 0x2;
    public static final int ACCEPT_NOTIFY_WITH_VIBRATE = 0x4;
    /**
     * Compared with the whole stored value, not the remainder, so it only works when stored
     * exactly; setAcceptMsg writes exactly 100 and drops any thousands part.
     */
    public static final int UNACCEPT_MSG = 100;
    /**
     * Compared with the remainder: isNotifyMsg is false for 200 and also for 1200 or 2200.
     */
    public static final int ACCEPT_NOT_NOTIFY = 200;

    public static final int ACCEPT_NOTIFY_DEFAULT = 201;

    /**
     * Written by setAcceptHistoryMsg; isAcceptHistoryMsg() treats any nonzero value as accepting.
     */
    public static final int ACCEPT_HISTORY_MSG = 1;
    public static final int UNACCEPT_HISTORY_MSG = 0;

    /**
     * Stored with the ".muc" suffix whenever it is set through setGroupId with a non-empty value;
     * getGroupId strips the suffix again.
     */
    private String groupId = "";
    private String ownerId = "";
    private String groupName = "";
    private String groupIcon = "";
    private long createTime = 0;
    private String description = "";
    private int groupLevel = 0;
    private int groupStatus = 0;
    private String groupAnnounce = "";
    /**
     * Starts at -1, so a fresh instance is neither PRIVATE nor COLLEAGUE until JSON or a setter
     * supplies a category.
     */
    private int groupCategory = UN_INITIALIZED;

    private double longitude = 0;
    private double latitude = 0;
    private String poiId = "";
    private String poiName = "";
    private String locationInfo = "";
    /**
     * After a parse it holds only members with role 3 or higher, one per member id. Lookup methods
     * and setMemberList can replace it with a list owned by someone else, so edits to it may reach
     * that owner.
     */
    private List<MucMember> memberList = new ArrayList<MucMember>();
    private int groupMemberCount = 0;
    /**
     * 0 means "not computed"; getMyRole recomputes from the privilege list when it sees 0.
     */
    private int myRole = 0;
    private String myNickName = "";
    private String ownerName = "";
    /**
     * The remainder modulo 1000 is the notify setting and the thousands part is carried through
     * setAcceptMsg. For example, 2201 has the setting 201 and the thousands part 2000.
     */
    private int isAcceptMsg = ACCEPT_NOTIFY_DEFAULT;
    private int isAcceptHistoryMsg = 0;
    private String groupType = "";
    /**
     * Integer privilege codes filled from the "privs" string or the myPrivisList array;
     * updateRoleWithPrivisList derives myRole from them.
     */
    private List<Integer> myPrivisList = new ArrayList<Integer>();
    /**
     * Written by setWaterTag and serialized under LAST_MODIFY_TIME.
     */
    private long lastModifyTime = 0;
    private long lastMsgSeq = 0;
    /**
     * These stay -1 until JSON carries the keys. updateWithJSON leaves them untouched when the
     * keys are absent, so values from an earlier parse survive.
     */
    private long readSeq = -1;
    private long threadStartSeq = -1;

    /**
     * This value is never written to or read from JSON, so only setMinMsgSeq sets it and a
     * toJson/updateWithJSON round trip does not carry it.
     */
    private long minMsgSeq = 0;
    /**
     * Derived from groupIcon when that holds a JSON array. The icon getters use its first entry in
     * preference to groupIcon itself.
     */
    private List<String> mGroupAvatarList = new ArrayList<String>();

    private String groupVerifiedOrg = "";//认证机构
    private String groupVerifiedEmail = "";//认证邮箱
    private String groupVerifyingEmailDomains = "";//部分匹配的邮箱
    /**
     * The declared default is 100, but updateWithJSON stores 0 when the key is missing.
     */
    private int groupMemberLimit = 100;
    private boolean isGroupAnnounceUnread = false;
    private long memberUpdateTime = 0;
    /**
     * updateWithJSON overwrites this only when the key is present, so a parse without it keeps the
     * current value.
     */
    private boolean isMemberNeedUpdate = true;//群成员资料是否有新增，包括获得权限的群员
    /**
     * The same constant is the fallback when the JSON lacks GROUP_ADMIN_LIMIT.
     */
    private int groupAdminLimit = DEFAULT_ADMIN_LIMIT;
    /**
     * Null until JSON holds a non-empty tags string or setGroupTags is called; toJson writes ""
     * for null.
     */
    private MucTags groupTags;
    /**
     * Null until parsed or set with setQuestion; getQuestionJsonArrayStr yields "" while it is
     * null or empty.
     */
    private List<String> questionList;
    private GroupRate groupRate;//分阶 数据实体
	private boolean hasShowManagerUnActiveTip = false;
    /**
     * -1 until received; the JSON fallback is also -1, so a missing key reads as not initialized.
     */
    private int albumPrivilege = UN_INITIALIZED;
    /**
     * isVerified treats only the exact value 1 as verified.
     */
    private int verified = 0;
    private String verifiedReason = "";
	/**
	 * 1 is both the declared default and the fallback for a missing INPUT_MODE key.
	 */
	private int mInputMode = 1;
    private static final int DEFAULT_ADMIN_LIMIT = 3;//默认群管理数
    /**
     * Replaced or cleared on every updateWithJSON; toJson writes "" when it is null, which the
     * next parse turns back into null.
     */
    public AtInfo atInfo = null;

    /**
     * Leaves each field at its declared default, so groupCategory is -1 and isAcceptMsg is 201
     * until setters or updateWithJSON change them.
     */
    public MucInfo() {
        memberList = new ArrayList<MucMember>();
    }

    /**
     * Fields whose keys are missing get updateWithJSON's opt fallbacks, not the declared defaults
     * (isAcceptMsg becomes 0, groupMemberLimit 0). The fields it skips when keys are absent, such
     * as readSeq, keep the declared defaults.
     */
    public MucInfo(String jsonStr) {
        updateWithJSON(jsonStr, false);
    }

    /**
     * Prints the raw myRole field rather than getMyRole(), so an uncomputed role shows as 0.
     */
    public String toString() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append("[");
        strBuffer.append("groupname==" + groupName);
        strBuffer.append(" groupCategory==" + groupCategory);
        strBuffer.append(" groupStatus==" + groupStatus);
        strBuffer.append(" myRole==" + myRole);
        strBuffer.append("]");
        return strBuffer.toString();
    }

    /**
     * Builds a JSON array with one {"question": q} object per entry, for example ["a","b"] gives
     * [{"question":"a"},{"question":"b"}]. updateWithJSON reads this shape back. It returns ""
     * when the list is null or empty, or when building fails.
     */
    public String getQuestionJsonArrayStr() {
        String groupQuestion = "";
        // 群验证问题按数组形式拼出来
        if (questionList != null && questionList.size() > 0) {
            try {
                JSONArray questionArr = new JSONArray();
                for (String qStr : questionList) {
                    JSONObject obj = new JSONObject();
                    obj.put("question", qStr);
                    questionArr.put(obj);
                }
                groupQuestion = questionArr.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return groupQuestion;
    }

    /**
     * Returns "" if any put throws. The member and privilege lists are copied into new lists
     * before they are walked.
     */
    public synchronized String toJson() {
        try {
            JSONObject root = new JSONObject();
            // Written in the ".muc" form so that setGroupId in updateWithJSON receives the same id
            // shape.
            root.put(MucJsonColumns.GROUP_ID, this.getGroupIdWithMuc());
            root.put(MucJsonColumns.OWNER_ID, ownerId);
            root.put(MucJsonColumns.GROUP_NAME, groupName);
            root.put(MucJsonColumns.GROUP_ICON, groupIcon);
            root.put(MucJsonColumns.CREATE_TIME, createTime);
            root.put(MucJsonColumns.DESCRIPTION, description);
            root.put(MucJsonColumns.GROUP_LEVEL, groupLevel);
            root.put(MucJsonColumns.GROUP_STATUS, groupStatus);
            root.put(MucJsonColumns.GROUP_ANNOUNCE, groupAnnounce);
            root.put(MucJsonColumns.GROUP_CATEGORY, groupCategory);
            root.put(MucJsonColumns.LONGITUDE, longitude);
            root.put(MucJsonColumns.LATITUDE, latitude);
            root.put(MucJsonColumns.POI_ID, poiId);
            root.put(MucJsonColumns.POI_NAME, poiName);
            root.put(MucJsonColumns.LOCATION_INFO, locationInfo);
            root.put(MucJsonColumns.GROUP_MEMBER_COUNT, groupMemberCount);
            root.put(MucJsonColumns.MY_ROLE, myRole);
            root.put(MucJsonColumns.NICK, myNickName);
            root.put(MucJsonColumns.OWNER_NAME, ownerName);
            root.put(MucJsonColumns.IS_ACCEPT_MSG, isAcceptMsg);
            root.put(MucJsonColumns.IS_ACCEPT_HISTORY_MSG, isAcceptHistoryMsg);
            root.put(MucJsonColumns.GROUP_TYPE_STR, groupType);
            root.put(MucJsonColumns.LAST_MODIFY_TIME, lastModifyTime);
            root.put(MucJsonColumns.LAST_MSG_SEQ, lastMsgSeq);
            root.put(MucJsonColumns.READ_SEQ, readSeq);
            root.put(MucJsonColumns.THREAD_START_SEQ, threadStartSeq);
            root.put(MucJsonColumns.GROUP_VERIFIED_ORG, groupVerifiedOrg);
            root.put(MucJsonColumns.GROUP_VERIFIED_EMAIL_DOMAIN, groupVerifiedEmail);
            root.put(MucJsonColumns.GROUP_VERIFIED_EMAIL_DOMAINS, groupVerifyingEmailDomains);
            root.put(MucJsonColumns.IS_GROUP_ANNOUNCE_UNREAD, isGroupAnnounceUnread);
            root.put(MucJsonColumns.GROUP_MEMBER_LIMIT, groupMemberLimit);
            root.put(MucJsonColumns.MEMBER_LIST_UPDATE_TIME, memberUpdateTime);
            root.put(MucJsonColumns.IS_MEMBER_NEED_UPDATE, isMemberNeedUpdate);
            root.put(MucJsonColumns.GROUP_ADMIN_LIMIT, groupAdminLimit);
            // Tags, questions and at-info are stored as strings inside the root rather than nested
            // objects. updateWithJSON reads each with optString and re-parses it.
            root.put(MucJsonColumns.GROUP_TAGS, groupTags == null ? "" : groupTags.toJson());
            root.put(MucJsonColumns.HAS_SHOW_MANAGE_UNACTIVE, hasShowManagerUnActiveTip);
            String groupQuestion = getQuestionJsonArrayStr();
            root.put(MucJsonColumns.GROUP_QUESTION, groupQuestion);
            root.put(MucJsonColumns.ALBUM_PRIVILEGE, albumPrivilege);
            root.put(MucJsonColumns.VERIFIED, verified);
            root.put(MucJsonColumns.VERIFIED_REASON, verifiedReason);
            root.put(MucJsonColumns.INPUT_MODE, mInputMode);
            if (null != atInfo) {
                root.put(MucJsonColumns.AT_INFO, atInfo.toJson());
            } else {
                root.put(MucJsonColumns.AT_INFO, "");
            }
            // JSONArray(Collection) turns the Integer copy into a JSON array of numbers.
            if (myPrivisList != null) {
                List<Integer> tmpList = new ArrayList<Integer>(myPrivisList);
                JSONArray privisArray = new JSONArray(tmpList);
                root.put(MucJsonColumns.MY_PRIVISLIST, privisArray);
            }

            // Uses the same filter as updateWithJSON: null entries and members with role below 3
            // are skipped, and only the first member per id is kept. For [A role 2, B role 3, B
            // role 4] only the first B is written. An empty list writes no memberList key, so the
            // next parse keeps its current members.
            if (memberList != null && memberList.size() > 0) {
                ArrayList<MucMember> tmpMemberList = new ArrayList<MucMember>(memberList);
                JSONArray memberArr = new JSONArray();
                HashSet<String> jidSet = new HashSet<String>();
                for (MucMember gm : tmpMemberList) {
                    //权限不够则不更新
                    if (gm != null && gm.getMemberRole() >= 3 && !jidSet.contains(gm.getMemberId())) {
                        memberArr.put(gm.toJson());
                        jidSet.add(gm.getMemberId());
                    }
                }
                root.put(MucJsonColumns.MEMBER_LIST, memberArr);
            }
            if (groupRate != null) {
                // Unlike the tags, GroupRate is nested as a real object. If its toJson returned
                // "", the JSONObject parse throws and this whole method returns "".
                root.put(MucJsonColumns.GROUP_RATE, new JSONObject(groupRate.toJson()));
            }
            return root.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return "";
    }

    public int getGroupMemberCount() {
        return groupMemberCount;
    }

    public void setGroupMemberCount(int groupMemberCount) {
        this.groupMemberCount = groupMemberCount;
    }

    /**
     * Key names shared by toJson and updateWithJSON; changing one text changes what both read and
     * write.
     */
    public static class MucJsonColumns {
        public static final String GROUP_ID = "groupId";
        public static final String OWNER_ID = "ownerId";
        public static final String GROUP_NAME = "groupName";
        public static final String GROUP_ICON = "groupIcon";
        public static final String CREATE_TIME = "createTime";
        public static final String DESCRIPTION = "description";
        public static final String GROUP_LEVEL = "groupLevel";
        public static final String GROUP_STATUS = "groupStatus";
        public static final String GROUP_ANNOUNCE = "groupAnnounce";
        public static final String GROUP_CATEGORY = "groupCategory";

        public static final String LONGITUDE = "longitude";
        public static final String LATITUDE = "latitude";
        public static final String POI_ID = "poiId";
        public static final String POI_NAME = "poiName";
        public static final String LOCATION_INFO = "locationInfo";

        public static final String GROUP_MEMBER_COUNT = "groupMemberCount";

        public static final String MEMBER_LIST = "memberList";

        public static final String IS_NOTIFY_ONNEWMSG = "isNotifyOnNewMsg";
        public static final String MY_ROLE = "myRole";
        public static final String NICK = "nick";
        public static final String ROLE = "role";
        public static final String OWNER_NAME = "ownerName";
        public static final String IS_ACCEPT_MSG = "isAcceptMsg";

        /**
         * Holds isAcceptHistoryMsg under the text "isShowHistoryMsg".
         */
        public static final String IS_ACCEPT_HISTORY_MSG = "isShowHistoryMsg";
        public static final String GROUP_TYPE_STR = "groupTypeStr";
        public static final String MY_PRIVISLIST = "myPrivisList";
        public static final String LAST_MODIFY_TIME = "lastModifyTime";
        public static final String LAST_MSG_SEQ = "lastMsgSeq";

        public static final String READ_SEQ = "readSeq";
        public static final String THREAD_START_SEQ = "threadStartSeq";
        public static final String GROUP_VERIFIED_ORG = "groupVerifiedOrg";
        /**
         * Carries the groupVerifiedEmail field.
         */
        public static final String GROUP_VERIFIED_EMAIL_DOMAIN = "groupVerifiedEmailDomain";
        public static final String GROUP_VERIFIED_EMAIL_DOMAINS = "groupVerifyingEmailDomains";

        public static final String IS_GROUP_ANNOUNCE_UNREAD = "isGroupAnnounceUnread";
        public static final String GROUP_MEMBER_LIMIT = "groupMemberLimit";
        public static final String MEMBER_LIST_UPDATE_TIME = "member_list_update_time";
        public static final String IS_MEMBER_NEED_UPDATE = "is_member_need_update";  //群成员资料是否有新增，包括获得权限的群员

        public static final String GROUP_ADMIN_LIMIT = "groupAdminLimit";
        public static final String GROUP_TAGS = "groupTags";
        public static final String GROUP_QUESTION = "groupQuestion";
        public static final String HAS_SHOW_MANAGE_UNACTIVE = "has_show_manage_unactive";
        public static final String ALBUM_PRIVILEGE = "albumPrivilege";
        public static final String GROUP_RATE = "groupRate";
        public static final String VERIFIED = "verified";
        public static final String VERIFIED_REASON = "verifiedReason";

       public static final String INPUT_MODE = "input_mode";
       public static final String AT_INFO ="at_info";
    }

    /**
     * Caches up to 25 parsed roots keyed by the exact JSON text, shared by every instance. Parsing
     * the same string again reuses the stored JSONObject, which the shown code only reads.
     */
    private static LruCache<String, JSONObject> jsonCaches = new LruCache<String, JSONObject>(25);

    /**
     * Overwrites fields from the JSON string in a fixed order. A JSONException or
     * NullPointerException is logged, and then fields assigned before the failure keep their new
     * values while the rest keep their old ones. Most keys fall back to defaults when missing, but
     * a few (sequences, member list, rate, some flags) are written only when present.
     */
    public void updateWithJSON(String jsonStr, boolean isFromGroupsUpdate) {
        try {
            MyLog.v("MucInfo updateWithJSON jsonStr == " + jsonStr);
            JSONObject root = jsonCaches.get(jsonStr);
            if (root == null) {
                root = new JSONObject(jsonStr);
                jsonCaches.put(jsonStr, root);
            }
            if (root != null) {
                // getString throws when the key is absent, so a JSON without a group id updates no
                // field at all. A present but empty id is only logged, and parsing continues.
                setGroupId(root.getString(MucJsonColumns.GROUP_ID));
                if (TextUtils.isEmpty(groupId)) {
                    MyLog.e("groupId is Empty!");
                }
                ownerId = root.optString(MucJsonColumns.OWNER_ID, "");
                groupName = root.optString(MucJsonColumns.GROUP_NAME, "");
                groupIcon = root.optString(MucJsonColumns.GROUP_ICON, "");
                // groupIcon may be a plain URL or a JSON array of objects with a "url" key. The
                // list is cleared first. A plain URL fails the array parse, the exception is
                // ignored, and mGroupAvatarList stays empty.
                if (!TextUtils.isEmpty(groupIcon)) {
                    mGroupAvatarList.clear();
                    try {
                        // 尝试是否为JSONArray
                        JSONArray firendArray = new JSONArray(groupIcon);
                        mGroupAvatarList.clear();
                        if (firendArray != null) {
                            int len = firendArray.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = firendArray.getJSONObject(i);
                                // JSONArray 其中一个JSONObject内含有一个key为“url”
                                if (object != null && object.has("url")) {
                                    String url = object.getString("url");
                                    mGroupAvatarList.add(url);
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // From here, missing keys reset fields to the opt fallbacks rather than keeping
                // current values. For example, a missing groupCategory becomes 0, which is
                // PRIVATE.
                createTime = root.optLong(MucJsonColumns.CREATE_TIME, 0);
                description = root.optString(MucJsonColumns.DESCRIPTION, "");
                groupLevel = root.optInt(MucJsonColumns.GROUP_LEVEL, 0);
                groupStatus = root.optInt(MucJsonColumns.GROUP_STATUS, 0);
                groupCategory = root.optInt(MucJsonColumns.GROUP_CATEGORY, 0);
                longitude = root.optDouble(MucJsonColumns.LONGITUDE, 0);
                latitude = root.optDouble(MucJsonColumns.LATITUDE, 0);
                poiId = root.optString(MucJsonColumns.POI_ID, "");
                poiName = root.optString(MucJsonColumns.POI_NAME, "");
                locationInfo = root.optString(MucJsonColumns.LOCATION_INFO, "");
                groupMemberCount = root.optInt(MucJsonColumns.GROUP_MEMBER_COUNT, 0);
                myRole = root.optInt(MucJsonColumns.MY_ROLE, 0);
                myNickName = root.optString(MucJsonColumns.NICK, "");
                ownerName = root.optString(MucJsonColumns.OWNER_NAME, "");
                // Read raw, so a thousands part in the JSON is preserved. A missing key gives 0,
                // which getIsAcceptMsg later turns into ACCEPT_NOTIFY_DEFAULT.
                isAcceptMsg = root.optInt(MucJsonColumns.IS_ACCEPT_MSG, 0);
                isAcceptHistoryMsg = root.optInt(MucJsonColumns.IS_ACCEPT_HISTORY_MSG, 0);
                // A missing limit gives 0, which getMucMemberCountNextLevel maps to level index 0.
                groupMemberLimit = root.optInt(MucJsonColumns.GROUP_MEMBER_LIMIT, 0);
                
                lastModifyTime = root.optLong(MucJsonColumns.LAST_MODIFY_TIME, 0);
                groupAdminLimit = root.optInt(MucJsonColumns.GROUP_ADMIN_LIMIT, DEFAULT_ADMIN_LIMIT);
                verified = root.optInt(MucJsonColumns.VERIFIED, 0);
                verifiedReason = root.optString(MucJsonColumns.VERIFIED_REASON, "");
			    mInputMode=root.optInt(MucJsonColumns.INPUT_MODE, 1);
                // Written only when the key exists, so the in-memory flag survives JSON that lacks
                // it.
                if (root.has(MucJsonColumns.HAS_SHOW_MANAGE_UNACTIVE)){
					 hasShowManagerUnActiveTip = root.optBoolean(MucJsonColumns.HAS_SHOW_MANAGE_UNACTIVE, false);
				}
                // An empty or missing value clears atInfo, so every parse decides its state.
                String at = root.optString(MucJsonColumns.AT_INFO,"");
                if(!TextUtils.isEmpty(at)){
                    atInfo = new AtInfo(at);
                }else {
                    atInfo = null;
                }
                albumPrivilege = root.optInt(MucJsonColumns.ALBUM_PRIVILEGE, UN_INITIALIZED);
                if (root.has(MucJsonColumns.IS_MEMBER_NEED_UPDATE)) {
                    isMemberNeedUpdate = root.optBoolean(MucJsonColumns.IS_MEMBER_NEED_UPDATE);
                }
                // 群验证问题按数组形式取出来
                String groupQuestion = root.optString(MucJsonColumns.GROUP_QUESTION, "");
                if (!TextUtils.isEmpty(groupQuestion)) {
                    try {
                        JSONArray firendArray = new JSONArray(groupQuestion);
                        if (firendArray != null) {
                            int len = firendArray.length();
                            questionList = new ArrayList<String>();
                            for (int i = 0; i < len; i++) {
                                JSONObject object = firendArray.getJSONObject(i);
                                questionList.add(object.optString("question"));
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
                // An empty or missing value keeps the current tags instead of clearing them.
                String groupTags = root.optString(MucJsonColumns.GROUP_TAGS, "");
                if (!TextUtils.isEmpty(groupTags)) {
                    this.groupTags = new MucTags(groupTags);
                }
                //优先读取privs字段，若读取不到，则读取myPrivisList字段
                String privs = root.optString("privs");
                if (!TextUtils.isEmpty(privs)) {
                    String[] prividArray = privs.split(",");
                    if (prividArray.length > 0) {
                        myPrivisList.clear();
                    }
                    if (prividArray != null && prividArray.length > 0) {
                        for (String priviStr : prividArray) {
                            try {
                                int privi = Integer.parseInt(priviStr);
                                if (!myPrivisList.contains(privi)) {
                                    myPrivisList.add(privi);
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        }
                    }
                } else {
                    // The fallback array clears the list only when non-empty, keeps duplicates,
                    // and optInt turns non-numeric entries into 0.
                    JSONArray privisArray = root.optJSONArray(MucJsonColumns.MY_PRIVISLIST);
                    if (privisArray != null) {
                        int length = privisArray.length();
                        if (length > 0) {
                            myPrivisList.clear();
                        }
                        if (length > 0) {
                            for (int i = 0; i < length; i++) {
                                myPrivisList.add(privisArray.optInt(i));
                            }
                        }
                    }
                }
                // 根据myPrivisList权限列表决定myRole的角色确定
                updateRoleWithPrivisList();

                groupType = root.optString(MucJsonColumns.GROUP_TYPE_STR, "");

                // The unread flag starts from the JSON and is forced true when a non-empty
                // announcement differs from the one held before this call. For example, held "A"
                // and new "B" gives true, while a fresh instance holding "" marks any non-empty
                // announcement unread. An empty announcement clears the text and keeps the JSON
                // flag.
                isGroupAnnounceUnread = root.optBoolean(MucJsonColumns.IS_GROUP_ANNOUNCE_UNREAD, false);
                String nowGroupNotice = root.optString(MucJsonColumns.GROUP_ANNOUNCE, "");
                if (!TextUtils.isEmpty(nowGroupNotice)){
                    if (!nowGroupNotice.equals(groupAnnounce)){
                        isGroupAnnounceUnread = true;
                    }
                }
                groupAnnounce = nowGroupNotice;
                // getLong throws if the value is not numeric; the catch then skips every field
                // after this point.
                if (root.has(MucJsonColumns.LAST_MSG_SEQ)) {
                    lastMsgSeq = root.getLong(MucJsonColumns.LAST_MSG_SEQ);
                }
                if (root.has(MucJsonColumns.READ_SEQ)) {
                    readSeq = root.getLong(MucJsonColumns.READ_SEQ);
                }
                if (root.has(MucJsonColumns.THREAD_START_SEQ)) {
                    threadStartSeq = root.getLong(MucJsonColumns.THREAD_START_SEQ);
                }
                if (root.has(MucJsonColumns.MEMBER_LIST_UPDATE_TIME)) {
                    memberUpdateTime = root.getLong(MucJsonColumns.MEMBER_LIST_UPDATE_TIME);
                }

                // optString without a fallback returns "" for a missing key.
                groupVerifiedOrg = root.optString(MucJsonColumns.GROUP_VERIFIED_ORG);
                groupVerifiedEmail = root.optString(MucJsonColumns.GROUP_VERIFIED_EMAIL_DOMAIN);
                groupVerifyingEmailDomains = root.optString(MucJsonColumns.GROUP_VERIFIED_EMAIL_DOMAINS);

                // The members are replaced only when the array is present. Each element's string
                // form is parsed by MucMember and kept under the same role and id filter that
                // toJson uses.
                JSONArray memberArr = root.optJSONArray(MucJsonColumns.MEMBER_LIST);
                if (memberArr != null) {
                    int len = memberArr.length();
                    memberList.clear();
                    HashSet<String> jidSet = new HashSet<String>();
                    for (int i = 0; i < len; i++) {
                        String gmStr = memberArr.optString(i);
                        MucMember gm = new MucMember(gmStr);
                        //权限不够则不更新
                        if (gm.getMemberRole() >= 3 && !jidSet.contains(gm.getMemberId())) {
                            memberList.add(gm);
                            jidSet.add(gm.getMemberId());
                        }
                    }
                }

                // getJSONObject throws if the value is not an object. A fresh GroupRate replaces
                // the old one, and its own parse stops at the first missing key.
                if (root.has(MucJsonColumns.GROUP_RATE)) {
                    JSONObject groupRateJson = root.getJSONObject(MucJsonColumns.GROUP_RATE);
                    groupRate = new GroupRate();
                    groupRate.updateWithJson(groupRateJson.toString());
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (NullPointerException e) {
            MyLog.e(e);
        }
    }

    public long getMinMsgSeq() {
        return minMsgSeq;
    }

    public void setMinMsgSeq(long minMsgSeq) {
        this.minMsgSeq = minMsgSeq;
    }

    private static final int[] MUC_MEMBER_LIMIT_PER_LEVEL = new int[]{200, 300, 500, 1000, 2000};
    private static final int[] MUC_MEMBER_CONDITION_PER_LEVEL = new int[]{150, 180, 270, 450, 900};

    /**
     * Private groups always report 300. Other groups index the limit table by the current level.
     * For example, limit 600 gives index 3, so 1000; limit 2000 gives index 4, so 2000.
     */
    public static int getNextLevelMemberCount(MucInfo mucInfo) {
        if (mucInfo.isPrivate()) {
            return 300;
        }
        return MUC_MEMBER_LIMIT_PER_LEVEL[getMucMemberCountNextLevel(mucInfo)];
    }

    /**
     * Private groups report 300; other groups report the last table entry, 2000.
     */
    public static int getMaxLevelMemberCount(MucInfo mucInfo) {
        if (mucInfo.isPrivate()) {
            return 300;
        }
        return MUC_MEMBER_LIMIT_PER_LEVEL[MUC_MEMBER_LIMIT_PER_LEVEL.length - 1];
    }

    /**
     * Maps the current member limit to a level index from 0 to 4, always in range for both tables.
     * For example, 199 gives 0, 200 gives 1, 250 gives 1, and any value of 1000 or more gives 4.
     */
    public static int getMucMemberCountNextLevel(MucInfo mucInfo) {
        int memCount = mucInfo.getGroupMemberLimit();
        if (memCount < 200) {
            return 0;
        } else if (memCount < 300) {
            return 1;
        } else if (memCount < 500) {
            return 2;
        } else if (memCount < 1000) {
            return 3;
        } else {
            return 4;
        }

    }

    /**
     * Private groups always report 180. Other groups use the condition at their level, so limit
     * 250 gives index 1, and the result is 180.
     */
    public static int getMemberCountUpdateCondition(MucInfo mucInfo) {
        if (mucInfo.isPrivate()) {
            return 180;
        }
        return MUC_MEMBER_CONDITION_PER_LEVEL[getMucMemberCountNextLevel(mucInfo)];
    }


    /**
     * Returns the live list, not a copy.
     */
    public List<MucMember> getMemberList() {
        return memberList;
    }

    /**
     * When the list is null or empty, it is first replaced by the cache's members for mucId, and
     * later calls and toJson then see those members. Ids are compared case-insensitively, and the
     * method returns null when nothing matches.
     */
    public String getMemberNickById(String memberId,String mucId) {
    	if(memberList == null || memberList.size() == 0){
    		memberList = MucMemberCache.getInstance().getMembersOfMuc(mucId);
    	}
        for (MucMember mucMember : memberList) {
            if (mucMember.getMemberId().equalsIgnoreCase(memberId)) {
                return mucMember.getMemberNick();
            }
        }
        return null;
    }
    /**
     * Uses the same cache fallback and case-insensitive match as getMemberNickById, and returns
     * the avatar URL or null.
     */
    public String getMemberAvatarById(String memberId,String mucId) {
    	if(memberList == null || memberList.size() == 0){
    		memberList = MucMemberCache.getInstance().getMembersOfMuc(mucId);
    	}
        for (MucMember mucMember : memberList) {
            if (mucMember.getMemberId().equalsIgnoreCase(memberId)) {
                return mucMember.getAvatarUrl();
            }
        }
        return null;
    }


    /**
     * Uses the same fallback and match, and returns the member object itself (shared, not copied)
     * or null.
     */
    public MucMember getMemberById(String memberId,String mucId) {
    	if(memberList == null || memberList.size() == 0){
    		memberList = MucMemberCache.getInstance().getMembersOfMuc(mucId);
    	}
        for (MucMember mucMember : memberList) {
            if (mucMember.getMemberId().equalsIgnoreCase(memberId)) {
                return mucMember;
            }
        }
        return null;
    }


    /**
     * Uses the same fallback and match as the other lookups, and reports only whether a match
     * exists.
     */
    public boolean isContainMemberId(String memberId,String mucId) {
    	if(memberList == null || memberList.size() == 0){
    		memberList = MucMemberCache.getInstance().getMembersOfMuc(mucId);
    	}
        for (MucMember mucMember : memberList) {
            if (mucMember.getMemberId().equalsIgnoreCase(memberId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true as soon as any id in memberIds matches any member; the labeled break leaves
     * both loops at once. An empty array gives false.
     */
    public boolean isContainMember(String[] memberIds,String mucId) {
        boolean contains = false;
    	if(memberList == null || memberList.size() == 0){
    		memberList = MucMemberCache.getInstance().getMembersOfMuc(mucId);
    	}
        out:
        for (String id : memberIds) {
            for (MucMember mucMember : memberList) {
                if (mucMember.getMemberId().equalsIgnoreCase(id)) {
                    contains = true;
                    break out;
                }
            }
        }
        return contains;
    }

    /**
     * Stores the caller's list by reference; toJson and updateWithJSON later read and clear this
     * same list.
     */
    public void setMemberList(List<MucMember> mMemberList) {
        memberList = mMemberList;
    }

    /**
     * groupId统一以.muc结尾保存
     * @param groupId
     */
    public void setGroupId(final String groupId) {
        // For example, "123" becomes "123.muc", while "123.muc" stays as is. Null or empty ids are
        // stored unchanged.
        this.groupId = !TextUtils.isEmpty(groupId) && !groupId.endsWith(MUC_TAIL) ? (groupId + MUC_TAIL) : groupId;
    }

    public String getGroupId() {
        // "123.muc" gives "123". Because it uses replace, every ".muc" inside the id is removed,
        // not just the suffix.
        return !TextUtils.isEmpty(groupId) && groupId.endsWith(MUC_TAIL) ? groupId.replace(MUC_TAIL, "") : groupId;
    }


    public String getGroupIdWithMuc() {
        // Ids stored through setGroupId already end with ".muc", so this normally returns the
        // field unchanged.
        return !TextUtils.isEmpty(groupId) && !groupId.endsWith(MUC_TAIL) ? (groupId + MUC_TAIL) : groupId;
    }


    public String getGroupIdWithGroup() {
        // Only private groups get ".group" appended, to the stored id, which already ends with
        // ".muc" when set through setGroupId. For example, "123.muc" becomes "123.muc.group",
        // while a non-private group returns "123.muc".
        return isPrivate() && !TextUtils.isEmpty(groupId) && !groupId.endsWith(GROUP_TAIL)?(groupId+GROUP_TAIL):groupId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public List<Integer> getMyPrivisList() {
        return myPrivisList;
    }

    /**
     * Stores the list by reference and recomputes myRole right away, so the role reflects the new
     * privileges without waiting for getMyRole.
     */
    public void setMyPrivisList(List<Integer> myPrivisList) {
        this.myPrivisList = myPrivisList;
        updateRoleWithPrivisList();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<String> getAvatarList() {
        return mGroupAvatarList;
    }

    
    /**
     * Picks the first parsed avatar URL when groupIcon was a JSON array, else groupIcon itself. It
     * returns the middle-size URL from PhotoNameUtil only when the target contains "http:".
     * Otherwise, or on any exception, it returns "".
     */
    public String getGroupIcon() {
    	String avatarUrl = "";
    	try{
    		if (!TextUtils.isEmpty(groupIcon)) {
    			String urlTarget = groupIcon;
    			if(mGroupAvatarList != null&& mGroupAvatarList.size() > 0){
    				urlTarget = mGroupAvatarList.get(0);
    			}
    			avatarUrl = simpleCheckUrl(urlTarget) ? PhotoNameUtil
    					.getMiddleAvatarUrl(urlTarget) : "";
    		}
    	}catch(Exception e){
    		
    	}
    	return avatarUrl;
    }

    /**
     * Uses the same choice of target and "http:" check as getGroupIcon, but returns the thumbnail
     * variant.
     */
    public String getThumbGroupIcon() {
    	String avatarUrl = "";
    	try{
    		if (!TextUtils.isEmpty(groupIcon)) {
    			String urlTarget = groupIcon;
    			if(mGroupAvatarList != null&& mGroupAvatarList.size() > 0){
    				urlTarget = mGroupAvatarList.get(0);
    			}
    			avatarUrl = simpleCheckUrl(urlTarget) ? PhotoNameUtil
    					.getThumbnailAvatarUrl(urlTarget) : "";
    		}
    	}catch(Exception e){
    		
    	}
    	return avatarUrl;

    	
    }

    /**
     * Uses the same choice of target and check, but returns the chosen URL unchanged.
     */
    public String getFullGroupIcon() {    	
    	String avatarUrl = "";
    	try{
    		if (!TextUtils.isEmpty(groupIcon)) {
    			String urlTarget = groupIcon;
    			if(mGroupAvatarList != null&& mGroupAvatarList.size() > 0){
    				urlTarget = mGroupAvatarList.get(0);
    			}
    			avatarUrl =  simpleCheckUrl(urlTarget) ? urlTarget : "";
    		}
    	}catch(Exception e){
    		avatarUrl = "";
    	}
    	return avatarUrl;
    	
    }

    /**
     * Passes any non-empty string containing "http:" anywhere; a URL without that text fails.
     */
    private static boolean simpleCheckUrl(String urlStr){
    	return ! TextUtils.isEmpty(urlStr) && urlStr.contains("http:");
    }
    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getGroupAnnounce() {
        return groupAnnounce;
    }

    public void setGroupAnnounce(String groupAnnounce) {
        this.groupAnnounce = groupAnnounce;
    }

    public int getGroupCategory() {
        return groupCategory;
    }

    public void setGroupCategory(int groupCategory) {
        this.groupCategory = groupCategory;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    /**
     * Recomputes when the stored role is 0. The role can stay 0 (privileges hold 6 and 12 but not
     * 11), in which case every call recomputes.
     */
    public int getMyRole() {
        if (myRole == 0) {
            updateRoleWithPrivisList();
        }
        return myRole;
    }

    /**
     * True only for role 3; the owner's role 4 does not count here.
     */
    public boolean isMeAdmin() {
        return getMyRole() == 3;
    }

    /**
     * True for any role other than -10, including 0 when no role could be derived.
     */
    public boolean isInMuc() {
        return getMyRole() != -10;
    }

    /**
     * Checks run in order: an owner id equal to the UUID from the JID singleton gives 4 regardless
     * of privileges. [1, 6] gives -10 because 1 is checked first. [6, 11] gives 3, [6] gives 4,
     * [6, 12] leaves the role unchanged, [2, 5] gives 2, and an empty list gives -10.
     */
    private void updateRoleWithPrivisList() {
        // 角色值：4 群主，3 管理员，-10 不在群内
        if (ownerId.equals(XiaoMiJID.getInstance().getUUID())) {
            setMyRole(4);
        } else {
            if (myPrivisList.size() > 0) {
                if (myPrivisList.contains(1)) {// 被踢
                    myRole = -10;
                } else if (myPrivisList.contains(6)) {
                    if (myPrivisList.contains(11)) {
                        setMyRole(3);
                    } else if (!myPrivisList.contains(12)) {
                        setMyRole(4);
                    }
                } else {
                    setMyRole(2);
                }
            } else {
                myRole = -10;
            }
        }
    }

    /**
     * Setting 0 makes the next getMyRole recompute from the privileges.
     */
    public void setMyRole(int myRole) {
        this.myRole = myRole;
    }

    public String getMyNickName() {
        return myNickName;
    }

    public void setMyNickName(String myNickName) {
        this.myNickName = myNickName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public boolean isAcceptHistoryMsg() {
        return isAcceptHistoryMsg != 0;
    }

    public void setAcceptHistoryMsg(boolean isAcceptHistoryMsg) {
        if (isAcceptHistoryMsg) {
            this.isAcceptHistoryMsg = MucInfo.ACCEPT_HISTORY_MSG;
        } else {
            this.isAcceptHistoryMsg = MucInfo.UNACCEPT_HISTORY_MSG;
        }
    }

    /**
     * Compares the whole stored value, so only exactly 100 means rejected.
     */
    public boolean isAcceptMsg() {
        return isAcceptMsg != UNACCEPT_MSG;
    }

    /**
     * This getter can write: a remainder of 0 is replaced by the default while the thousands part
     * is kept. For example, a stored 2000 becomes 2201 and 201 is returned, while a stored 1002
     * returns 2 without any change.
     */
    public int getIsAcceptMsg() {
        int status = isAcceptMsg % 1000;
        if (status == ACCEPT_MSG) {
            setAcceptMsg(ACCEPT_NOTIFY_DEFAULT);
            status = ACCEPT_NOTIFY_DEFAULT;
        }
        return status;
    }

    /**
     * Returns the raw value, thousands part included; toJson writes this same raw value.
     */
    public int getAcceptMsgValue() {
        return isAcceptMsg;
    }

    /**
     * False for the exact value 100 and for any value whose remainder is 200, such as 200 or 1200.
     */
    public boolean isNotifyMsg() {
        return isAcceptMsg != UNACCEPT_MSG && isAcceptMsg % 1000 != ACCEPT_NOT_NOTIFY;
    }

    /**
     * Makes the same UUID comparison as updateRoleWithPrivisList, but returns false for an empty
     * owner id.
     */
    public boolean isCreatedByMe() {
        return !TextUtils.isEmpty(ownerId) && XiaoMiJID.getInstance().getUUID().equals(ownerId);
    }

    /**
     * 兼容+0和+1之前的代码
     *
     * @return
     */
    @Deprecated
    public boolean isNotifyInBar() {
        // A remainder of 0 counts as in-bar, as does any odd remainder: 3 and 201 give true, 200
        // gives false.
        int status = isAcceptMsg % 1000;
        return isAcceptMsg != UNACCEPT_MSG && (status == ACCEPT_MSG || (status & ACCEPT_NOTIFY_IN_BAR) == ACCEPT_NOTIFY_IN_BAR);
    }

    /**
     * For example, a remainder of 6 has bit 2 set, so this is true; 201 gives false.
     */
    public boolean isNotifyInSound() {
        int status = isAcceptMsg % 1000;
        return isAcceptMsg != UNACCEPT_MSG && (status & ACCEPT_NOTIFY_WITH_SOUND) == ACCEPT_NOTIFY_WITH_SOUND;
    }

    /**
     * For example, a remainder of 6 has bit 4 set, so this is true; 201 gives false.
     */
    public boolean isNotifyInVibrate() {
        int status = isAcceptMsg % 1000;
        return isAcceptMsg != UNACCEPT_MSG && (status & ACCEPT_NOTIFY_WITH_VIBRATE) == ACCEPT_NOTIFY_WITH_VIBRATE;
    }

    /**
     * Replaces the remainder and keeps the old thousands part. For example, old 2201 with new 3
     * gives 2003, and new 1005 with old 2201 gives 2005. New 100 is stored as exactly 100,
     * dropping the thousands part, so a later setAcceptMsg(3) gives 3.
     */
    public void setAcceptMsg(int isAcceptMsg) {
        this.isAcceptMsg = (isAcceptMsg != MucInfo.UNACCEPT_MSG) ? (isAcceptMsg % 1000 + this.isAcceptMsg / 1000 * 1000)
                : MucInfo.UNACCEPT_MSG;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        // Lowercases the value; the other writers of groupType (updateWithJSON, the switch
        // methods, setIsGroupInvitational) store text as given.
        this.groupType = groupType.toLowerCase();
    }

    /**
     * 是不是需要验证 当前群类型是否含有needCheck关键字
     */
    public boolean isNeedCheck() {
        // Substring match ignoring case, so the keyword counts anywhere in the string, not only as
        // its own token.
        return !TextUtils.isEmpty(groupType) && groupType.toLowerCase().contains(GROUP_NEED_CHECK.toLowerCase());
    }

    /**
     * 当前群类型是否含有指定关键字
     */
    public boolean isGroupTypeContainsSomeKey(String key) {
        // Matches whole comma-separated tokens after trimming and lowercasing both sides. For
        // example, "Public, validate" contains key "VALIDATE", but "prevalidate" does not.
        boolean isContains = false;
        if (!TextUtils.isEmpty(groupType)) {
            String[] splitKeys = groupType.split(",");
            HashSet<String> keysSet = new HashSet<String>();
            for (String keyTmp : splitKeys) {
                if (!TextUtils.isEmpty(keyTmp.trim())) {
                    keysSet.add(keyTmp.trim().toLowerCase());
                }
            }
            isContains = keysSet.contains(key.trim().toLowerCase());
        }
        return isContains;
    }

    /**
     * 增加一个关键字，并去掉相同的
     */
    public void addGroupTypeSomeKey(String key) {
        // Rebuilds the type through a HashSet, so token order is not kept. Tokens made only of
        // digits, and empty ones (which isDigitsOnly also accepts), are dropped. For example,
        // "a,12,b" plus "c" gives some ordering of a, b and c. An empty type just becomes the
        // lowercased key.
        if (!isGroupTypeContainsSomeKey(key)) {

            if (TextUtils.isEmpty(groupType)) {
                groupType = key;
            } else {
                String[] splitKeys = groupType.split(",");
                HashSet<String> keysSet = new HashSet<String>();
                for (String keyTmp : splitKeys) {
                    if (!TextUtils.isDigitsOnly(keyTmp.trim())) {
                        keysSet.add(keyTmp.trim().toLowerCase());
                    }
                }
                keysSet.add(key.trim().toLowerCase());
                groupType = TextUtils.join(",", keysSet);
            }
            setGroupType(groupType);
        }
    }

    /**
     * 绿色认证
     */
    public boolean isEmailAlreadyVerified() {
        // Case-sensitive substring match on groupType.
        return !TextUtils.isEmpty(groupType) && groupType.contains(GROUP_VERIFIED);
    }

    /**
     * Case-sensitive substring match on groupType.
     */
    public boolean isUnSearchable() {
        return !TextUtils.isEmpty(groupType) && groupType.contains(GROUP_TYPE_UNSEARCHABLE);
    }

    /**
     * Removing compares each raw token ignoring case, so "a,unsearchable," becomes "a". Adding
     * appends the keyword and a comma to the current text, so "" becomes "unsearchable,".
     */
    public void switchUnSearchable() {
        if (isUnSearchable()) {
            String[] arrays = groupType.split(",");
            List<String> list = new ArrayList<String>();
            for (String s : arrays) {
                if (!GROUP_TYPE_UNSEARCHABLE.equalsIgnoreCase(s)) {
                    list.add(s);
                }
            }
            groupType = TextUtils.join(",", list);
        } else {
            groupType = groupType + GROUP_TYPE_UNSEARCHABLE + ",";
        }
    }

    /**
     * Removing deletes every case-insensitive occurrence but leaves the commas around it, so
     * "a,needCheck," becomes "a,,". Adding appends "needCheck,".
     */
    public void switchNeedCheck() {
        if (isNeedCheck()) {
            groupType = groupType.replaceAll("(?i)" + GROUP_NEED_CHECK, "");
        } else {
            groupType = groupType + GROUP_NEED_CHECK + ",";
        }
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    /**
     * Writes lastModifyTime, which getLastModifyTime returns and toJson writes.
     */
    public void setWaterTag(long waterTag) {
        this.lastModifyTime = waterTag;
    }

    public long getLastMsgSeq() {
        return lastMsgSeq;
    }

    public void setLastMsgSeq(long lastMsgSeq) {
        this.lastMsgSeq = lastMsgSeq;
    }

    public long getReadSeq() {
        return readSeq;
    }

    public void setReadSeq(long readSeq) {
        this.readSeq = readSeq;
    }

    public long getThreadStartSeq() {
        return threadStartSeq;
    }

    public void setThreadStartSeq(long threadStartSeq) {
        this.threadStartSeq = threadStartSeq;
    }

    public String getGroupVerifiedOrg() {
        return groupVerifiedOrg;
    }

    public void setGroupVerifiedOrg(String groupVerifiedOrg) {
        this.groupVerifiedOrg = groupVerifiedOrg;
    }

    public String getGroupVerifiedEmail() {
        return groupVerifiedEmail;
    }

    public void setGroupVerifiedEmail(String groupVerifiedEmail) {
        this.groupVerifiedEmail = groupVerifiedEmail;
    }

    public String getGroupVerifyingEmailDomains() {
        return groupVerifyingEmailDomains;
    }

    public void setGroupVerifyingEmailDomains(String groupVerifyingEmailDomains) {
        this.groupVerifyingEmailDomains = groupVerifyingEmailDomains;
    }

    /**
     * 是否认证完毕
     *
     */
    public boolean isGroupVerified() {
        // Only colleague groups have to reach VERIFIED status; every other category counts as
        // verified.
        if (groupCategory != GROUP_CATEGORY.COLLEAGUE) {
            return true;
        }
        return groupStatus == GROUP_STATUS.VERIFIED;
    }

    /**
     * 是否可展示群认证入口，且已认证完毕
     *
     */
    public boolean isCanOpenVerifyProtect() {
        // Needs a verified colleague group with both the verified email and the verifying domains
        // non-empty.
        if (groupCategory == GROUP_CATEGORY.COLLEAGUE && groupStatus == GROUP_STATUS.VERIFIED) {
            return !TextUtils.isEmpty(groupVerifiedEmail) && !TextUtils.isEmpty(groupVerifyingEmailDomains);
        } else {
            return false;
        }
    }

    /**
     * Whether the JSON parsed into this info held a group id (updateWithJSON stops before any
     * field when groupId is missing, so an info without it stands for no group).
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Whether the group has been dismissed (GROUP_STATUS.DISMISS).
     */
    public boolean isClosed() {
        return groupStatus == GROUP_STATUS.DISMISS;
    }

    /**
     * Only colleague groups can be in validate mode, and the keyword must be a whole token of
     * groupType.
     */
    public boolean isGroupValidate() {
        if (groupCategory != GROUP_CATEGORY.COLLEAGUE) {
            return false;
        }
        return isGroupTypeContainsSomeKey(GROUP_VALIDATE);
    }

    public void setGroupMemberLimit(int groupMemberLimit) {
        this.groupMemberLimit = groupMemberLimit;
    }

    public int getGroupMemberLimit() {
        return groupMemberLimit;
    }

    public long getMemberUpdateTime() {
        return memberUpdateTime;
    }

    public void setMemberUpdateTime(long memberUpdateTime) {
        this.memberUpdateTime = memberUpdateTime;
    }

    public boolean isMemberNeedUpdate() {
        return this.isMemberNeedUpdate;
    }

    public void setMemberNeedUpdate(boolean memberNeedUpdate) {
        this.isMemberNeedUpdate = memberNeedUpdate;
    }

    public int getAdminLimit() {
        return groupAdminLimit;
    }

    /**
     * A two-level category pair plus a list of tags. Each instance is built from JSON, from comma
     * strings or from a Parcel, and is written back as JSON or to a Parcel.
     */
    public static class MucTags implements Parcelable {
        private int categoryId1;
        private int categoryId2;
        private int tagListSize;
        private String name1;
        private String name2;
        private ArrayList<MucTag> tagList = new ArrayList<MucTag>();

        public MucTags() {
            tagList = new ArrayList<MucTag>();
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; changing one order without
         * the other breaks unparceling.
         */
        private MucTags(Parcel in) {
            categoryId1 = in.readInt();
            categoryId2 = in.readInt();
            tagListSize = in.readInt();
            name1 = in.readString();
            name2 = in.readString();
            in.readTypedList(tagList, MucTag.CREATOR);
        }

        public MucTags(String jsonTags) {
            tagList = new ArrayList<MucTag>();
            initWithJson(jsonTags);
        }

        /**
         * Splits "12,34" into categoryId1 12 and categoryId2 34, and "x,y" into name1 and name2. A
         * string with one part throws, and the exception is caught and logged. Fields assigned
         * before it keep their values, while tagListSize and tagList stay at their defaults. The
         * passed list is stored by reference.
         */
        public MucTags(String categoryId, String category, int tagSize, ArrayList<MucTag> tags) {
            tagList = new ArrayList<MucTag>();
            try {
                if (!TextUtils.isEmpty(categoryId)) {
                    String[] ids = categoryId.split(",");
                    categoryId1 = Integer.parseInt(ids[0]);
                    categoryId2 = Integer.parseInt(ids[1]);
                }
                if (!TextUtils.isEmpty(category)) {
                    String[] codes = category.split(",");
                    name1 = codes[0];
                    name2 = codes[1];
                }
                tagListSize = tagSize;
                tagList = tags;
            } catch (Exception e) {
                MyLog.e(e);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(categoryId1);
            dest.writeInt(categoryId2);
            dest.writeInt(tagListSize);
            dest.writeString(name1);
            dest.writeString(name2);
            dest.writeTypedList(tagList);
        }

        public static final Parcelable.Creator<MucTags> CREATOR = new Parcelable.Creator<MucTags>() {
            public MucTags createFromParcel(Parcel in) {
                return new MucTags(in);
            }

            public MucTags[] newArray(int size) {
                return new MucTags[size];
            }
        };

        public int getCategoryId1() {
            return categoryId1;
        }

        public void setCategoryId1(int categoryId1) {
            this.categoryId1 = categoryId1;
        }

        public int getCategoryId2() {
            return categoryId2;
        }

        public void setCategoryId2(int categoryId2) {
            this.categoryId2 = categoryId2;
        }

        public int getTagListSize() {
            return tagListSize;
        }

        public void setTagListSize(int tagListSize) {
            this.tagListSize = tagListSize;
        }

        public String getName1() {
            return name1;
        }

        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getName2() {
            return name2;
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public List<MucTag> getTagList() {
            return tagList;
        }

        public void setTagList(ArrayList<MucTag> tagList) {
            this.tagList = tagList;
        }

        /**
         * Missing keys fall back to 0 or "". tagList is replaced only when a "tagList" array is
         * present. Each element is turned back into a string and parsed by MucTag(String), and a
         * non-object element stops the loop, with the exception logged.
         */
        private void initWithJson(String jsonTags) {
            if (!TextUtils.isEmpty(jsonTags)) {
                try {
                    JSONObject json = new JSONObject(jsonTags);
                    categoryId1 = json.optInt("categoryId1", 0);
                    categoryId2 = json.optInt("categoryId2", 0);
                    tagListSize = json.optInt("tagListSize", 0);
                    name1 = json.optString("name1", "");
                    name2 = json.optString("name2", "");
                    JSONArray array = json.optJSONArray("tagList");
                    if (array != null) {
                        tagList = new ArrayList<MucTag>();
                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = array.getJSONObject(i);
                            MucTag tag = new MucTag(obj.toString());
                            tagList.add(tag);
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);

                }
            }
        }

        /**
         * 转成Json格式
         *
         * @return
         */
        public String toJson() {
            // Always writes a "tagList" array, empty when the list is null or empty. org.json
            // drops a key whose value is null, so null names are read back as "".
            JSONObject json = new JSONObject();
            try {
                json.put("categoryId1", categoryId1);
                json.put("categoryId2", categoryId2);
                json.put("tagListSize", tagListSize);
                json.put("name1", name1);
                json.put("name2", name2);
                JSONArray array = new JSONArray();
                if (tagList != null && tagList.size() > 0) {
                    for (MucTag tag : tagList) {
                        JSONObject obj = new JSONObject(tag.toJson());
                        array.put(obj);
                    }
                }
                json.put("tagList", array);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return json.toString();
        }
    }

    /**
     * A single tag, with the same JSON and Parcel forms used inside MucTags.
     */
    public static class MucTag implements Parcelable {
        private int groupCount = 0;
        private int status = 0;
        private int categoryId = 0;
        private String tagName = "";
        private int tagId = 0;

        public MucTag() {
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them.
         */
        private MucTag(Parcel in) {
            groupCount = in.readInt();
            status = in.readInt();
            categoryId = in.readInt();
            tagName = in.readString();
            tagId = in.readInt();
        }

        /**
         * Missing keys keep 0 or ""; an unparsable string is logged and leaves every field at its
         * default.
         */
        public MucTag(String jsonTag) {
            if (!TextUtils.isEmpty(jsonTag)) {
                try {
                    JSONObject obj = new JSONObject(jsonTag);
                    groupCount = obj.optInt("groupCount", 0);
                    status = obj.optInt("status", 0);
                    categoryId = obj.optInt("categoryId", 0);
                    tagName = obj.optString("tagName", "");
                    tagId = obj.optInt("tagId", 0);
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }

        public int getGroupCount() {
            return groupCount;
        }

        public void setGroupCount(int groupCount) {
            this.groupCount = groupCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String toJson() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("groupCount", groupCount);
                obj.put("status", status);
                obj.put("categoryId", categoryId);
                obj.put("tagName", tagName);
                obj.put("tagId", tagId);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return obj.toString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(groupCount);
            dest.writeInt(status);
            dest.writeInt(categoryId);
            dest.writeString(tagName);
            dest.writeInt(tagId);
        }

        public static final Parcelable.Creator<MucTag> CREATOR = new Parcelable.Creator<MucTag>() {
            public MucTag createFromParcel(Parcel in) {
                return new MucTag(in);
            }

            public MucTag[] newArray(int size) {
                return new MucTag[size];
            }
        };
    }

    public MucTags getGroupTags() {
        return groupTags;
    }

    public void setGroupTags(MucTags groupTags) {
        this.groupTags = groupTags;
    }

    /**
     * Replaces every existing question with this one; null is ignored and leaves the list as it
     * was.
     */
    public void setQuestion(String question) {
        if (question != null) {
            if (questionList == null) {
                questionList = new ArrayList<String>();
            } else {
                questionList.clear();
            }
            questionList.add(question);
        }
    }

    /**
     * Returns only the first question, or "" when there is none.
     */
    public String getQuestion() {
        String question = "";
        if (questionList != null && questionList.size() > 0) {
            question = questionList.get(0);
        }
        return question;
    }

    /**
     * Returns "" without tags, but can return null when the tags were built without names.
     */
    public String getCategoryName1() {
        String name = "";
        if (groupTags != null) {
            name = groupTags.getName1();
        }
        return name;
    }

    public String getCategoryName2() {
        String name = "";
        if (groupTags != null) {
            name = groupTags.getName2();
        }
        return name;
    }

    // 兼容性统一下，即所有地方只有私密群会返回true
    public boolean isPrivate() {
        return groupCategory == GROUP_CATEGORY.PRIVATE;
    }

    /**
     * Builds an instance with ten members of role 2 and returns nothing. toJson's role filter
     * would drop all ten members.
     */
    public static void test() {
        MucInfo bg = new MucInfo();
        bg.setGroupMemberCount(10);
        List<MucMember> memberList = new ArrayList<MucMember>();
        for (int i = 0; i < 10; i++) {
            MucMember gm = new MucMember();
            gm.setAvatarUrl("http://testurl" + i);
            gm.setMemberNick("memnick" + i);
            gm.setMemberId("1000" + i);
            gm.setJoinTime(100000 + i);
            gm.setMemberRole(2);
            memberList.add(gm);
        }
        bg.setMemberList(memberList);
    }

    /**
     * Adding drops empty tokens and appends the keyword without a trailing comma, so "a,,b,"
     * becomes "a,b,invitational". Removing compares ignoring case and leaves a trailing comma, so
     * "a,invitational" becomes "a,". The presence check is a case-sensitive substring match.
     */
    public void setIsGroupInvitational(boolean isInvite) {
        if (isInvite) {
            if (!groupType.contains(GROUP_INVITATIONAL)) {
                String[] types = groupType.split(",");
                String newType = "";
                for (String type : types) {
                    if (!TextUtils.isEmpty(type)) {
                        newType += type + ",";
                    }
                }
                groupType = newType + GROUP_INVITATIONAL;
            }
        } else {
            if (groupType.contains(GROUP_INVITATIONAL)) {
                String[] types = groupType.split(",");
                String newType = "";
                for (String type : types) {
                    if (!TextUtils.isEmpty(type)) {
                        if (!type.equalsIgnoreCase(GROUP_INVITATIONAL)) {
                            newType += type + ",";
                        }
                    }
                }
                groupType = newType;
            }
        }
    }

    /**
     * Case-sensitive substring match on groupType.
     */
    public boolean isGroupInvitational() {
        return groupType.contains(GROUP_INVITATIONAL);
    }

    /**
     * 新群分阶-分阶信息实体
     */
    public static final class GroupRate {
        public int rate = 1;
        public long updateTime = 0;
        public String rateIcon = "";
        public int score = 0;
        public int scoreMax = 0;
        public int upgradeScore = 0;
        public String rateLargeIcon = "";
        public boolean canUpgrade = false;

        /**
         * Every getter throws on a missing key, so parsing stops at the first missing field.
         * Fields before it take the new values, and the rest keep their previous values.
         */
        public void updateWithJson(String groupRateJson) {
            try {
                JSONObject rateObj = new JSONObject(groupRateJson);
                rate = rateObj.getInt("rate");
                updateTime = rateObj.getLong("updateTime");
                rateIcon = rateObj.getString("rateIcon");
                score = rateObj.getInt("score");
                scoreMax = rateObj.getInt("maxScore");
                upgradeScore = rateObj.getInt("upgradeScore");
                rateLargeIcon = rateObj.getString("rateLargeIcon");
                canUpgrade = rateObj.getBoolean("canUpgrade");
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        /**
         * Returns "" on failure; MucInfo.toJson then fails as a whole, because it parses this
         * string into an object.
         */
        public String toJson() {
            try {
                JSONObject root = new JSONObject();
                root.put("rate", rate);
                root.put("updateTime", updateTime);
                root.put("rateIcon", rateIcon);
                root.put("score", score);
                root.put("maxScore", scoreMax);
                root.put("upgradeScore", upgradeScore);
                root.put("rateLargeIcon", rateLargeIcon);
                root.put("canUpgrade", canUpgrade);
                return root.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return "";
        }
    }

    public GroupRate getGroupRate() {
        return groupRate;
    }

    public void setGroupRate(GroupRate groupRate) {
        this.groupRate = groupRate;
    }

    public boolean isHasShowManagerUnActiveTip() {
        return hasShowManagerUnActiveTip;
    }

    public void setHasShowManagerUnActiveTip(boolean hasShowManagerUnActiveTip) {
        this.hasShowManagerUnActiveTip = hasShowManagerUnActiveTip;
    }

    public int getAlbumPrivilege() {
        return albumPrivilege;
    }

    public void setAlbumPrivilege(int albumPrivilege) {
        this.albumPrivilege = albumPrivilege;
    }

    /**
     * Only the exact value 1 counts as verified.
     */
    public boolean isVerified() {
        return this.verified == 1;
    }

    public void setInputMode(int mode) {
        this.mInputMode = mode;
    }
    public int getInputMode() {
        return this.mInputMode;
    }

    /**
     * The at-mention state of the group, stored in MucInfo's JSON as a string under AT_INFO.
     */
    public static class AtInfo{
        public long atSeq = 0;
        public String message ="";
        public boolean isAtAll = false;

        public AtInfo(){

        }

        /**
         * Missing keys give 0, "" and false through the opt getters; an unparsable string is
         * logged and leaves the defaults.
         */
        public AtInfo(String json){
            if (!TextUtils.isEmpty(json)){
                try {
                    JSONObject obj = new JSONObject(json);
                    atSeq = obj.optLong("atSeq");
                    message = obj.optString("message");
                    isAtAll = obj.optBoolean("isAtAll");
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
        }
        /**
         * Returns "" on failure, which updateWithJSON reads back as no at-info.
         */
        public String toJson(){
            JSONObject obj = new JSONObject();
            try {
                obj.put("atSeq",atSeq);
                obj.put("message",message);
                obj.put("isAtAll",isAtAll);
                return obj.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
            return "";
        }
    }


}
