/*
 * Base segment of a feed's rich text: a type code taken from the FDDataType protobuf enum and the
 * index of the segment's placeholder. Subclasses add their own fields by overriding toJSONObject
 * and parseJSONString and calling these first, so every segment's JSON holds the type and index
 * keys.
 */
package com.xiaomi.channel.microbroadcast.model;

import com.mi.live.data.assist.Attachable;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDDataType;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRichData implements Attachable {

    public static final String TYPE_KEY = "type";
    public static final String INDEX_KEY = "index";

    /**
     * 文本段落
     */
    public static final int TYPE_TEXT = FDDataType.TEXT.getValue();
    /**
     * @某人
     */
    public static final int TYPE_AT_PEOPLE = FDDataType.AT.getValue();

    /**
     * Feeds的段落类型 {@link BaseRichData#TYPE_TEXT} {@link BaseRichData#TYPE_AT_PEOPLE}
     */
    protected int type;

    /**
     * 段落开始index 占位符的index
     */
    protected int index;

    public BaseRichData(int type, int index) {
        this.type = type;
        this.index = index;
    }

    public BaseRichData() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "BaseRichData{" +
                "type=" + type +
                ", index=" + index +
                '}';
    }

    public String toJSONString() {
        // Dispatches to the overridden toJSONObject, so a subclass's own fields are included in
        // the string.
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE_KEY, type);
            json.put(INDEX_KEY, index);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public boolean parseJSONString(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            // optInt turns absent or non-numeric keys into 0 instead of failing; only unparseable
            // JSON makes this return false.
            this.type = json.optInt(TYPE_KEY);
            this.index = json.optInt(INDEX_KEY);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
