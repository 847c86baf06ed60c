/*
 * Turns a push payload into a deep link, opens it through DummyActivity and logs a click
 * statistic. handleCommonPush is the entry point: it trims the payload and tries to parse it as
 * JSON. If that parse fails, the raw text is used as a URI. If it succeeds, jsonTOUri builds one,
 * using getPath for the route and getQuery for the parameters. Any payload that yields no URI is
 * dropped without launching anything.
 */
package com.xiaomi.mirec.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.DummyActivity;
import com.xiaomi.mirec.statis.O2OStatHelper;
import com.xiaomi.mirec.utils.UriUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHandler {
    private static final String TAG = "PushHandler";

    public static void handleCommonPush(Context context, String data) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        JSONObject jsonObject = null;
        data = data.trim();
        try {
            jsonObject = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Uri uri = null;
        if(jsonObject == null) {
            uri = Uri.parse(data);
        } else {
            uri = jsonTOUri(jsonObject);
        }
        if (uri == null) {
            return;
        }
        // FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity, and
        // starting an activity from such a context needs a new task.
        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra("uri", uri.toString());
        intent.putExtra("ref", "push");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Statistics are recorded only when the URI carries a docId query parameter; pageType is
        // added only if it is present too.
        String docId = UriUtil.GetQueryValue(uri, "docId");
        if (!TextUtils.isEmpty(docId)) {
            String pageType = UriUtil.GetQueryValue(uri, "pageType");
            JsonObject jsonObject1 = new JsonObject();
            jsonObject1.addProperty("docId", docId);
            if (!TextUtils.isEmpty(pageType)) {
                jsonObject1.addProperty("pageType", pageType);
            }
            O2OStatHelper.eventTrack(R.string.category_push, R.string.action_click, R.string.name_dau, jsonObject1.toString());
        }
    }

    /**
     * Returns null when pageType is missing or unknown, which makes handleCommonPush abort.
     */
    private static Uri jsonTOUri(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("mirec://goto");
        String pageType = jsonObject.optString("pageType");
        if (TextUtils.isEmpty(pageType)) {
            return null;
        }
        String path = getPath(pageType);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        builder.append(path);
        String query = getQuery(jsonObject);

        if (!TextUtils.isEmpty(query)) {
            builder.append("?");
            builder.append(query);
        }

        Uri parse = Uri.parse(builder.toString());

        return parse;
    }

    /**
     * Only "news", "atlas" and "video" map to a route; anything else gives "", which jsonTOUri
     * treats as rejection. The caller has already checked that pageType is non-empty.
     */
    private static String getPath(String pageType) {
        if (pageType.equals("news")) {
            return "/newsDetail";
        } else if (pageType.equals("atlas")) {
            return "/atlasDetail";
        } else if (pageType.equals("video")) {
            return "/videoDetail";
        } else {
            return "";
        }
    }

    /**
     * Every key, including pageType, becomes key=value, in the JSON object's iteration order.
     * Keys and values are URL-encoded.
     */
    private static String getQuery(JSONObject jsonObject) {
        StringBuilder builder = new StringBuilder();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                String valueString = jsonObject.getString(key);
                builder.append(Uri.encode(key));
                builder.append("=");
                builder.append(Uri.encode(valueString));
                builder.append("&");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String query = builder.toString();
        // Drops the trailing separator, so "a=1&b=2&" becomes "a=1&b=2"; an empty object leaves
        // "".
        if (query.length() > 0) {
            query = query.substring(0, query.length() - 1);
        }
        return query;
    }
}
