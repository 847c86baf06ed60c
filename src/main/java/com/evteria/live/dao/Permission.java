package com.evteria.live.dao;

/**
 * Entity mapped to table "PERMISSION".
 */
public class Permission {

    private Long id;

    public Permission() {
    }

    public Permission(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
