/*
 * Holds two per-friend settings, burn mode and input mode, and converts them to and from a JSON
 * string under the burn_mode and input_mode keys, with defaults false and 1.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendInfo {
    private boolean mIsBurnModeOn = false; // whether friend is in burn mode
    /**
     * Defaults to 1, the same value restored when updateWithJSON gets an empty string or finds the
     * key missing.
     */
    private int mInputMode = 1;

    private static final String BURN_MODE = "burn_mode";
    private static final String INPUT_MODE = "input_mode";

    public FriendInfo() {
    }

    public FriendInfo(String jsonStr) {
        updateWithJSON(jsonStr);
    }

    // update fields from a JSON string
    public void updateWithJSON(String jsonStr) {
        // A null or empty string resets both fields to their defaults, while malformed JSON is
        // only logged and leaves the previous values in place.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                mIsBurnModeOn = jsonObject.optBoolean(BURN_MODE, false);
                mInputMode = jsonObject.optInt(INPUT_MODE, 1);
            } catch (JSONException e) {
                MyLog.e(e);
            }
        } else {
            mIsBurnModeOn = false;
            mInputMode = 1;
        }
    }

    //change this object to JSON String
    public String toJSON() {
        // Stays an empty string if building the JSON fails, so callers get "" rather than null.
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(BURN_MODE, mIsBurnModeOn);
            jsonObject.put(INPUT_MODE, mInputMode);
            result = jsonObject.toString();
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    /**
     * set burn mode
     */
    public void setBurnModeOn(boolean isOn) {
        mIsBurnModeOn = isOn;
    }

    /**
     * whether buddy is in burn mode; always reported as off
     */
    public boolean isBurnModeOn() {
        return false;
    }

    public void setInputMode(int mode) {
        this.mInputMode = mode;
    }

    public int getInputMode() {
        return mInputMode;
    }
}
