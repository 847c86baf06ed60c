package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-group settings as JSON. The only field is input mode, which defaults to 1.
 */
public class GroupInfo {
    private int mInputMode = 1;

    private static final String INPUT_MODE = "input_mode";

    public GroupInfo() {
    }

    public GroupInfo(String jsonStr) {
        updateWithJSON(jsonStr);
    }

    // update fields from a JSON string
    public void updateWithJSON(String jsonStr) {
        // An empty string resets the input mode to 1. Malformed JSON is only logged and keeps the
        // current value.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                mInputMode = jsonObject.optInt(INPUT_MODE, 1);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        } else {
            mInputMode = 1;
        }
    }

    //change this object to JSON String
    public String toJSON() {
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(INPUT_MODE, mInputMode);
            result = jsonObject.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    public void setInputMode(int mode) {
        this.mInputMode = mode;
    }

    public int getInputMode() {
        return mInputMode;
    }
}
