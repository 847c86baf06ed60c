/*
 * Reads and writes group settings stored on a MucInfo, mostly through named fields via
 * getFieldAsString, getFieldAsInteger, getFieldAsLong and putFieldValue. It also converts group
 * ids between bare numbers and ".muc"/".group" suffixed forms and validates group names. Several
 * values are packed into one field and decoded here: the comma-separated GroupType keys, the
 * IsAcceptMsg notify code and the settingFlags bit set. The caller's role is worked out from
 * OwnerId, Privs or MyPrivs. Membership, admin and owner checks all build on that role. Many
 * accessors return a default for a null MucInfo, but some throw IllegalArgumentException instead,
 * so callers must check which kind they use.
 */
package com.xiaomi.channel.utils;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.mucinfo.datas.MucTags;
import com.xiaomi.channel.pojo.MucInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群信息工具类
 */
public final class MucInfoUtils {
    private static final String TAG = "MucInfoUtils";
    public static final String GROUP_NEED_CHECK = "needCheck";
    public static final String GROUP_TAIL = ".group";
    public static final String MUC_TAIL = ".muc";
    public static final String KEY_BIG_GROUP_ID = "big_group_id";
    public static final String GROUP_VALIDATE = "validate";
    public static final int ERROR_GROUP_DISSMISS = 45001; // 群已经被删除错误码
    public static final String GROUP_VERIFIED = "verified";
    /**
     * Values stored in IsAcceptMsg: UNACCEPT_MSG stands alone, and any other value is read modulo
     * 1000. In the remainder, ACCEPT_NOT_NOTIFY (200) means accept without notifying, and bits 1,
     * 2 and 4 choose bar, sound and vibrate notifications.
     */
    public static final int UNACCEPT_MSG = 100;
    public static final int ACCEPT_MSG = 0;
    public static final int UNACCEPT_HISTORY_MSG = 0;
    public static final int ACCEPT_HISTORY_MSG = 1;
    public static final int ACCEPT_NOT_NOTIFY = 200;
    /**
     * The qualified name lets this line use a constant declared further down, so the value is 200
     * + 1 = 201.
     */
    public static final int ACCEPT_NOTIFY_DEFAULT = ACCEPT_NOT_NOTIFY + MucInfoUtils.ACCEPT_NOTIFY_IN_BAR;
    public static final int ACCEPT_NOTIFY_IN_BAR = 1;
    public static final int ACCEPT_NOTIFY_WITH_SOUND = 2;
    public static final int ACCEPT_NOTIFY_WITH_VIBRATE = 4;
    /**
     * Used by isMucNickNameLegal: the whole string must be non-empty and contain none of the
     * characters listed in the class.
     */
    private static final String MUC_NAME_PATTEN = "^[^@<>$!%^*&]+$";
    /**
     * Used by isMucNameLegal: only CJK ideographs in the basic range, underscore, ASCII letters
     * and digits are allowed, with at least one character.
     */
    private static final String MUC_NAME_EXP = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$";
    public static final String EMAIL_REG_EXP = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";

    /**
     * A MucInfo whose uuid is zero or negative counts the same as a null one.
     */
    public static boolean isMucInfoIsNullValue(MucInfo mucInfo) {
        return mucInfo == null || mucInfo.getUuid() <= 0L;
    }

    /**
     * Returns an empty list for null or empty input. A JSON array yields one string per element,
     * and each element must be an object or getJSONObject throws. On any JSONException the raw
     * input is appended to the list as one entry, after any elements already added.
     */
    public static List<String> generateCompanyList(String company) {
        List<String> companyList = new ArrayList<String>();
        if (!TextUtils.isEmpty(company)) {
            try {
                JSONArray companyJSONArray = new JSONArray(company);
                for (int i = 0; i < companyJSONArray.length(); i++) {
                    companyList.add(companyJSONArray.getJSONObject(i).toString());
                }
            } catch (JSONException e) {
                // 不是JSON数组时直接当作一个公司
                companyList.add(company);
            }
        }
        return companyList;
    }

    /**
     * Only entries whose type is "u" or "h" (exact case) or "c" (any case) contribute. Each object
     * in their "list" array is added as a JSON string. On a JSONException partway through, earlier
     * entries stay and the raw input is appended as well.
     */
    public static List<String> generateSchoolList(String school) {
        ArrayList<String> schoolList = new ArrayList<String>();
        if (!TextUtils.isEmpty(school)) {
            try {
                JSONArray schoolJSONArray = new JSONArray(school);
                for (int i = 0; i < schoolJSONArray.length(); i++) {
                    JSONObject schoolJSON = schoolJSONArray.getJSONObject(i);
                    String type = schoolJSON.getString("type");
                    // u: 大学, h: 中学, c: 职校
                    if ("u".equals(type) || "h".equals(type) || "c".equalsIgnoreCase(type)) {
                        JSONArray listJSONArray = schoolJSON.getJSONArray("list");
                        for (int j = 0; j < listJSONArray.length(); j++) {
                            schoolList.add(listJSONArray.getJSONObject(j).toString());
                        }
                    }
                }
            } catch (JSONException e) {
                schoolList.add(school);
            }
        }
        return schoolList;
    }

