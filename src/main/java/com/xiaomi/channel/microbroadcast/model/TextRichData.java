/*
 * Plain-text segment of a feed's rich text, adding a content string to the type and index kept by
 * BaseRichData and storing it under the content key in JSON.
 */
package com.xiaomi.channel.microbroadcast.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TextRichData extends BaseRichData {
    public static final String CONTENT_KEY = "content";

    private String content;

    public TextRichData(String content, int index) {
        // A segment built with content is always tagged TYPE_TEXT.
        super(TYPE_TEXT, index);
        this.content = content;
    }

    public TextRichData() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "TextRichData{" +
                "type=" + type +
                ", content=" + content +
                ", index=" + index +
                '}';
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = super.toJSONObject();
        try {
            // Null or empty content is left out, so it is read back as an empty string.
            if (!TextUtils.isEmpty(content)) {
                json.put(CONTENT_KEY, content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean parseJSONString(String jsonStr) {
        // The base parse rejects malformed JSON first, so the parse below only has to read the
        // content key.
        boolean parseOK = super.parseJSONString(jsonStr);
        if (!parseOK) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(jsonStr);
            this.content = json.optString(CONTENT_KEY);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }
}
