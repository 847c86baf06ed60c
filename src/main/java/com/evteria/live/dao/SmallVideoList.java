package com.evteria.live.dao;

/**
 * Entity mapped to table "SMALL_VIDEO_LIST".
 */
public class SmallVideoList {

    private Long id;

    public SmallVideoList() {
    }

    public SmallVideoList(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
