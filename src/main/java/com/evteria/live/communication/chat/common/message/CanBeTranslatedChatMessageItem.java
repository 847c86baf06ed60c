/*
 * Adds translated text and a flag for showing it to a chat message, and carries both through the
 * JSON extra object under two fixed keys, on top of the fields the parent writes.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能够被翻译的消息类型
 */

public class CanBeTranslatedChatMessageItem extends AbsChatMessageItem {
    private final String translateTextKey = "key_translate_text";
    private final String showTranslateKey = "key_show_translate";
    private String translatedText;
    private boolean showTranslate = false;  // 显示翻译后的文字
    private boolean translationDone = false;

    public CanBeTranslatedChatMessageItem() {
        super();
    }

    /**
     * False both for null and for the "" that fromJson stores when the key is missing.
     */
    public boolean hasTranslatedText() {
        return !TextUtils.isEmpty(translatedText);
    }

    public void setTranslatedText(String translatedText) {
        this.translatedText = translatedText;
    }

    public String getTranslatedText() {
        return translatedText;
    }

    public boolean isShowTranslate() {
        return showTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    public boolean isTranslationDone() {
        return translationDone;
    }


    /**
     * Returns 0; ChatMessageItemFactory.create has no case for 0, so create(0) yields an
     * InvalidChatMessageItem.
     */
    @Override
    public int getMsgType() {
        return 0;
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put(showTranslateKey, showTranslate);
            // A null translatedText removes the key instead of storing null, and fromJson then
            // reads it back as "".
            jsonObject.put(translateTextKey, translatedText);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("CanBeTranslatedChatMessageItem", e);
        }
        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        // The parent reads its fields first; a null object leaves both translation fields
        // unchanged.
        super.fromJson(jsonObject);
        if (jsonObject == null) {
            MyLog.warn("CanBeTranslatedChatMessageItem unpackExtraJSONObject jsonObject == null");
            return;
        }
        this.showTranslate = jsonObject.optBoolean(showTranslateKey, false);
        this.translatedText = jsonObject.optString(translateTextKey, "");
    }

}
