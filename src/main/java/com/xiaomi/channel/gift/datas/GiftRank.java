/*
 * Parses one rank entry from a JSON string, taking a user id and a point value; both keys are
 * required.
 */
package com.xiaomi.channel.gift.datas;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftRank {
    public String uuid;
    public int point;

    public GiftRank(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        uuid = obj.getString("userId");
        point = obj.getInt("val");
    }

}
