/*
 * Rich-text segment for an @-mention, carrying the mentioned user's uid, avator value and nickname
 * on top of the type and index kept by BaseRichData. It is built from a UserProfile under the
 * mention type. It is written to and read from JSON by extending the base class's toJSONObject and
 * parseJSONString with its own three keys.
 */
package com.xiaomi.channel.microbroadcast.model;

import android.text.TextUtils;

import com.mi.live.data.profile.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

public class AtUserRichData extends BaseRichData {

    public static final String UID_KEY = "uid";
    public static final String AVATOR_KEY = "avator";
    public static final String NICKNAME_KEY = "nickname";

    private long uid;
    private long avator;
    private String nickname;

    /**
     * Takes the uid, avatar and nickname from the profile at build time, and tags the segment with
     * TYPE_AT_PEOPLE.
     */
    public AtUserRichData(UserProfile userProfile, int index) {
        super(TYPE_AT_PEOPLE, index);
        this.uid = userProfile.getUid();
        this.avator = userProfile.getAvatar();
        this.nickname = userProfile.getNickname();
    }

    public AtUserRichData() {
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAvator() {
        return avator;
    }

    public void setAvator(long avator) {
        this.avator = avator;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "AtUserRichData{" +
                "type=" + type +
                ", uid=" + uid +
                ", avator=" + avator +
                ", nickname=" + nickname +
                ", index=" + index +
                '}';
    }

    @Override
    public JSONObject toJSONObject() {
        // Starting from the base object means the output also carries the type and index keys.
        JSONObject json = super.toJSONObject();
        try {
            json.put(UID_KEY, uid);
            json.put(AVATOR_KEY, avator);
            // A null or empty nickname is left out, so it is read back as an empty string.
            if(!TextUtils.isEmpty(nickname)) {
                json.put(NICKNAME_KEY, nickname);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    @Override
    public boolean parseJSONString(String jsonStr) {
        // The base parse runs first and rejects malformed JSON, so the parse below only reads the
        // three extra keys.
        boolean parseOK = super.parseJSONString(jsonStr);
        if (!parseOK) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            // Missing keys read as 0 for uid and avator rather than failing.
            this.uid = json.optLong(UID_KEY);
            this.avator = json.optLong(AVATOR_KEY);
            this.nickname = json.optString(NICKNAME_KEY);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
