package com.xiaomi.channel.recommend;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A question card: its title and the choices offered, read from the item's JSON content. */
public class ChoiceInfo {
    public String title = "";
    public String[] choices = new String[0];

    public ChoiceInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            title = json.optString("title");
            JSONArray array = json.optJSONArray("choices");
            if (array != null) {
                choices = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    choices[i] = array.getString(i);
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public int getChoiceCount() {
        return choices.length;
    }
}
