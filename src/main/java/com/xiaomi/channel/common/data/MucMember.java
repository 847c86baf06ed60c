/*
 * toJson and writeToParcel are the write sides of the String and Parcel constructors. The two
 * forms carry the same member fields except enableChatTime, which only the Parcel carries. Several
 * accessor pairs reach the same field under two names, such as getDeletedStatus and
 * getDeleteStatus, or getMemberGender and getGender, so a change through one shows through the
 * other. Membership checks compare deletedStatus with the STATUS constants, and the chat check
 * compares enableChatTime with the device clock.
 */
package com.xiaomi.channel.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group member backed by JSON and Parcel forms; memberNick and memberId are mirrored into the
 * inherited displayName and accountName.
 */
public class MucMember extends BuddyEntry implements Parcelable {
    /**
     * JSON keys shared by the String constructor and toJson; after renaming one, JSON written
     * under the old name would no longer be read.
     */
    private static final String KEY_GROUP_ID = "groupId";
    private static final String KEY_MEMBER_ID = "memberId";
    private static final String KEY_MEMBER_NICK = "memberNick";
    private static final String KEY_MEMBER_ROLE = "memberRole";
    private static final String KEY_GM_ID = "gmId";
    private static final String KEY_MEMBER_UPTODATE = "memberUptodate";
    private static final String KEY_JOIN_TIME = "joinTime";
    private static final String KEY_MEMBER_ICON = "memberIcon";
    private static final String KEY_STATUS = "status";
    private static final String KEY_MEMBER_GENDER = "memberGender";
    private static final String KEY_DELETED_STATUS = "deletedStatus";

    public static final String ROLE_ADMIN = "admin";
    public static final String ROLE_MEMBER = "member";
    public static final String ROLE_NONE = "none";
    public static final String ROLE_REFUSE = "refuse";

    /**
     * Default gender for new members and for JSON-read members when the key is absent;
     * isValidBuddy compares against it.
     */
    public static final String GENDER_MALE2 = "男";
    public static final String GENDER_FEMALE2 = "女";

    /**
     * Values stored in deletedStatus; isStatusValid accepts -1 and 1 to 4, while isMemberDeleted
     * treats any value other than 0 as not in the group.
     */
    public static final int STATUS_DELETED = -1;
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE2 = 1;
    public static final int STATUS_TWO2 = 2;
    public static final int STATUS_THREE2 = 3;
    public static final int STATUS_FOUR = 4;

    private String groupId = "";
    private String memberId = "";
    private String memberNick = "";
    /**
     * These field defaults apply to the no-argument construction and to a failed JSON parse. A
     * JSON object missing the key gives optInt's 0 instead, so gmId becomes 0 rather than -1 and
     * memberRole 0 rather than -10.
     */
    private int gmId = -1;
    private int memberRole = -10;
    private long memberUptodate = 0l;
    private long joinTime = 0L;
    private String memberIcon = "";
    private int status = 0;
    private String memberGender = GENDER_MALE2;
    private int deletedStatus = 0;
    /**
     * Not part of the JSON form; it travels only through the Parcel.
     */
    private long enableChatTime = 0L;


    public static final int DEFAULT_MEMBER_LIMIT = 1000;

    public MucMember() {
    }

    public MucMember(String in) {
        try {
            JSONObject jo = new JSONObject(in);
            if (jo != null) {
                gmId = jo.optInt(KEY_GM_ID);
                groupId = jo.optString(KEY_GROUP_ID);
                memberId = jo.optString(KEY_MEMBER_ID);
                memberNick = jo.optString(KEY_MEMBER_NICK);
                memberRole = jo.optInt(KEY_MEMBER_ROLE);
                memberUptodate = jo.optLong(KEY_MEMBER_UPTODATE);
                joinTime = jo.optLong(KEY_JOIN_TIME);
                memberIcon = jo.optString(KEY_MEMBER_ICON);
                status = jo.optInt(KEY_STATUS, 0);
                memberGender = jo.optString(KEY_MEMBER_GENDER, GENDER_MALE2);
                // A missing key gives STATUS_TWO2, not the field's 0, so such a member counts as
                // deleted by isMemberDeleted and as valid by isStatusValid.
                deletedStatus = jo.optInt(KEY_DELETED_STATUS, STATUS_TWO2);

                // Runs only after a successful parse; on a JSONException the names are not
                // mirrored and the fields keep their defaults.
                syncNames();
            }
        } catch (JSONException e) {
            MyLog.error(e);
        }
    }

    private void syncNames() {
        displayName = memberNick;
        accountName = memberId;
    }

    /**
     * Reads in writeToParcel's order.
     */
    public MucMember(Parcel in) {
        groupId = in.readString();
        memberId = in.readString();
        memberNick = in.readString();
        gmId = in.readInt();
        memberRole = in.readInt();
        memberUptodate = in.readLong();
        joinTime = in.readLong();
        memberIcon = in.readString();
        status = in.readInt();
        deletedStatus = in.readInt();
        memberGender = in.readString();
        enableChatTime = in.readLong();
        // The Parcel carries only this class's fields, so the two inherited names are rebuilt here
        // rather than read.
        syncNames();
    }

