/*
 * Represents one group-chat member as a Buddy subtype, built or refreshed from a Cursor row, from
 * ContentValues or from two server JSON shapes (a compact incremental one and a full one), and
 * written back as ContentValues. The JSON and ContentValues updaters overwrite fields in place, so
 * one instance can be refreshed repeatedly. Member id, buddy type and group id together define
 * identity in equals and hashCode, and the id and name also feed the search index entries. Display
 * name and chat permission are computed on demand from the user cache and the current clock.
 */
package com.xiaomi.channel.pojo;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.ContentValuesable;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.search.BuddySearchIndex;
import com.xiaomi.channel.search.BuddySearchIndexItemable;
import com.xiaomi.channel.search.SearchIndexItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MucMember extends Buddy implements ContentValuesable, BuddySearchIndexItemable {

    public static final String MEMBER = "member";
    public static final String ADMIN = "admin";
    public static final String REFUSE = "refuse";
    public static final String NONE = "none";

    public static final String GENDER_MALE = "男";
    public static final String GENDER_FEMALE = "女";

    /**
     * Numeric values for mMemberRole; FORBIDDEN is negative, so it sorts below every other role
     * value listed here.
     */
    public static final class ROLE {
        public static final int UNKNOWN = 0;
        public static final int FORBIDDEN = -10;
        public static final int MEMBER = 2;
        public static final int ADMIN = 3;
        public static final int CREATOR = 4;
    }

    public static final class PRIVILEGE {
        public static final int UN_MEMBER_CAN_JOIN = 1;
        public static final int EDIT_GROUP_MEMBER = 6;
        public static final int EDIT_GROUP_NAME_DESCRIPTION = 7;
        public static final int EXIT_ADMIN = 11;
        public static final int EXIT_GROUP = 12;
    }

    /**
     * Values for mDeleteStatus; isMemberDeleted treats only IN_GROUP (0) as still a member, so
     * every other value, including the negative DELETE_BY_SYSTEM, reads as deleted.
     */
    public static final class DELETE_STATUS {
        public static final int DELETE_BY_SYSTEM = -1;

        public static final int IN_GROUP = 0;
        public static final int QUIT_BY_HIMSELF = 1;
        public static final int KICK_BY_ADMIN = 2;
        public static final int DESTROY_GROUP = 3;
        public static final int KICK_BY_SYSTEM = 4;
    }

    private static final String TAG = "MucMember";

    /**
     * Stays -1 until a full server update, a database row or ContentValues supplies a group-member
     * id; the incremental JSON never sets it.
     */
    private int mGmId = -1;

    private long mGroupId;

    private int mMemberRole = 0;

    private long mMemberLastUpdateTimestamp = 0;

    private long mJoinTimestamp = 0;

    private int mStatus = 0;

    /**
     * Starts equal to GENDER_MALE, the same fallback the full JSON parser uses when memberGender
     * is absent.
     */
    private String mMemberGender = "男";

    private int mDeleteStatus = DELETE_STATUS.IN_GROUP;;
    
    /**
     * Compared with System.currentTimeMillis in isEnableChat; the default 0 lets the member chat
     * at once.
     */
    private long mEnableChatTimestamp = 0;
    
    private String mExtraInfo = "";

    /**
     * Sets buddyType to 3, the value the full JSON parser also writes, and marks the object as not
     * a cache entry.
     */
    public MucMember() {
        super();
        isForCache = false;
        buddyType = 3;
    }

    /**
     * Reads by fixed column index, so the query's projection must place these fields at indexes 2
     * through 14 in exactly this order; indexes 0 and 1 are not read.
     */
    public MucMember(Cursor cursor) {
        this();
        buddyType = 3;
        uuid = cursor.getLong(2);
        name = cursor.getString(3);
        avatarUrl = cursor.getString(4);
        mGroupId = cursor.getLong(5);
        mGmId = cursor.getInt(6);
        mMemberRole = cursor.getInt(7);
        mMemberLastUpdateTimestamp = cursor.getLong(8);
        mJoinTimestamp = cursor.getLong(9);
        mStatus = cursor.getInt(10);
        mMemberGender = cursor.getString(11);
        mDeleteStatus = cursor.getInt(12);
        mEnableChatTimestamp = cursor.getLong(13);
        mExtraInfo = cursor.getString(14);
    }

    /**
     * 该数据结构用于increasement api
     */
    public void updateByServerJSONFromIncreasement(String json) {
        // Null or empty input is ignored, and malformed JSON is only logged, so every field keeps
        // its previous value.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                updateByServerJSONFromIncreasement(jsonObject);
            } catch (JSONException e) {
                MyLog.e(TAG + " updateByServerJSON : ", e);
            }
        }
    }

    /**
     * 该数据结构用于increasement api
     */
    public void updateByServerJSONFromIncreasement(JSONObject json) {
        // Every key is read with an opt getter, so a missing key does not keep the old value but
        // overwrites it with 0 or an empty string; for example, an update without "s" sets
        // mDeleteStatus to 0, which is IN_GROUP. mGmId, mStatus, gender and extra info are left
        // untouched.
        if (json != null) {
            mJoinTimestamp = json.optLong("jt");
            mDeleteStatus = json.optInt("s");
            name = json.optString("nick");
            mMemberLastUpdateTimestamp = json.optLong("mut");//update_time
            mMemberRole = json.optInt("r");
            mGroupId = json.optLong("gid");
            uuid = json.optLong("mid");
            avatarUrl = json.optString("i");
            mEnableChatTimestamp = json.optLong("ect");
        }
    }

    public void updateByServerJSONFromTotal(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                updateByServerJSONFromTotal(jsonObject);
            } catch (JSONException | NumberFormatException e) {
                MyLog.e(TAG + " updateByServerJSON : ", e);
            }
        }
    }

    public void updateByServerJSONFromTotal(JSONObject json) {
        if (json != null) {
            // Fields are assigned in order, so a failed parse of groupId leaves mGmId already
            // overwritten, and a failed parse of memberId leaves mGmId and mGroupId updated while
            // all later fields keep their old values.
            buddyType = 3;
            mGmId = json.optInt("gmId");
            // Long.valueOf throws NumberFormatException, not JSONException, when "groupId" is
            // missing or not numeric. A missing key gives "", so the exception escapes this
            // overload; the string overload catches and logs it.
            mGroupId = Long.valueOf(json.optString("groupId"));
            uuid = Long.valueOf(json.optString("memberId"));
            name = json.optString("memberNick");
            mMemberRole = json.optInt("memberRole");
            mMemberLastUpdateTimestamp = json.optLong("memberUptodate");
            mJoinTimestamp = json.optLong("joinTime");
            avatarUrl = json.optString("memberIcon");
            mStatus = json.optInt("status");
            mMemberGender = json.optString("memberGender", GENDER_MALE);
            // A missing deletedStatus becomes 2, KICK_BY_ADMIN, whereas in the incremental parser
            // a missing status becomes 0, IN_GROUP.
            mDeleteStatus = json.optInt("deletedStatus", 2);
            mEnableChatTimestamp = json.optLong("enabledChatTime");
    		// The full JSON carries no extra info, so any previously stored value is reset to
    		// empty.
    		mExtraInfo = "";
        }
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("buddyType", buddyType);
        contentValues.put("memberId", uuid);
        contentValues.put("memberName", name);
        contentValues.put("memberavatar", avatarUrl);
        contentValues.put("groupid", mGroupId);
        contentValues.put("gmid", mGmId);
        contentValues.put("memberrole", mMemberRole);
        contentValues.put("memberlastupdate", mMemberLastUpdateTimestamp);
        contentValues.put("jointime", mJoinTimestamp);
        contentValues.put("memberstatus", mStatus);
        contentValues.put("membergender", mMemberGender);
        contentValues.put("deletestatus", mDeleteStatus);
        contentValues.put("enablechattime", mEnableChatTimestamp);
        contentValues.put("extrainfo", mExtraInfo);
        return contentValues;
    }

    @Override
    public void updateByContentValues(ContentValues cv) {
        // Only keys present in cv are applied, so a partial ContentValues changes just those
        // fields, and a null cv changes nothing.
        if (cv != null) {
            if (cv.containsKey("buddyType")) {
                buddyType = cv.getAsInteger("buddyType");
            }
            if (cv.containsKey("memberId")) {
                uuid = cv.getAsLong("memberId");
            }
            if (cv.containsKey("memberName")) {
                name = cv.getAsString("memberName");
            }
            if (cv.containsKey("memberavatar")) {
                avatarUrl = cv.getAsString("memberavatar");
            }
            if (cv.containsKey("groupid")) {
                mGroupId = cv.getAsLong("groupid");
            }
            if (cv.containsKey("gmid")) {
                mGmId = cv.getAsInteger("gmid");
            }
            if (cv.containsKey("memberrole")) {
                mMemberRole = cv.getAsInteger("memberrole");
            }
            if (cv.containsKey("memberlastupdate")) {
                mMemberLastUpdateTimestamp = cv.getAsLong("memberlastupdate");
            }
            if (cv.containsKey("jointime")) {
                mJoinTimestamp = cv.getAsLong("jointime");
            }
            if (cv.containsKey("memberstatus")) {
                mStatus = cv.getAsInteger("memberstatus");
            }
            if (cv.containsKey("membergender")) {
                mMemberGender = cv.getAsString("membergender");
            }
            if (cv.containsKey("deletestatus")) {
                mDeleteStatus = cv.getAsInteger("deletestatus");
            }
            if (cv.containsKey("enablechattime")) {
                mEnableChatTimestamp = cv.getAsLong("enablechattime");
            }
            if (cv.containsKey("extrainfo")) {
                mExtraInfo = cv.getAsString("extrainfo");
            }
        }
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append("groupId == " + mGroupId);
        sb.append(" memberId == " + uuid);
        sb.append(" avatar == " + avatarUrl);
        sb.append(" role == " + mMemberRole);
        sb.append(" name == " + name);
        sb.append(" deletedStatus " + mDeleteStatus);
        sb.append("]");
        return sb.toString();
    }

    public String getMemberGender() {
        return mMemberGender;
    }

    public int getMemberRole() {
        return mMemberRole;
    }

    public void setMemberRole(int memberRole) {
		mMemberRole = memberRole;
	}

    public long getGroupId() {
		return mGroupId;
	}

    public void setGroupId(long id) {
		mGroupId = id;
	}

    public String getMemberNick() {
        return name;
    }
    
    public long getJoinTimestamp() {
        return mJoinTimestamp;
    }
    
    public boolean isMemberDeleted() {
        return mDeleteStatus != DELETE_STATUS.IN_GROUP;
    }

    @Override
    public String getDisplayName() {
        String displayName = "";
        Buddy buddy = UserBuddyCache.getInstance().getBuddyOnlyInCache(uuid);
        if (buddy != null) {
            // The cached entry is cast to UserBuddyForCache to reach its comments.
            UserBuddyForCache userBuddy = (UserBuddyForCache) buddy;
            if (!TextUtils.isEmpty(userBuddy.getComments())) {
                displayName = userBuddy.getComments();
            } else {
                displayName = buddy.getName();
            }
        } else {
            if (!TextUtils.isEmpty(getMemberNick())) {
                displayName = getMemberNick();
            } else {
                displayName = name;
            }
        }
        return displayName;
    }

    public boolean isMale() {
        return GENDER_MALE.equals(mMemberGender);
    }

    public long getMemberId() {
        return uuid;
    }

    /**
     * Chat is allowed once the enable timestamp is at or before now: 0 always allows it, while a
     * value 60000 ms in the future blocks chat for the next minute.
     */
    public boolean isEnableChat() {
        long currentTimestamp = System.currentTimeMillis();
        return mEnableChatTimestamp <= currentTimestamp;
    }

	public void setmMemberLastUpdateTimestamp(long mMemberLastUpdateTimestamp) {
		this.mMemberLastUpdateTimestamp = mMemberLastUpdateTimestamp;
	}

	public void setmJoinTimestamp(long mJoinTimestamp) {
		this.mJoinTimestamp = mJoinTimestamp;
	}

	public void setmStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	public void setmMemberGender(String mMemberGender) {
		this.mMemberGender = mMemberGender;
	}

	public void setmDeleteStatus(int mDeleteStatus) {
		this.mDeleteStatus = mDeleteStatus;
	}

	public void setmEnableChatTimestamp(long mEnableChatTimestamp) {
		this.mEnableChatTimestamp = mEnableChatTimestamp;
	}

	@Override
	public List<BuddySearchIndex> getBuddySearchIndexList() {
		// Builds at most two entries: one from the decimal digits of uuid when it is positive, one
		// from the name when it is non-empty; a member with neither yields an empty list.
		List<BuddySearchIndex> buddySearchIndexList = new ArrayList<BuddySearchIndex>();
		if (uuid > 0) {
			// search by uuid
			BuddySearchIndex itemUUID = new BuddySearchIndex(uuid, buddyType, mGroupId, 1);
			// The id only gets contiguous substrings, so a search for "234" matches uuid 12345.
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(String.valueOf(uuid), itemUUID);
			buddySearchIndexList.add(itemUUID);
		}
		if (!TextUtils.isEmpty(name)) {
			// search by name
			BuddySearchIndex itemName = new BuddySearchIndex(uuid, buddyType, mGroupId, 2);
			SearchIndexItem.generateSearchKeys(name, itemName);
			SearchIndexItem.generateAllAdjacentSubStringForSearchKeys(name, itemName);
			buddySearchIndexList.add(itemName);
		}
		return buddySearchIndexList;
	}

	@Override
	public boolean equals(Object o) {
		// Compares exact classes rather than using instanceof, so a MucMember never equals an
		// instance of a subclass or of another Buddy type.
		if(o == null || this.getClass() != o.getClass()){
			return false;
		}
		if(this == o){
			return true;
		}
		MucMember member = (MucMember)o;
		// Identity is member, buddy type and group together, so the same user in two groups gives
		// two unequal objects; these are the same three fields hashCode mixes.
		if(this.uuid == member.uuid
				&& this.buddyType == member.buddyType
				&& this.mGroupId == member.mGroupId){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Applies the 17/31 pattern over the three equals fields, folding each value's high 32
		// bits into its low bits before truncating to int.
		int ret = 17;
		long temp = uuid >>> 32;
		ret = 31 * ret + (int)(uuid ^ temp);
		temp = buddyType >>> 32;
		ret = 31 * ret + (int)(buddyType ^ temp);
		temp = mGroupId >>> 32;
		ret = 31 * ret + (int)(mGroupId ^ temp);
		return ret;
	}

}
