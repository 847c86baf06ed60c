package com.xiaomi.mirec.db.entity;

/**
 * Row of the `lockNews` table: a news item of the lock screen; extraJson holds the whole item as JSON.
 */
public class LockNewsItemDbEntity {
    private int id;
    private String docId;
    private String extraJson;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
}
