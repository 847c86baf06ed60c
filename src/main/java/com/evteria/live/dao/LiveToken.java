package com.evteria.live.dao;

/**
 * Entity mapped to table "LIVE_TOKEN".
 */
public class LiveToken {

    private Long id;

    public LiveToken() {
    }

    public LiveToken(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
