package com.evteria.live.dao;

/**
 * Entity mapped to table "NEARBY_GREET".
 */
public class NearbyGreet {

    private Long id;
    private String serverId;

    public NearbyGreet() {
    }

    public NearbyGreet(Long id) {
        this.id = id;
    }

    public NearbyGreet(Long id, String serverId) {
        this.id = id;
        this.serverId = serverId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

}
