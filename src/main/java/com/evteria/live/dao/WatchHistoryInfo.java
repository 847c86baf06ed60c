package com.evteria.live.dao;

/**
 * Entity mapped to table "WATCH_HISTORY_INFO".
 */
public class WatchHistoryInfo {

    private Long id;

    public WatchHistoryInfo() {
    }

    public WatchHistoryInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
