package com.evteria.live.dao;

/**
 * Entity mapped to table "RELEASE_POST".
 * A post draft: status is its release status, title the draft as JSON and type its feeds type.
 */
public class ShareRecord {

    private Long clientId;
    private Long userId;
    private Integer status;
    private String title;
    private Integer type;

    public ShareRecord() {
    }

    public ShareRecord(Long clientId) {
        this.clientId = clientId;
    }

    public ShareRecord(Long clientId, Long userId, Integer status, String title, Integer type) {
        this.clientId = clientId;
        this.userId = userId;
        this.status = status;
        this.title = title;
        this.type = type;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

}
