package com.evteria.live.dao;

import java.io.Serializable;

/**
 * Entity mapped to table "LOADING_BANNER".
 * A start-screen banner: nick is the image url, avatar the link it opens, gender and level the
 * first and last second it may show, timestamp when it last showed and extra the local image file.
 */
public class UserCardInfo implements Serializable {

    private Long userId;
    private String nick;
    private String avatar;
    private Integer gender;
    private Integer level;
    private Long timestamp;
    private String extra;

    public UserCardInfo() {
    }

    public UserCardInfo(Long userId) {
        this.userId = userId;
    }

    public UserCardInfo(Long userId, String nick, String avatar, Integer gender, Integer level, Long timestamp, String extra) {
        this.userId = userId;
        this.nick = nick;
        this.avatar = avatar;
        this.gender = gender;
        this.level = level;
        this.timestamp = timestamp;
        this.extra = extra;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

}
