package com.evteria.live.dao;

/**
 * Entity mapped to table "SIXIN_GROUP".
 */
public class SixinGroup {

    private Long id;

    public SixinGroup() {
    }

    public SixinGroup(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
