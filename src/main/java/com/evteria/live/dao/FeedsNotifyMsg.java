package com.evteria.live.dao;

/**
 * Entity mapped to table "FEEDS_NOTIFY_MSG".
 */
public class FeedsNotifyMsg {

    private Long id;
    private Integer gender;
    private Integer level;
    private Integer feedType;
    private Long toUid;
    private String toUserNickName;
    private Long localUserUid;

    public FeedsNotifyMsg() {
    }

    public FeedsNotifyMsg(Long id) {
        this.id = id;
    }

    public FeedsNotifyMsg(Long id, Integer gender, Integer level, Integer feedType, Long toUid, String toUserNickName, Long localUserUid) {
        this.id = id;
        this.gender = gender;
        this.level = level;
        this.feedType = feedType;
        this.toUid = toUid;
        this.toUserNickName = toUserNickName;
        this.localUserUid = localUserUid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getFeedType() {
        return feedType;
    }

    public void setFeedType(Integer feedType) {
        this.feedType = feedType;
    }

    public Long getToUid() {
        return toUid;
    }

    public void setToUid(Long toUid) {
        this.toUid = toUid;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public void setToUserNickName(String toUserNickName) {
        this.toUserNickName = toUserNickName;
    }

    public Long getLocalUserUid() {
        return localUserUid;
    }

    public void setLocalUserUid(Long localUserUid) {
        this.localUserUid = localUserUid;
    }

}
