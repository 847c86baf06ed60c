package com.evteria.live.dao;

import com.base.log.MyLog;
import com.evteria.live.proto.Notification.ChatExt;
import com.evteria.live.proto.Notification.FollowNotification;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.mi.live.data.account.UserAccountManager;

import java.io.IOException;

/**
 * Entity mapped to table "NEW_FOLLOWER_NOTIFICATION".
 */
public class NewFollowerNotification {

    private Long id;
    private String serverId;
    private Long localUserId;
    private Long targetId;
    private Long followerId;
    private String followerNickname;
    private String followerAvatar;
    private Long timestamp;
    private Boolean followEach;
    private Boolean focused;
    private Boolean read;
    private Integer followerGender;
    private String followerBirthday;
    private Integer versionType;
    private Long fromUserId;
    private String fromUserNick;
    private Long fromUserAvatar;
    private Integer sourceId;
    private String message;
    private Integer type;
    private String dealResult;
    private Integer statusCode;
    private Long expireTs;
    private Integer subType;

    /** Where the item came from in memory (2: the server's list); not stored. */
    private transient int source;
    private transient String replyTo;
    private transient Integer rank;

    public NewFollowerNotification() {
    }

    public NewFollowerNotification(Long id) {
        this.id = id;
    }

    public NewFollowerNotification(Long id, String serverId, Long localUserId, Long targetId, Long followerId, String followerNickname, String followerAvatar, Long timestamp, Boolean followEach, Boolean focused, Boolean read, Integer followerGender, String followerBirthday, Integer versionType, Long fromUserId, String fromUserNick, Long fromUserAvatar, Integer sourceId, String message, Integer type, String dealResult, Integer statusCode, Long expireTs, Integer subType) {
        this.id = id;
        this.serverId = serverId;
        this.localUserId = localUserId;
        this.targetId = targetId;
        this.followerId = followerId;
        this.followerNickname = followerNickname;
        this.followerAvatar = followerAvatar;
        this.timestamp = timestamp;
        this.followEach = followEach;
        this.focused = focused;
        this.read = read;
        this.followerGender = followerGender;
        this.followerBirthday = followerBirthday;
        this.versionType = versionType;
        this.fromUserId = fromUserId;
        this.fromUserNick = fromUserNick;
        this.fromUserAvatar = fromUserAvatar;
        this.sourceId = sourceId;
        this.message = message;
        this.type = type;
        this.dealResult = dealResult;
        this.statusCode = statusCode;
        this.expireTs = expireTs;
        this.subType = subType;
    }

