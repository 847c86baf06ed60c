package com.evteria.live.dao;

/**
 * Entity mapped to table "WATCH_HISTORY".
 */
public class WatchHistory {

    private Long id;

    public WatchHistory() {
    }

    public WatchHistory(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
