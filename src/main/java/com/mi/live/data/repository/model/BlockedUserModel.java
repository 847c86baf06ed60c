/*
 * Holds one user's profile fields and three relation flags (following, pushable, bothway) as a
 * plain model. It can be filled from a Relation UserInfo message, from four basic values, or field
 * by field through the setters. The fields are public, so callers can read them directly as well
 * as through the few getters, and toString prints every field.
 */
package com.mi.live.data.repository.model;

import com.evteria.live.proto.Relation.UserInfo;

public class BlockedUserModel {

    public long userId;
    public long avatar;
    public String nickname;
    public String signature;
    public int gender;
    public boolean following;
    public boolean pushable;
    public boolean bothway;

    /**
     * Copies all eight fields from the message, mapping its isFollowing, isPushable and isBothway
     * flags onto following, pushable and bothway.
     */
    public BlockedUserModel(UserInfo userInfo) {
        this.userId = userInfo.getUserId();
        this.avatar = userInfo.getAvatar();
        this.nickname = userInfo.getNickname();
        this.signature = userInfo.getSignature();
        this.gender = userInfo.getGender();
        this.following = userInfo.getIsFollowing();
        this.pushable = userInfo.getIsPushable();
        this.bothway = userInfo.getIsBothway();
    }

    /**
     * Sets only id, avatar, nickname and signature; gender stays 0 and all three flags stay false.
     */
    public BlockedUserModel(long userId, long avatar, String nickname, String signature) {
        this.userId = userId;
        this.avatar = avatar;
        this.nickname = nickname;
        this.signature = signature;
    }

    public BlockedUserModel() {
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "UserInfoModel{" +
                "userId=" + userId +
                ", avatar=" + avatar +
                ", nickname='" + nickname + '\'' +
                ", signature='" + signature + '\'' +
                ", gender=" + gender +
                ", isFollowing=" + following +
                ", isPushable=" + pushable +
                ", isBothway=" + bothway +
                '}';
    }

    /**
     * Builds through the setters and marks the user as followed both ways: following and bothway
     * become true, pushable stays false and signature stays null.
     */
    public static BlockedUserModel create(long userId, String nickname, long avartarUrl) {
        BlockedUserModel userInfoModel = new BlockedUserModel();
        userInfoModel.setUserId(userId);
        userInfoModel.setNickname(nickname);
        userInfoModel.setAvatar(avartarUrl);
        userInfoModel.setBothway(true);
        userInfoModel.setFollowing(true);
        return userInfoModel;
    }

    public void setAvatar(long avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public void setBothway(boolean bothway) {
        this.bothway = bothway;
    }
}
