/*
 * Holds one thread type entry for a forum board, read from JSON: type id, board id, name and
 * display order, all kept as strings.
 */
package com.xiaomi.channel.community.datas;

import org.json.JSONObject;

/**
 * 帖子分类数据
 */
public class ThreadTypeInfo {
    private String typeid;
    private String fid;
    private String name;
    private String displayorder;

    /**
     * Missing keys become empty strings, and a null object leaves all four fields null. typeid and
     * fid have getters only, so they are fixed after construction.
     */
    public ThreadTypeInfo(JSONObject jsonObj) {
        if (jsonObj != null) {
            this.typeid = jsonObj.optString("typeid");
            this.fid = jsonObj.optString("fid");
            this.name = jsonObj.optString("name");
            this.displayorder = jsonObj.optString("displayorder");
        }
    }

    public String getTypeid() {
        return typeid;
    }

    public String getFid() {
        return fid;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(String displayorder) {
        this.displayorder = displayorder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
