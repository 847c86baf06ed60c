/*
 * Builds a nearby-person discovery entry from a JSON object or its text, filling the inherited
 * uuid and followed fields as well as the profile fields. Both constructors go through initData
 * and log a JSONException instead of rethrowing it, so a failed parse leaves a partly filled
 * object.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPerson extends DiscoveryItem {

    public String displayName;
    public String icon;
    public String sex;
    public int age;
    public int distance;
    public String description;
    public String tags;
    public String industry;
    public String reason;

    public NearbyPerson(String personJSON) {
        try {
            JSONObject token = new JSONObject(personJSON);
            this.initData(token);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public NearbyPerson(JSONObject person) {
        try {
            this.initData(person);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    private void initData(JSONObject person) throws JSONException {

        // The uuid comes from "id", then "item_id", then a random number string when both keys are
        // absent, so it is never left null.
        uuid = person.optString("id", null);
        if (null == uuid) {
            uuid = person.optString("item_id", null);
        }
        if (null == uuid) {
            uuid = Double.toString(Math.random());
        }

        // name and icon are required: if either is missing, a JSONException is thrown and logged,
        // so uuid is set but the fields after it keep their defaults.
        displayName = person.getString("name");
        icon = person.getString("icon");
        sex = person.optString("sex");
        age = person.optInt("age");
        distance = person.optInt("distance", 0);
        description = person.optString("description");
        tags = person.optString("tags");
        industry = person.optString("industry");
        reason = person.optString("reason");

        this.followed = false;

    }
}
