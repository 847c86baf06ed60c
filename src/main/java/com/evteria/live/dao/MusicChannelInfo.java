package com.evteria.live.dao;

/**
 * Entity mapped to table "MUSIC_CHANNEL_INFO".
 */
public class MusicChannelInfo {

    private Long id;

    public MusicChannelInfo() {
    }

    public MusicChannelInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
