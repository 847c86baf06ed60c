package com.evteria.live.dao;

/**
 * Entity mapped to table "SONG".
 */
public class Song {

    private Long id;
    private Long lastUpdateTime;

    public Song() {
    }

    public Song(Long id) {
        this.id = id;
    }

    public Song(Long id, Long lastUpdateTime) {
        this.id = id;
        this.lastUpdateTime = lastUpdateTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