    /**
     * Builds the current account's row from a friend notification: its content holds a
     * FollowNotification whose ext is a ChatExt with the sub type, source and expiry. Unreadable
     * content leaves only the id, owner and time set.
     */
    public NewFollowerNotification(MiliaoNotification notification) {
        this.serverId = notification.getId();
        this.localUserId = UserAccountManager.getInstance().getUserId();
        this.timestamp = notification.getTs();
        try {
            FollowNotification follow = FollowNotification.parseFrom(notification.getContent().toByteArray());
            this.targetId = follow.getTargeterId();
            this.followerId = follow.getFollowerId();
            this.fromUserId = follow.getFollowerId();
            this.followerNickname = follow.getFollowerNick();
            this.fromUserNick = follow.getFollowerNick();
            this.followerAvatar = follow.getFollowerAvatar();
            this.followEach = follow.getFollowEach();
            this.followerGender = follow.getFollowerGender();
            this.followerBirthday = follow.getFollowerBirthday();
            this.message = follow.getFollowerMsg();
            ChatExt ext = ChatExt.parseFrom(follow.getExt().toByteArray());
            this.subType = ext.getType();
            this.sourceId = ext.getSourceId();
            this.expireTs = ext.getExpireTime();
            if (ext.getFrom() != null) {
                this.fromUserAvatar = ext.getFrom().getAvatar();
            }
        } catch (IOException e) {
            MyLog.e("NewFollowerNotification", "unreadable notification " + notification.getId(), e);
        }
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public Long getLocalUserId() {
        return localUserId;
    }

    public void setLocalUserId(Long localUserId) {
        this.localUserId = localUserId;
    }

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    public Long getFollowerId() {
        return followerId;
    }

    public void setFollowerId(Long followerId) {
        this.followerId = followerId;
    }

    public String getFollowerNickname() {
        return followerNickname;
    }

    public void setFollowerNickname(String followerNickname) {
        this.followerNickname = followerNickname;
    }

    public String getFollowerAvatar() {
        return followerAvatar;
    }

    public void setFollowerAvatar(String followerAvatar) {
        this.followerAvatar = followerAvatar;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getFollowEach() {
        return followEach;
    }

    public void setFollowEach(Boolean followEach) {
        this.followEach = followEach;
    }

    public Boolean getFocused() {
        return focused;
    }

    public void setFocused(Boolean focused) {
        this.focused = focused;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Integer getFollowerGender() {
        return followerGender;
    }

    public void setFollowerGender(Integer followerGender) {
        this.followerGender = followerGender;
    }

    public String getFollowerBirthday() {
        return followerBirthday;
    }

    public void setFollowerBirthday(String followerBirthday) {
        this.followerBirthday = followerBirthday;
    }

    public Integer getVersionType() {
        return versionType;
    }

    public void setVersionType(Integer versionType) {
        this.versionType = versionType;
    }

    public Long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(Long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserNick() {
        return fromUserNick;
    }

    public void setFromUserNick(String fromUserNick) {
        this.fromUserNick = fromUserNick;
    }

    public Long getFromUserAvatar() {
        return fromUserAvatar;
    }

    public void setFromUserAvatar(Long fromUserAvatar) {
        this.fromUserAvatar = fromUserAvatar;
    }

    public Integer getSourceId() {
        return sourceId;
    }

    public void setSourceId(Integer sourceId) {
        this.sourceId = sourceId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public Long getExpireTs() {
        return expireTs;
    }

    public void setExpireTs(Long expireTs) {
        this.expireTs = expireTs;
    }

    public Integer getSubType() {
        return subType == null ? 0 : subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public Integer getNotifyType() {
        return getSubType();
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    // The names below are the ones the friend-request screens use for the columns above.

    public Long getRecordId() {
        return id;
    }

    public String getNotifyId() {
        return serverId;
    }

    public void setNotifyId(String notifyId) {
        this.serverId = notifyId;
    }

    public void setKey(String key) {
        this.serverId = key;
    }

    public void setServerId(Long serverId) {
        this.serverId = String.valueOf(serverId);
    }

    public void setSelfId(Long selfId) {
        this.localUserId = selfId;
    }

    public Long getTargeterId() {
        return targetId;
    }

    public void setTargeterId(Long targeterId) {
        this.targetId = targeterId;
    }

    public Long getUserId() {
        return fromUserId;
    }

    public void setUserId(Long userId) {
        this.fromUserId = userId;
    }

    public void setSenderId(Long senderId) {
        this.fromUserId = senderId;
    }

    public String getNickname() {
        return fromUserNick;
    }

    public void setNickname(String nickname) {
        this.fromUserNick = nickname;
    }

    public void setNick(String nick) {
        this.fromUserNick = nick;
    }

    public Long getAvatar() {
        return fromUserAvatar;
    }

    public Long getAvatarTimestamp() {
        return fromUserAvatar == null ? 0 : fromUserAvatar;
    }

    public void setAvatar(Long avatar) {
        this.fromUserAvatar = avatar;
    }

    public String getContent() {
        return message;
    }

    public void setContent(String content) {
        this.message = content;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public int getVersion() {
        return versionType == null ? 0 : versionType;
    }

    public boolean hasSourceFrom() {
        return sourceId != null;
    }

    public Integer getSourceFrom() {
        return sourceId;
    }

    public String getExtraInfo() {
        return dealResult;
    }

    public void setExtraInfo(String extraInfo) {
        this.dealResult = extraInfo;
    }

    public void setRemark(String remark) {
        this.dealResult = remark;
    }

    public boolean hasStatus() {
        return statusCode != null;
    }

    public Integer getStatus() {
        return statusCode;
    }

    public void setStatus(Integer status) {
        this.statusCode = status;
    }

    public Integer getActionType() {
        return statusCode;
    }

    public void setActionType(Integer actionType) {
        this.statusCode = actionType;
    }

    public void setDealStatus(Integer dealStatus) {
        this.statusCode = dealStatus;
    }

    public Long getExpireTime() {
        return expireTs == null ? 0 : expireTs;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTs = expireTime;
    }

    /** Only a request still waiting (sent: 1, received: 4) can run out. */
    public boolean isExpirable() {
        return statusCode != null && (statusCode == 1 || statusCode == 4);
    }

}
