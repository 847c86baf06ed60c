package com.evteria.live.dao;

/**
 * Entity mapped to table "REGION_EN".
 */
public class RegionEn {

    private Long id;

    public RegionEn() {
    }

    public RegionEn(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
