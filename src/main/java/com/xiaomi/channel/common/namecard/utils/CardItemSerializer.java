package com.xiaomi.channel.common.namecard.utils;

import com.base.log.MyLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes name card entries as the JSON array the profile keeps them in.
 */
public class CardItemSerializer {

    /**
     * Entries without a name (toJson gives null) are left out. Never returns null.
     */
    public static JSONArray toJsonArray(List<CardItem> items) {
        JSONArray array = new JSONArray();
        if (items == null) {
            return array;
        }
        for (CardItem item : items) {
            try {
                JSONObject json = item.toJson();
                if (json != null) {
                    array.put(json);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return array;
    }
}