    public String toJson() {
        String res = "";
        try {
            JSONObject jo = new JSONObject();
            jo.put(KEY_GROUP_ID, groupId);
            jo.put(KEY_MEMBER_ID, memberId);
            jo.put(KEY_MEMBER_NICK, memberNick);
            jo.put(KEY_MEMBER_ROLE, memberRole);
            jo.put(KEY_GM_ID, gmId);
            jo.put(KEY_MEMBER_UPTODATE, memberUptodate);
            jo.put(KEY_JOIN_TIME, joinTime);
            jo.put(KEY_MEMBER_ICON, memberIcon);
            jo.put(KEY_STATUS, status);
            jo.put(KEY_MEMBER_GENDER, memberGender);
            jo.put(KEY_DELETED_STATUS, deletedStatus);
            // If a put fails, the caller gets an empty string rather than partial JSON.
            res = jo.toString();
        } catch (Exception e) {
            MyLog.error(e);
        }
        return res;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(memberId);
        dest.writeString(memberNick);
        dest.writeInt(gmId);
        dest.writeInt(memberRole);
        dest.writeLong(memberUptodate);
        dest.writeLong(joinTime);
        dest.writeString(memberIcon);
        dest.writeInt(status);
        dest.writeInt(deletedStatus);
        dest.writeString(memberGender);
        dest.writeLong(enableChatTime);
    }

    public String getGroupJid() {
        // Both this and getGroupAccount reduce groupId to its node name through JIDUtils.
        return JIDUtils.getNodeName(groupId);
    }

    public String getGroupAccount() {
        return JIDUtils.getNodeName(groupId);
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public int getGmId() {
        return gmId;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public long getMemberUptodate() {
        return memberUptodate;
    }

    public long getJoinTime() {
        return joinTime;
    }

    public String getMemberPhotoName() {
        return PhotoNameUtil.getPhotoName(memberIcon);
    }

    @Deprecated
    public int getStatus() {
        return status;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public int getDeletedStatus() {
        return deletedStatus;
    }

    public boolean isStatusValid() {

        // Worked values: -1, 1, 2, 3 and 4 pass; 0, the in-group value, and anything below -1 or
        // above 4 fail.
        return deletedStatus == STATUS_DELETED || (deletedStatus >= STATUS_ONE2
                && deletedStatus <= STATUS_FOUR);
    }

    public boolean isDeleted() {
        return deletedStatus == STATUS_DELETED;
    }

    public void setMemberUptodate(long memberUptodate) {
        this.memberUptodate = memberUptodate;
    }

    public void setJoinTime(long joinTime) {
        this.joinTime = joinTime;
    }

    public void setGmId(int gmId) {
        this.gmId = gmId;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public static final Creator<MucMember> CREATOR = new Creator<MucMember>() {

        @Override
        public MucMember createFromParcel(Parcel in) {
            return new MucMember(in);
        }

        @Override
        public MucMember[] newArray(int size) {
            return new MucMember[size];
        }
    };

    /**
     * Equality uses memberId only. A non-MucMember argument returns false. hashCode is
     * not overridden alongside.
     */
    @Override
    public boolean equals(Object o) {
        MucMember target = o instanceof MucMember ? (MucMember) o : null;
        if (target != null) {
            return memberId.equals(target.getMemberId());
        } else {
            return false;
        }
    }

    public void setDeletedStatus(int deletedStatus) {
        this.deletedStatus = deletedStatus;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
        // Keeps accountName in step, as syncNames does on construction; setGroupId and the other
        // setters touch only their own field.
        this.accountName = this.memberId;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
        // Keeps displayName in step with the nickname.
        this.displayName = this.memberNick;
    }

    public void setMemberIcon(String memberIcon) {
        this.memberIcon = memberIcon;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public boolean isValidBuddy() {
        return GENDER_MALE2.equals(memberGender);
    }

    /** The group id as stored (the members table's muc id). */
    public String getGroupId() {
        return groupId;
    }

    /** The member's icon url (memberIcon). */
    public String getAvatarUrl() {
        return memberIcon;
    }

    public void setAvatarUrl(String avatarUrl) {
        // Writes memberIcon, the same field that setMemberIcon sets and getMemberPhotoName reads.
        this.memberIcon = avatarUrl;
    }

    /** Same as {@link #getDeletedStatus()}, under the members table's name. */
    public int getDeleteStatus() {
        return deletedStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        // Same field as setDeletedStatus.
        this.deletedStatus = deleteStatus;
    }

    /** Same as {@link #getMemberGender()}. */
    public String getGender() {
        return memberGender;
    }

    public void setGender(String gender) {
        this.memberGender = gender;
    }

    /** Time until which the member may not speak (the members table's enable-chat time). */
    public long getEnableChatTime() {
        return enableChatTime;
    }

    /**
     * Chat is enabled when the enable-chat time is 0 or already past; a future time keeps the member
     * muted until the device clock passes it (same rule as pojo.MucMember#isEnableChat).
     */
    public boolean isEnableChat() {
        return enableChatTime <= System.currentTimeMillis();
    }

    public void setEnableChatTime(long enableChatTime) {
        // A value of 0 or any past time allows chat at once.
        this.enableChatTime = enableChatTime;
    }
    /** True unless the member is in the group (status 0): quit, kicked, group gone or removed. */
    public boolean isMemberDeleted() {
        return deletedStatus != STATUS_ZERO;
    }

    /** The group id in the form the member cache keys groups by ({@link JIDUtils#formatMucAccount}). */
    public String getGroupIdMucFormat() {
        return JIDUtils.formatMucAccount(groupId);
    }
}
