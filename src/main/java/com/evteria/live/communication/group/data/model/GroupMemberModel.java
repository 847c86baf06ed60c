/*
 * Holds one member's data within one group and converts it between server protobuf messages, the
 * GroupMember database row and a small ext JSON that carries only the chat-ban time.
 * updateFromBaseInfo and updateFromResp apply server data field by field, loadFromGroupMember and
 * toGroupMember handle the database row, and mergeFrom fills gaps from another copy. Identity is
 * the pair of memberId and groupId.
 */
package com.evteria.live.communication.group.data.model;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.dao.GroupMember;
import com.xiaomi.channel.proto.MiliaoGroup.GetMemberInfoInGroupsResp;
import com.xiaomi.channel.proto.MiliaoGroup.GroupMemBaseInfo;
import com.xiaomi.channel.proto.MiliaoGroup.MemberInfoInGroup;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子成员对象
 */
public class GroupMemberModel {

    /**
     * groupId and memberId together form the identity used by equals and hashCode.
     */
    private long groupId;
    //成员ID
    private long memberId;

    /**
     * userType and setTopTs come only from server messages; toGroupMember does not store them, so
     * a model loaded from the database has them at 0.
     */
    private int userType;

    private long setTopTs;
    //成员权限
    private int memberRole;
    //群昵称
    private String memberNick;
    //用户昵称
    private String accountNick;
    //状态
    private int status = -1;
    //用户头像的时间戳
    private long avatarTs;
    //成员加入群的时间戳
    private long enterTs;
    //禁言时间
    private long enabledChatTime = 0;
    /**
     * Key of the only entry in ext; loadFromJson and toJson both use it, and the value is written
     * as a decimal string, e.g. 1500 becomes "1500".
     */
    private final String forbiddenTimeKey = "key_forbidden_time";

    public GroupMemberModel() {
    }

    /**
     * Depends on userType, which stays 0 unless updateFromBaseInfo has run.
     */
    public boolean isColleague() {
        return UserInfoManager.isColleague(userType);
    }

    public long getEnabledChatTime() {
        return enabledChatTime;
    }

