package com.xiaomi.channel.dao;

/**
 * Entity mapped to table STAR_FRIEND: one star friend and the time it was set.
 */
public class StarFriend {

    private Long uuid;
    private Long timestamp;

    public StarFriend() {
    }

    public StarFriend(Long uuid) {
        this.uuid = uuid;
    }

    public StarFriend(Long uuid, Long timestamp) {
        this.uuid = uuid;
        this.timestamp = timestamp;
    }

    public Long getUuid() {
        return uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /** Copies a star friend from the server's answer. */
    public static StarFriend parseFrom(com.mi.live.addfriend.StarFriend remote) {
        return new StarFriend(remote.getUserId(), remote.getModifyTime());
    }
}
