package com.xiaomi.mistatistic.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the statistics SDK's record of one HTTP request. */
public class HttpEvent {

    private final String url;
    private final long timeCost;
    private final int responseCode;

    public HttpEvent(String url, long timeCost, int responseCode) {
        this.url = url;
        this.timeCost = timeCost;
        this.responseCode = responseCode;
    }

    public String getUrl() {
        return url;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("cost", timeCost);
            json.put("code", responseCode);
        } catch (JSONException e) {
            // put only throws for non-finite numbers, which these are not
        }
        return json;
    }
}
