package com.xiaomi.mirec.db.entity;

/**
 * Row of the `hotTopics` table: a hot topic; extraJson holds the whole item as JSON.
 */
public class HotTopicsDbEntity {
    private int id;
    private String topicId;
    private String extraJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
}
