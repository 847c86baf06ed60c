/*
 * Holds basic forum user data read from a JSON object: uid, email, username and avatar status,
 * plus an avatar URL list and a registration flag.
 */
package com.xiaomi.channel.community.datas;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * this class containes base information about bbs users
 * 
 */
public class BbsUserInfo {

    /**
     * Filled from the uid key.
     */
    public String miId;

    public String email;

    public String username;

    public List<String> avatars;

    public int avatarstatus;

    public boolean needRegister;

    public BbsUserInfo() {
        avatars = new ArrayList<String>();
        needRegister = false;
    }

    /**
     * Both constructors start with an empty avatar list and needRegister false. Missing string
     * keys become empty strings, and a missing avatarstatus becomes 0.
     */
    public BbsUserInfo(JSONObject jsonObj) {
        avatars = new ArrayList<String>();
        needRegister = false;
        if (jsonObj != null) {
            this.miId = jsonObj.optString("uid");
            this.email = jsonObj.optString("email");
            this.username = jsonObj.optString("username");
            this.avatarstatus = jsonObj.optInt("avatarstatus");
            JSONArray avatarArray = jsonObj.optJSONArray("avatar");
            if (avatarArray != null) {
                int len = avatarArray.length();
                for (int i = 0; i < len; i++) {

                }
            }
        }
    }
}
