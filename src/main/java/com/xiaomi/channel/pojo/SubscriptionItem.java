/*
 * Builds a subscription entry from JSON text or an object, with both constructors sharing initData
 * and logging any JSONException. Every key is optional: id falls back to 0, and name and icon fall
 * back to empty strings.
 */
package com.xiaomi.channel.pojo;

import android.text.TextUtils;

import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionItem {

    public int id;

    public String name;


    public String icon;


    public SubscriptionItem(String subJSON) {
        try {
            JSONObject token = new JSONObject(subJSON);
            this.initData(token);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public SubscriptionItem(JSONObject subScription) {
        try {
            this.initData(subScription);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    private void initData(JSONObject sub) throws JSONException {
        this.id = sub.optInt("id");
        this.name = sub.optString("name");
        this.icon = sub.optString("icon");
        // Only a non-empty icon is passed through PhotoNameUtil.getMiddleAvatarUrl; an absent one
        // stays an empty string.
        if (!TextUtils.isEmpty(icon)) {
            icon = PhotoNameUtil.getMiddleAvatarUrl(icon);
        }

    }
}
