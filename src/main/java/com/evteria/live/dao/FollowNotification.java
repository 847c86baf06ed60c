package com.evteria.live.dao;

/**
 * Entity mapped to table "FOLLOW_NOTIFICATION".
 */
public class FollowNotification {

    private Long id;

    public FollowNotification() {
    }

    public FollowNotification(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
