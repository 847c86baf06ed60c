package com.evteria.live.dao;

/**
 * Entity mapped to table "REGION_CN".
 */
public class RegionCn {

    private Long id;

    public RegionCn() {
    }

    public RegionCn(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
