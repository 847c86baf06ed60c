/*
 * Parses a place's id, name and distance from JSON text. All three keys are required, and a
 * missing or mistyped one is logged, leaving that field and later ones at their defaults.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPoi {
    public String id;
    public String name;
    public int distance;

    public NearbyPoi(String placeJSON) {
        try {
            JSONObject token = new JSONObject(placeJSON);
            this.id = token.getString("id");
            this.name = token.getString("name");
            this.distance = token.getInt("distance");

        } catch (JSONException e) {
            MyLog.e(e);
        }
    }
}
