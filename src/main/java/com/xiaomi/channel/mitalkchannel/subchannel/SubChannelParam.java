package com.xiaomi.channel.mitalkchannel.subchannel;

import java.io.Serializable;

/**
 * What a sub channel page shows: the channel and, within it, the sub list (id, 0 when none), the
 * section, the fetch type and the page title.
 */
public class SubChannelParam implements Serializable {
    private String title;
    private long channelId;
    private long id;
    private int sectionId;
    private int type;

    public SubChannelParam(String title, long channelId) {
        this.title = title;
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getChannelId() {
        return channelId;
    }

    public long getId() {
        return id;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
