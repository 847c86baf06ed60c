/*
 * Holds a recommended contact or group parsed from a server JSON string, with public fields filled
 * directly by one of two constructors. Parse errors are logged and swallowed, so a failed parse
 * leaves fields set only up to the point of failure and the rest at their defaults. Mutual-friend
 * data arrives as "id:name" strings that are split into the parallel mf_ids and mf_names arrays,
 * and where that list is read from depends on the constructor.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendBuddy {
    public String displayName;
    public String icon;
    public String sex;
    public int age;
    public String description;
    public String tags;
    public String industry;
    public String reason;
    public int memberCount;
    public int memberLimit;
    /**
     * Parallel arrays: mf_names[i] is the name paired with mf_ids[i]; both stay null when no
     * mutual-friend list is found.
     */
    public String[] mf_ids, mf_names;
    public String ik_md5;
    /**
     * Remains -1 when the JSON has no distance key.
     */
    public int distance = -1;

    /**
     * Requires name and icon: getString throws when either is missing, and the catch then leaves
     * every later field at its default.
     */
    public RecommendBuddy(String json) {
        try {
            JSONObject buddy = new JSONObject(json);

            displayName = buddy.getString("name");
            icon = buddy.getString("icon");

            sex = buddy.optString("sex");
            age = buddy.optInt("age");
            description = buddy.optString("description");
            tags = buddy.optString("tags");
            industry = buddy.optString("industry");
            reason = buddy.optString("reason");

            memberCount = buddy.optInt("member_count");
            memberLimit = buddy.optInt("member_limit");

            if (buddy.has("distance")) {
                this.distance = buddy.optInt("distance");
            }
            MyLog.v("json buddy=" + buddy);
            if (buddy.has("detail")) {
                // detail holds a JSON object encoded as a string, so it is read with optString and
                // parsed a second time.
                JSONObject detail = new JSONObject(buddy.optString("detail"));
                MyLog.v("buddy.detail" + detail);
                if (detail.has("ik")) {
                    ik_md5 = detail.optString("ik");
                }

                if (detail.has("mf_ids")) {
                    JSONArray array = detail.optJSONArray("mf_ids");
                    if (array != null && array.length() > 0) {
                        mf_ids = new String[array.length()];
                        mf_names = new String[array.length()];
                        // each entry is "id:name"
                        for (int i = 0; i < array.length(); i++) {
                            String m = array.getString(i);
                            int index = m.indexOf(":", 0);
                            // An entry with no colon makes indexOf return -1; it ends parsing
                            // through the JSONException handler, so later entries are lost.
                            if (index < 0) {
                                throw new JSONException("mf_ids entry has no separator: " + m);
                            }
                            // Splits at the first colon: "123:Tom" gives id "123" and name "Tom",
                            // while "1:a:b" gives "1" and "a:b".
                            mf_ids[i] = m.substring(0, index);
                            mf_names[i] = m.substring(index + 1);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Only name is required here, and src selects the extra data: 0 reads mutual friends from a
     * JSON string stored under reason, 1 stores the raw detail string as ik_md5, and any other
     * value reads neither. This constructor never fills the reason field.
     */
    public RecommendBuddy(String json, int src) {
        try {
            JSONObject buddy = new JSONObject(json);
            displayName = buddy.getString("name");
            icon = buddy.optString("icon");
            sex = buddy.optString("sex");
            age = buddy.optInt("age");
            description = buddy.optString("description");
            tags = buddy.optString("tags");
            industry = buddy.optString("industry");
            memberCount = buddy.optInt("member_count");
            memberLimit = buddy.optInt("member_limit");
            if (buddy.has("distance")) {
                this.distance = buddy.optInt("distance");
            }
            if (src == 0) {
                if (buddy.has("reason")) {
                    JSONObject m_detail = new JSONObject(buddy.optString("reason"));
                    if (m_detail.has("mf_ids")) {
                        JSONArray member_friends = m_detail.optJSONArray("mf_ids");
                        if (member_friends != null && member_friends.length() > 0) {
                            // Both arrays are allocated before the loop, so an entry without a
                            // colon stops parsing and leaves that slot and every later slot null.
                            mf_ids = new String[member_friends.length()];
                            mf_names = new String[member_friends.length()];
                            for (int i = 0; i < member_friends.length(); i++) {
                                String m = member_friends.getString(i);
                                int index = m.indexOf(":", 0);
                                if (index < 0) {
                                    throw new JSONException("mf_ids entry has no separator: " + m);
                                }
                                mf_ids[i] = m.substring(0, index);
                                mf_names[i] = m.substring(index + 1);
                            }
                        }
                    }
                }
            } else if (src == 1) {
                if (buddy.has("detail")) {
                    String ik = buddy.optString("detail");
                    this.ik_md5 = ik;
                }
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }
    }
}
