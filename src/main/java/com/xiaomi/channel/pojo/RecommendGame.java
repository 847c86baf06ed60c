/*
 * Parses a recommended game from JSON text: name, icon, packageName and an integer item_id are
 * required, while tags and description default to empty strings. A parse failure is logged, not
 * thrown, leaving later fields at their defaults.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGame {
    public String displayName;
    public String icon;
    public String tags;
    public String packageName;
    public int gameId;
    public String description;

    public RecommendGame(String gameJSON) {
        try {
            JSONObject token = new JSONObject(gameJSON);
            this.displayName = token.getString("name");
            this.icon = token.getString("icon");
            this.tags = token.optString("tags");
            this.packageName = token.getString("packageName");
            this.gameId = token.getInt("item_id");
            this.description = token.optString("description");
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }
}
