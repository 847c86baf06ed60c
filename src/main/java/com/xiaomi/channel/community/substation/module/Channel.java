package com.xiaomi.channel.community.substation.module;

/**
 * A channel of a community zone, by its id and the id of its zone.
 */
public class Channel {
    private int id;
    private int zoneId;

    public Channel(int id, int zoneId) {
        this.id = id;
        this.zoneId = zoneId;
    }

    public int getId() {
        return id;
    }

    public int getZoneId() {
        return zoneId;
    }
}
