package com.xiaomi.mirec.db.entity;

/**
 * Row of the `readHistory` table: an item the user has read; extraJson holds the whole item as JSON.
 */
public class ReadHistoryDbEntity {
    private int id;
    private String docid;
    private String channel;
    private long readTime;
    private String extraJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
}
