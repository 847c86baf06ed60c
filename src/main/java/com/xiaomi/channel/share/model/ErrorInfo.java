package com.xiaomi.channel.share.model;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo API error reply ({"error", "error_code", "request"}); a message that is not such JSON
 * is kept as the error text. Written from its caller, share/SinaShareActivity.
 */
public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String message) {
        ErrorInfo info = new ErrorInfo();
        if (TextUtils.isEmpty(message)) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(message);
            info.error = json.optString("error");
            info.error_code = json.optString("error_code");
            info.request = json.optString("request");
        } catch (JSONException e) {
            info.error = message;
        }
        return info;
    }

    @Override
    public String toString() {
        return TextUtils.isEmpty(error_code) ? String.valueOf(error)
                : "error_code: " + error_code + ", error: " + error;
    }
}
