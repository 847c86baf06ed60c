/*
 * Base for typed post items: it holds one int type and reads or writes it under the "type" key.
 * Subclasses extend toJSONObject and parseJSONString and call up to these first, so every item's
 * JSON carries its type.
 */
package com.xiaomi.channel.releasepost.model;

import com.mi.live.data.assist.Attachable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedItemData implements Attachable {
    public static final String TYPE_KEY = "type";

    /**
     * 文本类型
     */
    public static final int TEXT_TYPE = 1;

    /**
     * 图片类型
     */
    public static final int PICTURE_TYPE = 2;

    /**
     * 视频类型
     */
    public static final int VIDEO_TYPE = 3;

    /**
     * 艾特人类型
     */
    public static final int AT_TYPE = 4;

    /**
     * Source-only annotation, so nothing of it remains at runtime.
     */
    @MediaType
    private int mType;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }

    public void setType(@MediaType int type) {
        this.mType = type;
    }

    public @MediaType int getType() {
        return mType;
    }

    public boolean parseJSONString(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key reads as 0, which matches none of the four type constants.
            mType = jsonObject.optInt(TYPE_KEY);

            return true;
        } catch (JSONException e) {
            e.printStackTrace();

        }

        return false;
    }

    public String toJSONString() {
        // Goes through toJSONObject, so a subclass's override of that method is what gets written.
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(TYPE_KEY, mType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
