package com.xiaomi.channel.releasepost.model;

import java.io.Serializable;

/**
 * The zone channel a post is published to.
 */
public class PostChannel implements Serializable {
    private int channelId;
    private String channelName;
    private int zoneId;
    private String zoneName;

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