    public void setEnabledChatTime(long enabledChatTime) {
        this.enabledChatTime = enabledChatTime;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public long getMemberId() {
        return memberId;
    }

    public void setMemberId(long memberId) {
        this.memberId = memberId;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public void setMemberRole(int memberRole) {
        this.memberRole = memberRole;
    }

    public void setMemberNick(String memberNick) {
        this.memberNick = memberNick;
    }

    public String getAccountNick() {
        return accountNick;
    }

    public void setAccountNick(String accountNick) {
        this.accountNick = accountNick;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAvatarTs() {
        return avatarTs;
    }

    public void setAvatarTs(long avatarTs) {
        this.avatarTs = avatarTs;
    }

    public boolean hasMemberNick() {
        return !TextUtils.isEmpty(memberNick);
    }

    public long getSetTopTs() {
        return setTopTs;
    }

    /**
     * Looks up the remark name on every call, then picks memberNick when it is set and differs
     * from accountNick, otherwise the remark name if there is one, otherwise accountNick. E.g.
     * memberNick "A" with accountNick "B" gives "A", while both "B" with remark "R" gives "R".
     */
    public String getDisplayName() {
        String remarkName = RemarkNameManager.getInstance().getRemarkName(this.memberId);
        if (!TextUtils.isEmpty(memberNick)) {
            if (!memberNick.equals(accountNick)) {
                return memberNick; //群成员昵称与账号昵称不等，显示群成员昵称
            } else if (!TextUtils.isEmpty(remarkName)) {
                return remarkName;
            } else {
                return accountNick;
            }
        } else if (!TextUtils.isEmpty(remarkName)) {
            return remarkName;
        } else {
            return accountNick;
        }
    }

    // 优先显示群昵称
    public String getShowNick() {
        if (!TextUtils.isEmpty(memberNick)) {
            return memberNick;
        }
        return accountNick;
    }

    public String getMemberNick() {
        return memberNick;
    }

    public long getEnterTs() {
        return enterTs;
    }

    /**
     * Copies the row's columns, then parses ext for the ban time; a malformed ext is ignored and
     * enabledChatTime keeps its earlier value. The block for the signed-in user at the end is the
     * same as in updateFromBaseInfo.
     */
    public void loadFromGroupMember(GroupMember groupMember) {
        groupId = groupMember.getGroupId();
        memberId = groupMember.getMemberId();
        memberRole = groupMember.getMemberRole();
        memberNick = groupMember.getMemberNickName();
        accountNick = groupMember.getAccountNickName();
        status = groupMember.getStatus();
        avatarTs = groupMember.getAvatarTs();
        enterTs = groupMember.getEnterTs();
        try {
            JSONObject jsonObject = new JSONObject(groupMember.getExt());
            loadFromJson(jsonObject);
        } catch (JSONException e) {
        }
        if (memberId == UserAccountManager.getInstance().getUid()) {
            if (avatarTs < UserInfoManager2.getInstance().getAnchorLevel()) {
                avatarTs = UserInfoManager2.getInstance().getAnchorLevel();
            }
            if (!TextUtils.isEmpty(UserInfoManager2.getInstance().getAvatarUrl())) {
                accountNick = UserInfoManager2.getInstance().getAvatarUrl();
            }
        }
    }

    /**
     * A null ext is a no-op. The time is read as a string defaulting to "0" and parsed as a long;
     * if parsing fails the exception is logged and enabledChatTime is left unchanged.
     */
    public void loadFromJson(JSONObject ext) {
        if (ext == null) {
            return;
        }
        try {
            enabledChatTime = Long.parseLong(ext.optString(forbiddenTimeKey, String.valueOf(0)));
        } catch (Exception e) {
            MyLog.debugWithThrowable("GroupMemberModel", e);
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(forbiddenTimeKey, String.valueOf(enabledChatTime));
        } catch (JSONException e) {
            MyLog.debugWithThrowable("GroupMemberModel", e);
        }
        return jsonObject;
    }

    /**
     * Mirrors loadFromGroupMember: the columns go across directly and enabledChatTime travels in
     * ext.
     */
    public GroupMember toGroupMember() {
        GroupMember member = new GroupMember();
        member.setGroupId(groupId);
        member.setMemberId(memberId);
        member.setMemberRole(memberRole);
        member.setMemberNickName(memberNick);
        member.setAccountNickName(accountNick);
        member.setStatus(status);
        member.setAvatarTs(avatarTs);
        member.setEnterTs(enterTs);
        JSONObject jsonObject = toJson();
        if (jsonObject != null) {
            member.setExt(jsonObject.toString());
        }
        return member;
    }

    /**
     * Applies only the fields present in i, so absent ones keep their values; i must not be null.
     * enabledChatTime is taken only when positive, so a reply with 0 never clears a stored ban
     * time, while userType and setTopTs are overwritten unconditionally.
     */
    public void updateFromBaseInfo(GroupMemBaseInfo i) {
        if (i.hasMemberId()) {
            memberId = i.getMemberId();
        }
        if (i.hasMemberNick()) {
            memberNick = i.getMemberNick();
        }
        if (i.hasAccountNick()) {
            accountNick = i.getAccountNick();
        }
        if (i.hasMemberRole()) {
            memberRole = i.getMemberRole();
        }
        if (i.hasStatus()) {
            status = i.getStatus();
        }
        if (i.hasAccountIcon()) {
            avatarTs = i.getAccountIcon();
        }
        if (i.hasJoinTime()) {
            enterTs = i.getJoinTime();
        }

        if (i.getEnabledChatTime() > 0) {
            enabledChatTime = i.getEnabledChatTime();
        }

        i.getNotifyType().intValue();
        userType = i.getUserType();

        setTopTs = i.getSetTopTs();

        if (memberId == UserAccountManager.getInstance().getUid()) {
            if (avatarTs < UserInfoManager2.getInstance().getAnchorLevel()) {
                avatarTs = UserInfoManager2.getInstance().getAnchorLevel();
            }
            if (!TextUtils.isEmpty(UserInfoManager2.getInstance().getAvatarUrl())) {
                accountNick = UserInfoManager2.getInstance().getAvatarUrl();
            }
        }
    }

    /**
     * Account nick and icon come from the top level of the reply and group-specific fields from
     * getInfos; groupId and setTopTs are overwritten whenever infos is non-null. The membership
     * flag maps to status 0 when in the group and 2 when not, and status is untouched if the flag
     * is absent.
     */
    public void updateFromResp(GetMemberInfoInGroupsResp resp) {
        if (resp.hasAccountNick()) {
            accountNick = resp.getAccountNick();
        }
        if (resp.hasAccountIcon()) {
            avatarTs = resp.getAccountIcon();
        }
        MemberInfoInGroup groups = resp.getInfos();
        if (groups != null) {
            groupId = groups.getGroupId();
            if (groups.hasMemberNick()) {
                memberNick = groups.getMemberNick();
            }
            if (groups.hasIsInGroup()) {
                if (groups.getIsInGroup()) {
                    status = 0;
                } else {
                    status = 2;
                }
            }
            setTopTs = groups.getSetTopTs();
        }
    }

    /**
     * Requires the exact same class, unlike the instanceof check in GroupInfoModel, and compares
     * memberId and groupId only.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        GroupMemberModel that = (GroupMemberModel) o;
        if (memberId != that.memberId ||
                groupId != that.groupId) {
            return false;
        }
        return true;
    }

    public boolean isOwner() {
        return getMemberRole() == 4;
    }

    public boolean isAdmin() {
        return getMemberRole() == 3;
    }

    /**
     * Folds memberId's 64 bits into an int, then mixes in groupId's low 32 bits; e.g. memberId 1
     * and groupId 2 give 31 * 1 + 2 = 33.
     */
    @Override
    public int hashCode() {
        int result = (int) (memberId ^ (memberId >>> 32));
        result = 31 * result + (int) (groupId);
        return result;
    }

    @Override
    public String toString() {
        return "GroupMemberModel{" +
                "groupId=" + groupId +
                ", memberId=" + memberId +
                ", memberRole=" + memberRole +
                ", memberNick='" + memberNick + '\'' +
                ", accountNick='" + accountNick + '\'' +
                ", status=" + status +
                ", avatarTs=" + avatarTs +
                ", enterTs=" + enterTs +
                ", enabledChatTime=" + enabledChatTime +
                '}';
    }

    public boolean isForbidden() {
        return getStatus() != 0;
    }

    /**
     * Fills fields still at their unset value (0, -1 or empty) from another, except avatarTs,
     * which takes the larger of the two, e.g. 5 and 9 give 9. memberNick, enabledChatTime,
     * userType and setTopTs are not merged, and another must not be null.
     */
    public void mergeFrom(GroupMemberModel another) {
        if (another.getGroupId() != 0 && groupId == 0) {
            groupId = another.getGroupId();
        }

        if (another.getMemberId() != 0 && memberId == 0) {
            memberId = another.getMemberId();
        }

        if (TextUtils.isEmpty(accountNick) && !TextUtils.isEmpty(another.getAccountNick())) {
            accountNick = another.getAccountNick();
        }

        if (memberRole == 0 && another.getMemberRole() != 0) {
            memberRole = another.getMemberRole();
        }

        if (status == -1 && another.getStatus() != -1) {
            status = another.getStatus();
        }

        if (another.getAvatarTs() > avatarTs) {
            avatarTs = another.getAvatarTs();
        }

        if (enterTs == 0 && another.getEnterTs() != 0) {
            enterTs = another.getEnterTs();
        }
    }
}
