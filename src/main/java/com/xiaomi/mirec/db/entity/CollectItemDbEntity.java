package com.xiaomi.mirec.db.entity;

/**
 * Row of the `collectItem` table: an item the user has collected; extraJson holds the whole item as JSON.
 */
public class CollectItemDbEntity {
    private int id;
    private String docid;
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

    public String getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(String extraJson) {
        this.extraJson = extraJson;
    }
}
