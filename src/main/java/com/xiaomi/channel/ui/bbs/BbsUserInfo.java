/*
 * Holds a forum user's account fields, read from a JSON object; the public fields are read and
 * written directly.
 */
package com.xiaomi.channel.ui.bbs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BbsUserInfo {
    public String miId;

    public String email;

    public String username;
    
    public int avatarstatus;

    public List<String> avatars = new ArrayList<String>();
    
    public boolean needRegister = false;

    public BbsUserInfo() {
    }

    /**
     * A null node leaves every field at its default; a missing key gives an empty string from
     * optString or 0 from optInt.
     */
    public BbsUserInfo(JSONObject node) {
        if (node != null) {
            miId = node.optString("uid");
            email = node.optString("email");
            username = node.optString("username");
            avatarstatus = node.optInt("avatarstatus");
            JSONArray avatarArray = node.optJSONArray("avatar");
            if (avatarArray != null) {
                int count = avatarArray.length();
                for (int i = 0; i < count; i++) {
                }
            }
        }
    }

}
