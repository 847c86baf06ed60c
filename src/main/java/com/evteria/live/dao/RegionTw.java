package com.evteria.live.dao;

/**
 * Entity mapped to table "REGION_TW".
 */
public class RegionTw {

    private Long id;

    public RegionTw() {
    }

    public RegionTw(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
