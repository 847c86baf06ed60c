/*
 * Keeps an id and a name and converts them to and from a JSON object with the keys id and name.
 */
package com.mi.live.data.repository.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.mi.live.data.assist.Attachable;

public class JsonBackedModel implements Attachable, Serializable {
    private int mId;
    private String mName;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String toJsonString() {
        return toJson().toString();
    }

    /**
     * id is always written, while name is left out when it is null or empty. A JSONException is
     * printed and the partly built object is still returned.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", mId);
            if (!TextUtils.isEmpty(mName)) {
                json.put("name", mName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns false only when the text is not valid JSON, and in that case both fields are left
     * unchanged. A missing id reads as 0.
     */
    public boolean fromJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            mId = json.optInt("id");
            mName = json.optString("name");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
