package com.evteria.live.dao;

/**
 * Entity mapped to table "ANIME".
 * One animated emoticon of a user: type is the animation id and content its JSON.
 */
public class NotifyInfo {

    private Long id;
    private Long userId;
    private Integer type;
    private String content;

    public NotifyInfo() {
    }

    public NotifyInfo(Long id) {
        this.id = id;
    }

    public NotifyInfo(Long id, Long userId, Integer type, String content) {
        this.id = id;
        this.userId = userId;
        this.type = type;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
