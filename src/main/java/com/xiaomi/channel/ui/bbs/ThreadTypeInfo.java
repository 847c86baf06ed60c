/*
 * Holds one thread type read from a JSON object, with its id, forum id, name and display order
 * kept as strings.
 */
package com.xiaomi.channel.ui.bbs;

import org.json.JSONObject;

public class ThreadTypeInfo {
    private String typeid;
    private String fid;
    private String name;
    private String displayorder;
    
    /**
     * A null object leaves every field null. Keys missing from a non-null object become empty
     * strings through optString.
     */
    public ThreadTypeInfo(JSONObject threadTypeInfo) {
        if (threadTypeInfo != null) {
            typeid = threadTypeInfo.optString("typeid");
            fid = threadTypeInfo.optString("fid");
            name = threadTypeInfo.optString("name");
            displayorder = threadTypeInfo.optString("displayorder");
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
