package com.evteria.live.dao;

/**
 * Entity mapped to table "REMARK_NAME".
 * The remark name the user gave to another user.
 */
public class UserName {

    private Long userId;
    private String nickname;

    public UserName() {
    }

    public UserName(Long userId) {
        this.userId = userId;
    }

    public UserName(Long userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
