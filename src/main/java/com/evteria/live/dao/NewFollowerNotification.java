package com.evteria.live.dao;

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

    public NewFollowerNotification() {
    }

    public NewFollowerNotification(Long id) {
        this.id = id;
    }

    public NewFollowerNotification(Long id, String serverId, Long localUserId, Long targetId, Long followerId, String followerNickname, String followerAvatar, Long timestamp, Boolean followEach, Boolean focused, Boolean read, Integer followerGender, String followerBirthday, Integer versionType, Long fromUserId, String fromUserNick, Long fromUserAvatar, Integer sourceId, String message, Integer type, String dealResult, Integer statusCode, Long expireTs) {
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

}
