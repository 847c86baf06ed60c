package com.evteria.live.dao;

/**
 * Entity mapped to table "PHONE_CONTACT_MATCH".
 * A phone contact matched to a user: startTime is the user id, endTime the avatar time, title the
 * name in the phone book, coverUrl the user's nickname.
 */
public class RoomInfo {

    private Long startTime;
    private Long endTime;
    private String title;
    private String coverUrl;
    private Integer status;
    private String nickname;
    private String phone;

    public RoomInfo() {
    }

    public RoomInfo(Long startTime) {
        this.startTime = startTime;
    }

    public RoomInfo(Long startTime, Long endTime, String title, String coverUrl, Integer status, String nickname, String phone) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.coverUrl = coverUrl;
        this.status = status;
        this.nickname = nickname;
        this.phone = phone;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
