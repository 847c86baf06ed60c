/*
 * Builds an event entry from a JSON string, mapping picurl, title, desc and url to icon, name,
 * description and actionUrl; each key is required.
 */
package com.xiaomi.channel.gift.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    public String icon;
    public String name;
    public String description;
    public String actionUrl;

    public Event(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        icon = obj.getString("picurl");
        name = obj.getString("title");
        description = obj.getString("desc");
        actionUrl = obj.getString("url");
    }
}
