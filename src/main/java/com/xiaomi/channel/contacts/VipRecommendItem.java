package com.xiaomi.channel.contacts;

import org.json.JSONObject;

/**
 * One recommended VIP of a topic: the user id (local part of the account), nickname and avatar
 * url, and whether the VIP is already among the buddies (set by VIPRecommendActivity).
 */
public class VipRecommendItem {
    public String userId;
    public String nickName;
    public String avatarUrl;
    public boolean isFriend;

    /** Reads one entry of the server's list: "id" (required), "nickname", "icon". */
    public static VipRecommendItem parse(JSONObject obj) {
        VipRecommendItem item = new VipRecommendItem();
        item.userId = obj.optString("id");
        item.nickName = obj.optString("nickname");
        item.avatarUrl = obj.optString("icon");
        return item;
    }
}
