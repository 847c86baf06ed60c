/*
 * Builds a people-you-may-know entry. The parent constructor parses the text first, then a second
 * parse here overwrites the shared fields under this class's own rules. It also adds mutual-friend
 * ids and names and an ik value taken from the nested detail value.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbyPymk extends NearbyPerson {
    public String[] mf_names ;
    String[] mf_ids;
    public String ik_md5;

    public NearbyPymk(String personJSON) {
        // The parent's private initData runs here, so a missing icon, which the parent requires,
        // is logged there and then set to an empty string by the parse below.
        super(personJSON);
        try {
            JSONObject token = new JSONObject(personJSON);
            this.initData(token);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    private void initData(JSONObject buddy) throws JSONException {

        // Unlike the parent, item_id is required here, with no "id" or random fallback.
        uuid = buddy.getString("item_id");
        displayName = buddy.getString("name");
        icon = buddy.optString("icon");
        sex = buddy.optString("sex");
        age = buddy.optInt("age");
        reason = buddy.optString("reason");
        // A missing distance becomes -1, so it can be told apart from a real 0.
        if (buddy.has("distance")) {
            distance = buddy.getInt("distance");
        } else {
            distance = -1;
        }
        description = buddy.optString("description");
        tags = buddy.optString("tags");
        industry = buddy.optString("industry");
        this.followed = false;
        MyLog.v(displayName + " reason=" + reason);

        if (buddy.has("detail")) {
            // detail is read as a string and parsed again, so it must hold JSON object text;
            // anything else throws and is logged.
            JSONObject detail = new JSONObject(buddy.optString("detail"));
            MyLog.v("buddy.detail" + detail);

            if (detail.has("ik")) {
                ik_md5 = detail.optString("ik");
            }

            if (detail.has("mf_ids")) {
                JSONArray array = detail.optJSONArray("mf_ids");
                // An empty array, or a value that is not an array, leaves both arrays null.
                if (array != null && array.length() > 0) {
                    mf_ids = new String[array.length()];
                    mf_names= new String[array.length()];
                    // each entry has the form "id:name"
                    for (int k = 0; k < array.length(); k++) {
                        String id = array.getString(k);
                        // An entry with no colon gives -1 here and parsing stops, so later
                        // entries are lost.
                        int offset = id.indexOf(":", 0);
                        if (offset < 0) {
                            throw new JSONException("mf_ids entry has no separator: " + id);
                        }
                        // For "7:abc", offset is 1, giving the id "7" and the name "abc"; only the
                        // first colon splits, so "1:a:b" gives the name "a:b".
                        mf_ids[k] = id.substring(0, offset);
                        mf_names[k]=id.substring(offset+1);
                    }
                }
            }
        }


    }
}
