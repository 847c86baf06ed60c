package com.evteria.live.dao;

/**
 * Entity mapped to table "GIFT".
 */
public class Gift {

    private Long id;

    public Gift() {
    }

    public Gift(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
