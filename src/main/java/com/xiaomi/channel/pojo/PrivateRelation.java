/*
 * Parses a relation record from JSON text, reading username as a long into uuid. All four keys are
 * required, and a failure is logged, leaving the remaining fields unset.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateRelation {
    public long uuid;
    public String source;
    public String r;
    public String referer;

    public static final String PRIVATE_RELATION_TO_ADD = "";
    public static final String PRIVATE_RELATION_ME_ADD = "req";
    public static final String PRIVATE_RELATION_HAS_ADDED = "req2";

    public PrivateRelation(String relationJSON) {
        try {
            JSONObject token = new JSONObject(relationJSON);
            this.uuid = token.getLong("username");
            this.source = token.getString("source");
            this.r = token.getString("r");
            this.referer = token.getString("referer");

        } catch (JSONException e) {
            MyLog.e(e);
        }
    }
}
