package com.xiaomi.channel.share.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A posted Weibo status, read from the API's reply. Written from its caller,
 * share/SinaShareActivity.
 */
public class Status {
    public String created_at;
    public String id;
    public String text;

    /** null when the reply is not a status. */
    public static Status parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Status status = new Status();
            status.created_at = obj.optString("created_at");
            status.id = obj.optString("idstr", obj.optString("id"));
            status.text = obj.optString("text");
            return status;
        } catch (JSONException e) {
            return null;
        }
    }
}
