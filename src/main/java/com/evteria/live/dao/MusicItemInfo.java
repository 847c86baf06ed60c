package com.evteria.live.dao;

/**
 * Entity mapped to table "MUSIC_ITEM_INFO".
 */
public class MusicItemInfo {

    private Long id;

    public MusicItemInfo() {
    }

    public MusicItemInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
