package com.evteria.live.dao;

import com.evteria.live.proto.Relation.UserInfo;

/**
 * Entity mapped to table "RELATION".
 * A user the signed-in user follows or is followed by; isBothway marks a friend.
 */
public class UserRelation {

    private Long userId;
    private Long avatar;
    private String nickname;
    private String signature;
    private Integer gender;
    private Integer certificationType;
    private Integer level;
    private Integer liveTicketNum;
    private Integer relationType;
    private Boolean isFollowing;
    private Boolean isBothway;

    public UserRelation() {
    }

    public UserRelation(Long userId) {
        this.userId = userId;
    }

    // KEEP METHODS - a relation as the relation list of the server sends it
    public UserRelation(UserInfo userInfo) {
        this.userId = userInfo.getUserId();
        this.avatar = userInfo.getAvatar();
        this.nickname = userInfo.getNickname();
        this.signature = userInfo.getSignature();
        this.gender = userInfo.getGender();
        this.certificationType = userInfo.getCertificationType();
        this.level = userInfo.getLevel();
        this.isFollowing = userInfo.getIsFollowing();
        this.isBothway = userInfo.getIsBothway();
    }
    // KEEP METHODS END

    public UserRelation(Long userId, Long avatar, String nickname, String signature, Integer gender, Integer certificationType, Integer level, Integer liveTicketNum, Integer relationType, Boolean isFollowing, Boolean isBothway) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.signature = signature;
        this.gender = gender;
        this.certificationType = certificationType;
        this.level = level;
        this.liveTicketNum = liveTicketNum;
        this.relationType = relationType;
        this.isFollowing = isFollowing;
        this.isBothway = isBothway;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getAvatar() {
        return avatar;
    }

    public void setAvatar(Long avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getCertificationType() {
        return certificationType;
    }

    public void setCertificationType(Integer certificationType) {
        this.certificationType = certificationType;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Integer getLiveTicketNum() {
        return liveTicketNum;
    }

    public void setLiveTicketNum(Integer liveTicketNum) {
        this.liveTicketNum = liveTicketNum;
    }

    public Integer getRelationType() {
        return relationType;
    }

    public void setRelationType(Integer relationType) {
        this.relationType = relationType;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public Boolean getIsBothway() {
        return isBothway;
    }

    public void setIsBothway(Boolean isBothway) {
        this.isBothway = isBothway;
    }

}