    /**
     * A null MucInfo or null tags are ignored. The tags are stored as their JSON text in
     * GroupTags.
     */
    public static void setMucTags(MucInfo mucInfo, MucTags tags) {
        if (mucInfo != null && tags != null) {
            mucInfo.putFieldValue("GroupTags", tags.toJson());
        }
    }

    public static MucTags getMucTags(MucInfo mucInfo) {
        if (mucInfo == null) {
            return null;
        }
        MucTags tags = new MucTags();
        // Always returns a fresh MucTags for a non-null MucInfo, filled from whatever GroupTags
        // text is stored, even if none is stored.
        tags.initWithJson(mucInfo.getFieldAsString("GroupTags"));
        return tags;
    }

    public static String getMucType(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("GroupType", "");
    }

    public static void setMucType(MucInfo mucInfo, String mucType) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("GroupType", mucType);
        }
    }
    
    public static String getMucDescription(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("Description", "");
    }
    
    public static void setMucDescription(MucInfo mucInfo, String desc) {
        if(mucInfo != null) {
            mucInfo.putFieldValue("Description", desc);
        }
    }
    
    /**
     * String.replace removes every occurrence of the suffix, not only the trailing one, and then
     * the result is trimmed. For example "12345.muc" becomes "12345". Null or empty input is
     * returned unchanged.
     */
    public static String removeMucOrGroupTail(String gid) {
        if (!TextUtils.isEmpty(gid)) {
            if (gid.endsWith(MucInfoUtils.MUC_TAIL) || gid.endsWith(MucInfoUtils.GROUP_TAIL)) {
                if (gid.endsWith(MucInfoUtils.MUC_TAIL)) {
                    gid = gid.replace(MucInfoUtils.MUC_TAIL, "").trim();
                } else if (gid.endsWith(MucInfoUtils.GROUP_TAIL)) {
                    gid = gid.replace(MucInfoUtils.GROUP_TAIL, "").trim();
                }
            }
        }
        return gid;
    }
    
    /**
     * Only the ".muc" suffix is checked. The part before it is not checked to be numeric.
     */
    public static boolean isMucIdLegal(String mucId) {
        boolean bret = false;
        if (!TextUtils.isEmpty(mucId) && mucId.endsWith(MucInfoUtils.MUC_TAIL)) {
            bret = true;
        }
        return bret;
    }
    
    /**
     * Throws for null, unlike getMucMemberCount, which returns 0. getMucMemberCountNextLevel and
     * the level helpers depend on this value.
     */
    public static int getMucMemberLimit(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils getMucMemberLimit mucInfo is null");
        }
        return mucInfo.getFieldAsInteger("GroupMemberLimit");
    }
    
    public static int getMucMemberCount(MucInfo mucInfo) {
        int count = 0;
        if (mucInfo != null) {
            count = mucInfo.getFieldAsInteger("GroupMemberCount", 0);
        }
        return count;
    }
    
    /**
     * True only when GroupCategory equals GROUP_CATEGORY.PRIVATE (0).
     */
    public static boolean isPrivate(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils isPrivate mucInfo is null");
        }
        int groupCategory = mucInfo.getFieldAsInteger("GroupCategory");
        return groupCategory == GROUP_CATEGORY.PRIVATE;
    }

    /**
     * Compares the stored owner id with the current account's UUID. An empty owner id is never
     * treated as a match.
     */
    public static boolean isCreatedByMe(MucInfo mucInfo) {
        boolean bret = false;
        if (mucInfo != null) {
            String ownerId = getOwnerId(mucInfo);
            if (!TextUtils.isEmpty(ownerId) && ownerId.equals(MLAccount.getInstance().getUUID())) {
                bret = true;
            }
        }
        return bret;
    }
    
    /**
     * Produces an array of objects, each with a "url" field, e.g. ["a"] gives [{"url":"a"}]. A
     * null or empty list gives "".
     */
    public static String avatarListToJSONStr(List<String> avatarList) {
        String json = "";
        if (avatarList != null && avatarList.size() > 0) {
            try {
                JSONArray ja = new JSONArray();
                for (String url : avatarList) {
                    JSONObject obj = new JSONObject();
                    obj.put("url", url);
                    ja.put(obj);
                }
                json = ja.toString();
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return json;
    }

    public static String getMucMainAvatar(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getAvatarUrl();
    }

    public static int getMucAvatarSize(MucInfo mucInfo) {
        int size = 0;
        if (mucInfo != null) {
            List<String> list = mucInfo.getAvatarUrlList();
            if (list != null) {
                size = list.size();
            }
        }
        return size;
    }

    /**
     * For a null MucInfo an empty new list is returned. Otherwise the list is whatever
     * getAvatarUrlList returns.
     */
    public static List<String> getMucAvatarList(MucInfo mucInfo) {
        List<String> urls = new ArrayList<String>();
        if (mucInfo != null) {
            urls = mucInfo.getAvatarUrlList();
        }
        return urls;
    }

    public static void setMucMainAvatar(MucInfo mucInfo, String avatarUrl) {
        if (mucInfo != null) {
            mucInfo.setAvatarUrl(avatarUrl);
        }
    }

    public static void setMucAvatarListJSONStr(MucInfo mucInfo, String avatarListJsonStr) {
        if (mucInfo != null) {
            mucInfo.setAvatarListJSONStr(avatarListJsonStr);
        }
    }

    /**
     * 加个例子觉得理解比较好
     * <item>"xxxxxx.muc"</item>=> 12345
     * <item>"xxxxxx"</item>=> 12345
     * 
     * @param mucInfo
     * @param groupId
     */
    public static void setGroupId(MucInfo mucInfo, String groupId) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils setGroupId mucInfo is null");
        }
        // Long.valueOf throws NumberFormatException when the id, once its suffix is removed, is
        // not a plain number, or when it is null.
        mucInfo.setUuid(Long.valueOf(removeMucOrGroupTail(groupId)));
    }

    /**
     * Unlike most setters here, this throws instead of ignoring bad input, and an empty name is
     * rejected too.
     */
    public static void setMucName(MucInfo mucInfo, String mucName) {
        if (mucInfo == null || TextUtils.isEmpty(mucName)) {
            throw new IllegalArgumentException("MucInfoUtils setMucName mucInfo is null or mucName is null");
        }
        mucInfo.setName(mucName);
    }

    /**
     * Null or empty input is returned as is. An id that already ends with ".muc" is returned
     * untrimmed, and otherwise it is trimmed before the suffix is added, e.g. "123 " becomes
     * "123.muc".
     */
    public static String formatMucTail(String groupId) {
        String groupIdJid;
        if (TextUtils.isEmpty(groupId)) {
            groupIdJid = groupId;
        } else {
            if (groupId.endsWith(MUC_TAIL)) {
                groupIdJid = groupId;
            } else {
                groupIdJid = groupId.trim() + MUC_TAIL;
            }
        }
        return groupIdJid;
    }

    /**
     * Same rules as formatMucTail but with ".group", e.g. "123" becomes "123.group" and
     * "123.group" is unchanged.
     */
    public static String formatGroupTail(String groupId) {
        String groupIdJid;
        if (TextUtils.isEmpty(groupId)) {
            groupIdJid = groupId;
        } else {
            if (groupId.endsWith(GROUP_TAIL)) {
                groupIdJid = groupId;
            } else {
                groupIdJid = groupId.trim() + GROUP_TAIL;
            }
        }
        return groupIdJid;
    }

    public static String getMucName(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getName();
    }

    /**
     * Returns the numeric uuid as text without any suffix, and "" for null.
     */
    public static String getMucId(MucInfo mucInfo) {
        return mucInfo == null ? "" : String.valueOf(mucInfo.getUuid());
    }

    public static void setMucId(MucInfo mucInfo, String mucId) {
        if (mucInfo != null) {
            mucInfo.setUuid(Long.valueOf(removeMucOrGroupTail(mucId)));
        }
    }

    public static String getOwnerId(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getOwnerId();
    }

    public static String getOwnerName(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("OwnerName", "");
    }
    
    /**
     * Returns -1 for null. The stored value is compared against GROUP_STATUS.
     */
    public static int getMucStatus(MucInfo mucInfo) {
        return mucInfo == null ? -1 : mucInfo.getFieldAsInteger("GroupStatus");
    }

    public static boolean isMeInMuc(MucInfo mucInfo) {
        // 当前没有权限了，就是不在这个群里面了
        return mucInfo != null && getMyRole(mucInfo) != -10;
    }

    public static boolean isMucVerified(MucInfo mucInfo) {
        // 只有同事群需要通过验证
        boolean bret = false;
        // getMucCategory throws for a null MucInfo, so this method does too. Any category other
        // than COLLEAGUE counts as verified without looking at the status.
        if (getMucCategory(mucInfo) != GROUP_CATEGORY.COLLEAGUE) {
            bret = true;
        } else if (getMucStatus(mucInfo) == GROUP_STATUS.VERIFIED) {
            bret = true;
        }
        return bret;
    }

    /**
     * True only for colleague groups whose GroupType holds the exact key "validate", compared
     * without regard to case.
     */
    public static boolean isMucValidate(MucInfo mucInfo) {
        boolean bret = false;
        if (mucInfo != null && getMucCategory(mucInfo) == GROUP_CATEGORY.COLLEAGUE) {
            if (isMucTypeContainsSomeValue(mucInfo, MucInfoUtils.GROUP_VALIDATE)) {
                bret = true;
            }
        }
        return bret;
    }

    /**
     * GroupType is split on commas, and each non-empty token is trimmed and lowercased, so the
     * test is an exact token match. For example "Public, validate" matches "VALIDATE" but not
     * "valid". The value must not be null because it is trimmed.
     */
    public static boolean isMucTypeContainsSomeValue(MucInfo mucInfo, String value) {
        boolean bret = false;
        if (mucInfo != null) {
            String groupType = getMucType(mucInfo);
            if (!TextUtils.isEmpty(groupType)) {
                String[] groupTypeKeys = groupType.split(",");
                HashSet<String> keysSet = new HashSet<String>();
                for (String keyTmp : groupTypeKeys) {
                    if (!TextUtils.isEmpty(keyTmp.trim())) {
                        keysSet.add(keyTmp.trim().toLowerCase());
                    }
                }
                if (keysSet.contains(value.trim().toLowerCase())) {
                    bret = true;
                }
            }
        }
        return bret;
    }

    /**
     * Rebuilds GroupType as a set: existing tokens are trimmed and lowercased, and the new key is
     * added in lowercase. For example "Public,12,validate" plus "needCheck" keeps public, validate
     * and needcheck.
     */
    public static void addSomeKeyIntoMucType(MucInfo mucInfo, String somekey) {
        if (mucInfo != null && !TextUtils.isEmpty(somekey)) {
            String mucType = getMucType(mucInfo);
            if (TextUtils.isEmpty(mucType)) {
                mucType = somekey.trim().toLowerCase();
            } else {
                String[] groupTypeKeys = mucType.split(",");
                HashSet<String> keysSet = new HashSet<String>();
                for (String keyTmp : groupTypeKeys) {
                    // 去掉空项和纯数字项
                    if (!TextUtils.isDigitsOnly(keyTmp.trim())) {
                        keysSet.add(keyTmp.trim().toLowerCase());
                    }
                }
                keysSet.add(somekey.trim().toLowerCase());
                // The HashSet gives no fixed order, so the joined tokens may come out in a
                // different order than before.
                mucType = TextUtils.join(",", keysSet);
            }
            setMucType(mucInfo, mucType);
        }
    }

    // 角色: 4 群主, 3 管理员, 2 成员, -10 不在群里
    public static int getMyRole(MucInfo mucInfo) {
        // Starts at -10 (not in the group). The owner check comes before any privilege parsing, so
        // the owner is 4 whatever Privs says.
        int role = -10;
        String ownerId = mucInfo.getOwnerId();
        if (TextUtils.isEmpty(ownerId)) {
            role = -10;
        } else if (ownerId.equals(MLAccount.getInstance().getUUID())) {
            role = 4;
        } else {
            // Privilege codes are collected without duplicates. Privs is a comma list, and
            // MyPrivs, a JSON array, is read only when Privs is empty.
            ArrayList<Integer> myPrivisList = new ArrayList<Integer>();
            String privs = mucInfo.getFieldAsString("Privs");
            if (!TextUtils.isEmpty(privs)) {
                String[] privsArray = privs.split(",");
                for (String s : privsArray) {
                    try {
                        // A token that is not an integer, including one with spaces such as " 6",
                        // is logged and skipped.
                        int p = Integer.parseInt(s);
                        if (!myPrivisList.contains(p)) {
                            myPrivisList.add(p);
                        }
                    } catch (NumberFormatException e) {
                        MyLog.e("MucInfoUtils getMyRole : " + e);
                    }
                }
            } else {
                String myPrivsJSONArrayStr = mucInfo.getFieldAsString("MyPrivs");
                if (!TextUtils.isEmpty(myPrivsJSONArrayStr)) {
                    try {
                        JSONArray myPrivsJSONArray = new JSONArray(myPrivsJSONArrayStr);
                        if (myPrivsJSONArray != null) {
                            for (int i = 0; i < myPrivsJSONArray.length(); i++) {
                                // optInt gives 0 for an element that is not a number, so such
                                // entries add a 0 code.
                                int p = myPrivsJSONArray.optInt(i);
                                if (!myPrivisList.contains(p)) {
                                    myPrivisList.add(p);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e("MucInfoUtils getMyRole ", e);
                    }
                }
            }
            // With no privilege codes at all, the role stays -10.
            if (myPrivisList != null && myPrivisList.size() > 0) {
                // Code 1 takes priority and marks the user as not in the group. Code 6 with 11
                // gives 3. Code 6 without 11 and without 12 gives 4. Code 6 with 12 but not 11
                // leaves -10. Any other set, e.g. [2,5], gives 2.
                if (myPrivisList.contains(1)) {
                    role = -10;
                } else if (myPrivisList.contains(6)) {
                    if (myPrivisList.contains(11)) {
                        role = 3;
                    } else if (!myPrivisList.contains(12)) {
                        role = 4;
                    }
                } else {
                    role = 2;
                }
            }
        }
        return role;
    }

    public static void setMyRole(MucInfo mucInfo, int role) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils setMyRole mucInfo is null");
        }
        mucInfo.putFieldValue("Role", role);
    }

    public static void setMucMemberUpdateTime(MucInfo mucInfo, long updateMemberTimeStamp) {
        if (mucInfo == null) {
            MyLog.e("MucInfoUtils setMucMemberUpdateTime mucInfo is null");
        }
        mucInfo.setMucMemberUpdateTime(updateMemberTimeStamp);
    }

    public static long getMucMemberUpdateTime(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils getMucMemberUpdateTime mucInfo is null");
        }
        return mucInfo.getMucMemberUpdateTime();
    }

    /**
     * Throws for null. An absent LastModifyTime reads as 0.
     */
    public static long getLastModifyTime(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils getLastModifyTime mucInfo is null");
        }
        return mucInfo.getFieldAsLong("LastModifyTime", 0L);
    }

    public static String getMucPoiId(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("PoiId", "");
    }

    public static void setMucPoiId(MucInfo mucInfo, String poiId) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("PoiId", poiId);
        }
    }

    public static String getMucPoiName(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("PoiName", "");
    }

    public static void setMucPoiName(MucInfo mucInfo, String poiName) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("PoiName", poiName);
        }
    }

    public static String getMyNickName(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("Nick");
    }

    public static void setMyNickName(MucInfo mucInfo, String nickName) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("Nick", nickName);
        }
    }

    /**
     * True for role 4 or 3 as computed by getMyRole, so it depends on the Privs/MyPrivs codes when
     * the user is not the owner.
     */
    public static boolean isMeCanAdmin(MucInfo mucInfo) {
        boolean bret = false;
        if (mucInfo != null) {
            int role = getMyRole(mucInfo);
            if (role == 4 || role == 3) {
                bret = true;
            }
        }
        return bret;
    }

    public static boolean isMucNameLenLegal(String mucName) {
        boolean bret = false;
        if (!TextUtils.isEmpty(mucName)) {
            // Every character outside ASCII letters, digits, whitespace and _@+#()!* becomes "**",
            // so it counts as two units. For example "ab中" becomes "ab**" with length 4.
            String name = mucName.trim().replaceAll("[^a-zA-Z0-9_@+#()!*\\s]", "**");
            int len = name.length();
            MyLog.v("isMucNameLegal:name=" + name + ",len=" + len);
            // The resource limits are in full-width characters, so both are doubled to compare
            // against the expanded length.
            int mucMinNameLength = GlobalData.app().getResources().getInteger(R.integer.muc_min_name_length);
            int mucMaxNameLength = GlobalData.app().getResources().getInteger(R.integer.muc_max_name_length);
            if (len >= mucMinNameLength * 2
                    && len <= mucMaxNameLength * 2) {
                bret = true;
            } else {
                bret = false;
            }
        }
        return bret;
    }

    /**
     * The nickname must not be null, since matcher is called on it directly. An empty nickname
     * fails because the pattern needs one or more characters.
     */
    public static boolean isMucNickNameLegal(String nickName) {
        Pattern p = Pattern.compile(MUC_NAME_PATTEN);
        boolean bret = p.matcher(nickName).matches();
        return bret;
    }

    public static boolean isMucNameLegal(String name, int maxLength, int minLength) {
        boolean bret = false;
        if (!TextUtils.isEmpty(name)) {
            String s = name.trim();
            // Length is measured on the "**"-expanded text, as in isMucNameLenLegal, but the
            // bounds passed in are used as given, not doubled.
            String nameTmp = s.replaceAll("[^a-zA-Z0-9_@+#()!*\\s]", "**");
            int inputLength = nameTmp.length();
            if (inputLength >= minLength && inputLength <= maxLength) {
                // Character rules are checked on the trimmed original, not the expanded text. For
                // example "群A" has length 3 and passes if 3 is within bounds, while "a b" fails on
                // its inner space.
                Pattern p = Pattern.compile(MUC_NAME_EXP);
                bret = p.matcher(s).matches();
            }
        }
        return bret;
    }

    /**
     * Throws for null. An absent GroupCategory reads as -1, which matches no GROUP_CATEGORY value.
     */
    public static int getMucCategory(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("getGroupCategory mucInfo is null");
        }
        return mucInfo.getFieldAsInteger("GroupCategory", -1);
    }

    public static void setMucCategory(MucInfo mucInfo, int mucCategory) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("GroupCategory", mucCategory);
        }
    }

    public static String getMucVerifiedOrg(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString("GroupVerifiedOrg", "");
    }

    public static void setMucVerifiedOrg(MucInfo mucInfo, String org) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("GroupVerifiedOrg", org);
        }
    }

    public static String getMucVerifiedEmail(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString(
                "GroupVerifiedEmailDomain", "");
    }

    public static void setMucVerifiedEmail(MucInfo mucInfo, String email) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("GroupVerifiedEmailDomain", email);
        }
    }

    public static String getMucVerifyingEmailDomains(MucInfo mucInfo) {
        return mucInfo == null ? "" : mucInfo.getFieldAsString(
                "GroupVerifyingEmailDomains", "");
    }

    public static void setMucVerifyingEmailDomains(MucInfo mucInfo, String emailDomains) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("GroupVerifyingEmailDomains", emailDomains);
        }
    }

    public static int getAlbumPrivilege(MucInfo mucInfo) {
        return mucInfo == null ? -1 : mucInfo.getFieldAsInteger("AlbumPrivilege");
    }

    public static void setAlbumPrivilege(MucInfo mucInfo, int albumPrivilege) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("AlbumPrivilege", albumPrivilege);
        }
    }

    /**
     * Returns false for a null MucInfo or an empty GroupType.
     */
    public static boolean isNeedCheck(MucInfo mucInfo) {
        boolean bret = false;
        if (mucInfo != null) {
            String groupType = getMucType(mucInfo);
            // Substring test, unlike isMucTypeContainsSomeValue. Any type that merely contains
            // "needCheck" counts, and the test ignores case.
            if (!TextUtils.isEmpty(groupType) && groupType.toLowerCase().contains(GROUP_NEED_CHECK.toLowerCase())) {
                bret = true;
            }
        }
        return bret;
    }

    /**
     * Toggles the needCheck marker directly on the GroupType text rather than through the token
     * set used by addSomeKeyIntoMucType.
     */
    public static void switchNeedCheck(MucInfo mucInfo) {
        if (mucInfo != null) {
            String groupType = getMucType(mucInfo);
            if (isNeedCheck(mucInfo)) {
                // Removes every occurrence in any case, with the text quoted so it matches
                // literally. Separating commas are left in place, e.g. "needCheck,public" becomes
                // ",public".
                groupType = groupType.replaceAll("(?i)" + Pattern.quote(GROUP_NEED_CHECK), "");
            } else {
                // Appends the key and a comma directly to the current text without adding a
                // separator in front, e.g. "public," becomes "public,needCheck,".
                groupType = groupType + GROUP_NEED_CHECK + ",";
            }
            mucInfo.putFieldValue("GroupType", groupType);
        }
    }

    /**
     * Throws for null. An absent IsAcceptMsg reads as 0, which notifies.
     */
    public static boolean isNotifyMsg(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils isNotifyMsg mucInfo is null");
        }
        boolean notify = false;
        int isAcceptMsgValue = mucInfo.getFieldAsInteger("IsAcceptMsg", 0);
        if (isAcceptMsgValue == UNACCEPT_MSG) {
            notify = false;
        } else {
            // Only the remainder modulo 1000 decides, e.g. 1200 gives 200 (no notification) and
            // 1201 gives 201 (notify).
            int status = isAcceptMsgValue % 1000;
            if (status == ACCEPT_NOT_NOTIFY) {
                notify = false;
            } else {
                notify = true;
            }
        }
        return notify;
    }

    /**
     * Tests bit 2 of the remainder, e.g. 203 gives 203 & 2 = 2, so true, while 200 & 2 = 0, so
     * false. UNACCEPT_MSG (100) is ruled out before the bit test even though 100 also has no bit 2
     * set.
     */
    public static boolean isNotifyInSound(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils isNotifyMsg mucInfo is null");
        }
        boolean notify = false;
        int isAcceptMsgValue = mucInfo.getFieldAsInteger("IsAcceptMsg", 0);
        if (isAcceptMsgValue == UNACCEPT_MSG) {
            notify = false;
        } else {
            int status = isAcceptMsgValue % 1000;
            // A value of 0, the default when the field is absent, notifies in isNotifyMsg but has
            // neither the sound nor the vibrate bit.
            if ((status & ACCEPT_NOTIFY_WITH_SOUND) == ACCEPT_NOTIFY_WITH_SOUND) {
                notify = true;
            } else {
                notify = false;
            }
        }
        return notify;
    }

    /**
     * Same decoding as isNotifyInSound but tests bit 4, e.g. 206 has bit 4 set and 201 does not.
     */
    public static boolean isNotifyInVibrate(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils isNotifyMsg mucInfo is null");
        }
        boolean notify = false;
        int isAcceptMsgValue = mucInfo.getFieldAsInteger("IsAcceptMsg", 0);
        if (isAcceptMsgValue == UNACCEPT_MSG) {
            notify = false;
        } else {
            int status = isAcceptMsgValue % 1000;
            if ((status & ACCEPT_NOTIFY_WITH_VIBRATE) == ACCEPT_NOTIFY_WITH_VIBRATE) {
                notify = true;
            } else {
                notify = false;
            }
        }
        return notify;
    }

    public static int getAcceptMsgValue(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils getAcceptMsgValue mucInfo is null");
        }
        return mucInfo.getFieldAsInteger("IsAcceptMsg", 0);
    }

    /**
     * Every value except UNACCEPT_MSG counts as accepting, including the default 0 for a null or
     * absent field. A null MucInfo returns false.
     */
    public static boolean isAcceptMsg(MucInfo mucInfo) {
        boolean bret = false;
        if (mucInfo != null) {
            int acceptMsgValue = mucInfo.getFieldAsInteger("IsAcceptMsg", 0);
            if (acceptMsgValue == UNACCEPT_MSG) {
                bret = false;
            } else {
                bret = true;
            }
        }
        return bret;
    }

    /**
     * 设置是否接受这个群的消息以及通知方式
     * 
     * @param mucInfo
     * @param isAcceptMsg
     */
    public static void setAcceptMsg(MucInfo mucInfo, int isAcceptMsg) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils setAcceptMsg ");
        }

        // getAcceptMsgValue already throws for null, so this read runs only after the null check
        // above.
        int acceptMsgValue = getAcceptMsgValue(mucInfo);
        if (isAcceptMsg == UNACCEPT_MSG) {
            // 不接受这个群的消息
            acceptMsgValue = UNACCEPT_MSG;
        } else {
            // The thousands part of the stored value is kept and only the low three digits are
            // replaced. For example a stored 3201 and a new 206 give 3*1000 + 206 = 3206, while a
            // stored 100 gives 0*1000 + 206 = 206.
            int status = acceptMsgValue / 1000;
            acceptMsgValue = status * 1000 + isAcceptMsg % 1000;
        }
        mucInfo.putFieldValue("IsAcceptMsg", acceptMsgValue);
    }

    /**
     * Reads bit MUC_SETTING_SET_TOP of settingFlags. An absent field reads as 0, so the group is
     * not pinned.
     */
    public static boolean isMucSetTop(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils isMucSetTop mucInfo is null");
        }
        long mucSettingFlag = mucInfo.getFieldAsLong("settingFlags", 0L);
        return (mucSettingFlag & MucInfoUtils.MUC_SETTING_SET_TOP) != 0;
    }

    public static void setMucSetTop(MucInfo mucInfo, boolean setTop) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils setMucSetTop mucInfo is null");
        }
        long mucSettingFlag = mucInfo.getFieldAsLong("settingFlags", 0L);
        // Only the set-top bit changes and the other flag bits are kept, e.g. 6 becomes 7 when set
        // and 7 becomes 6 when cleared.
        if (setTop) {
            mucSettingFlag |= MucInfoUtils.MUC_SETTING_SET_TOP;
        } else {
            mucSettingFlag &= ~MucInfoUtils.MUC_SETTING_SET_TOP;
        }
        mucInfo.putFieldValue("settingFlags", mucSettingFlag);
    }

    /**
     * Any non-zero stored value counts as true. setAcceptHistoryMsg writes only 1 or 0.
     */
    public static boolean isAcceptHistoryMsg(MucInfo mucInfo) {
        if (mucInfo == null) {
            throw new IllegalArgumentException("MucInfoUtils isAcceptHistoryMsg mucInfo is null");
        }
        boolean bret = false;
        int isAccept = mucInfo.getFieldAsInteger("IsShowHistoryMsg", 0);
        if (isAccept != 0) {
            bret = true;
        }
        return bret;
    }

    public static void setAcceptHistoryMsg(MucInfo mucInfo, boolean value) {
        if (mucInfo != null) {
            mucInfo.putFieldValue("IsShowHistoryMsg", value ? 1
                    : 0);
        }
    }

    public static double getGroupLongtiude(MucInfo mucInfo) {
        return mucInfo == null ? -1 : mucInfo.getFieldAsDouble("Longitude");
    }

    public static double getMucLatitude(MucInfo mucInfo) {
        return mucInfo == null ? -1 : mucInfo.getFieldAsDouble("Latitude");
    }

    private static final int DEFAULT_ADMIN_LIMIT = 3;

    public static int getMucAdminLimit(MucInfo mucInfo) {
        // Falls back to 3 both for a null MucInfo and when GroupAdminLimit is absent.
        return mucInfo == null ? DEFAULT_ADMIN_LIMIT : mucInfo.getFieldAsInteger("GroupAdminLimit", DEFAULT_ADMIN_LIMIT);
    }

    public static String getMucAnnouce(MucInfo mucInfo) {
        return mucInfo == null ? null : mucInfo.getFieldAsString("GroupAnnounce");
    }
    
    public static void setMucAnnounce(MucInfo mucInfo, String announce) {
        if(mucInfo != null) {
            mucInfo.putFieldValue("GroupAnnounce", announce);
        }
    }

    public static final String GROUP_INVITATIONAL = "invitational";

    public static boolean isMucInvitational(MucInfo mucInfo) {
        String groupType = getMucType(mucInfo);
        // Plain substring test that is case-sensitive, unlike isMucTypeContainsSomeValue, so any
        // token that contains "invitational" also counts.
        return TextUtils.isEmpty(groupType) ? false : groupType.contains(GROUP_INVITATIONAL);
    }

    /**
     * Returns "" for a null MucInfo, for no stored GroupQuestion, for an empty array, for a
     * missing question, or for text that is not a JSON array.
     */
    public static String getQuestion(MucInfo mucInfo) {
        if(mucInfo == null) {
            return "";
        }
        String questionListJSONStr = mucInfo.getFieldAsString("GroupQuestion", "");
        if(TextUtils.isEmpty(questionListJSONStr)) {
            return "";
        }
        try {
            JSONArray questionListJSONArray = new JSONArray(questionListJSONStr);
            if(questionListJSONArray != null && questionListJSONArray.length()> 0) {
                // Only the first question object is read, and getJSONObject throws into the catch
                // below if it is not an object.
                JSONObject questionJSONObject = questionListJSONArray.getJSONObject(0);
                String question = questionJSONObject.optString("question");
                if(TextUtils.isEmpty(question)) {
                    return "";
                }
                return question;
            }
        } catch (JSONException e) {
            MyLog.e("MucInfoUtilsgetQuestion ", e);
            MyLog.e("MucInfoUtils getQuestion questionListJSONStr : "+questionListJSONStr);
        }
        return "";
    }

    public static int getNextLevelMemberCount(MucInfo mucInfo) {
        // Private groups always report 300. Others look up the limit for the next level, e.g. a
        // current limit of 300 gives level 2 and 500.
        return isPrivate(mucInfo) ? 300 : MUC_MEMBER_LIMIT_PER_LEVEL[getMucMemberCountNextLevel(mucInfo)];
    }

    public static int getMaxLevelMemberCount(MucInfo mucInfo) {
        // Non-private groups get the last entry of the level table, which is 2000.
        return isPrivate(mucInfo) ? 300 : MUC_MEMBER_LIMIT_PER_LEVEL[MUC_MEMBER_LIMIT_PER_LEVEL.length - 1];
    }

    public static int getMemberCountUpdateCondition(MucInfo mucInfo) {
        // Private groups use 199 - 19 = 180. Others take the entry at the same level index, e.g. a
        // current limit of 300 gives level 2 and 270.
        return isPrivate(mucInfo) ? PRIVATE_MUC_MEM_LIMIT - 19 : MUC_MEMBER_CONDITION_PER_LEVEL[getMucMemberCountNextLevel(mucInfo)];
    }

    /**
     * Indexed by the level from getMucMemberCountNextLevel. It must stay the same length as
     * MUC_MEMBER_CONDITION_PER_LEVEL, and both must have at least 5 entries because level reaches
     * 4.
     */
    private static final int[] MUC_MEMBER_LIMIT_PER_LEVEL = {200, 300, 500, 1000, 2000};

    private static final int[] MUC_MEMBER_CONDITION_PER_LEVEL = {150, 180, 270, 450, 900};

    /**
     * Maps the current member limit to the index of the next tier: below 200 gives 0, 200–299
     * gives 1, 300–499 gives 2, 500–999 gives 3, and 1000 or more gives 4. It throws for null
     * through getMucMemberLimit.
     */
    public static int getMucMemberCountNextLevel(MucInfo mucInfo) {
        int level = 0;
        int memberLimit = getMucMemberLimit(mucInfo);
        if (memberLimit < 200) {
            level = 0;
        } else if (memberLimit < 300) {
            level = 1;
        } else if (memberLimit < 500) {
            level = 2;
        } else if (memberLimit < 1000) {
            level = 3;
        } else {
            level = 4;
        }
        return level;
    }

    /**
     * Values compared against GroupStatus as read by getMucStatus.
     */
    public static final class GROUP_STATUS {
        public static final int VERIFYING = 0; // 待认证
        public static final int VERIFIED = 1; // 已认证
        public static final int FAILED = 2; // 认证失败
        public static final int DISMISS = 3; //删除
    }

    /**
     * Lies outside the GROUP_STATUS range and outside the -1 returned for a null MucInfo.
     */
    public static final int GROUP_STATUS_REMOVED = -100;

    /**
     * Values compared against GroupCategory, as read by getMucCategory and isPrivate.
     */
    public static final class GROUP_CATEGORY {
        public static final int PRIVATE = 0; //私密群
        public static final int CLASSMATE = 1; //同学群
        public static final int COLLEAGUE = 2; //同事群
        public static final int PUBLIC = 3;
        public static final int NEARBY = 4;
        public static final int OPEN_ROOM = 5;//开放群
    }

    /**
     * The first number of each string matches a GROUP_CATEGORY value.
     */
    public static final String PRIVATE_CATEGORY_STR = "0,0,0";
    public static final String CLASS_MATE_CATEGORY_STR = "1,0,0";
    public static final String COLLEAGUE_CATEGORY_STR = "2,0,0";
    public static final String PUBLIC_CATEGORY_STR = "3,0,0";
    public static final String NEARBY_CATEGORY_STR = "4,0,0";

    public static final String GROUP_TYPE_UNSEARCHABLE = "unsearchable";
    public static final String GROUP_TYPE_PUBLIC = "public";

    /**
     * Bit mask within settingFlags used by isMucSetTop and setMucSetTop.
     */
    public static final long MUC_SETTING_SET_TOP = 0x0000000000000001;

    /**
     * getMemberCountUpdateCondition subtracts 19 from this for private groups, which gives 180.
     */
    public static final int PRIVATE_MUC_MEM_LIMIT = 199;

    public static final String MUC_PREF_KEY_MUC_MEMBER_NEW = "muc_member_new";
    public static final String MUC_PREF_KEY_MUC_COMPOSE_NEW = "muc_compose_new";

    public static final String SETTING_PREF_KEY_PRIVACY_NEW = "setting_privacy_new";
    public static final String SETTING_PREF_KEY_ASSISTANT_NEW = "setting_assistant_new";
    public static final String ASSISTANT_PREF_KEY_HISTORY_NEW = "assistant_history_new";
    public static final String MORE_PREF_KEY_SETTING_NEW = "more_setting_new";
    public static final String PRIVACY_PREF_KEY_INVITED_NEW = "privacy_invited_new";
    public static final String MUC_PREF_KEY_MUC_SETTING_NEW = "muc_setting_new";

    public static final int GROUP_ANNOUNCE_MAX_LENGTH = 2000;
    public static final int GROUP_DESCRIPTION_MAX_LENGTH = 300;

    public static final String MUC_CARD_ACCOUNT_TO_SHARE = "muc_card_account_to_share";
    
    /**
     * Positional String.format template with eight arguments. The template adds the ".muc" suffix
     * after the fourth argument, so that argument must be the bare group id.
     */
    public static final String MESSAGE_FORMAT = "<message id=\"%1$s\" seq=\"%2$s\" "
            + "to=\"%3$s\" from=\"%4$s.muc@im.example/%5$s\" chid=\"%6$s\" type=\"%7$s\">%8$s</message>";

}
