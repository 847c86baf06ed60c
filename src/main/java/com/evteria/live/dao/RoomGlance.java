package com.evteria.live.dao;

/**
 * Entity mapped to table "ROOM_GLANCE".
 */
public class RoomGlance {

    private Long id;

    public RoomGlance() {
    }

    public RoomGlance(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
