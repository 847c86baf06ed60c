package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the raw JSON and a caller-given type; the parsed fields other than item_id are not kept.
 */
public class NearbyRecommendItem extends DiscoveryItem {
    public String data;
    public int type;

    public NearbyRecommendItem() {

    }

    public NearbyRecommendItem(String jsonString, int type) {
        try {
            JSONObject object = new JSONObject(jsonString);

            this.uuid = object.optString("item_id");
            this.type = type;
            this.data = jsonString;
            this.followed = false;
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares the raw JSON text exactly, so a change in key order makes items unequal; a
        // non-matching type or null is unequal.
        if (!(o instanceof NearbyRecommendItem)) {
            return false;
        }
        return this.data.equals(((NearbyRecommendItem) o).data)
                && this.type == ((NearbyRecommendItem) o).type;
    }
}
