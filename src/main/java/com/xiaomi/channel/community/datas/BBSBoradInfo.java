package com.xiaomi.channel.community.datas;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块数据: a board of the bbs, either a group of boards (type "group", an entry of "catList", whose
 * "forums" lists the fids of its boards; BbsApiManager.analyzeBoardData fills {@link #getForumsList()}
 * from them) or a board itself (an entry of "forumList"). Keys: fid, type, name, icon, todayposts,
 * displayorder, forums. Like {@link ThreadTypeInfo}, the values are kept as strings.
 */
public class BBSBoradInfo {
    private String fid;
    private String type;
    private String name;
    private String icon;
    private String todayposts;
    private String displayorder;
    private List<String> forumsIdList = new ArrayList<String>();
    private List<BBSBoradInfo> forumsList = new ArrayList<BBSBoradInfo>();

    public BBSBoradInfo(JSONObject jsonObj) {
        if (jsonObj != null) {
            this.fid = jsonObj.optString("fid");
            this.type = jsonObj.optString("type");
            this.name = jsonObj.optString("name");
            this.icon = jsonObj.optString("icon");
            this.todayposts = jsonObj.optString("todayposts");
            this.displayorder = jsonObj.optString("displayorder");
            JSONArray forums = jsonObj.optJSONArray("forums");
            for (int i = 0; forums != null && i < forums.length(); i++) {
                forumsIdList.add(forums.optString(i));
            }
        }
    }

    public String getFid() {
        return fid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getTodayposts() {
        return todayposts;
    }

    public String getDisplayorder() {
        return displayorder;
    }

    /** The fids of the boards of a group. */
    public List<String> getForumsIdList() {
        return forumsIdList;
    }

    /** The boards of a group (filled by the caller from {@link #getForumsIdList()}). */
    public List<BBSBoradInfo> getForumsList() {
        return forumsList;
    }
}
