/*
 * Abstract base for a profile organization entry, such as CompanyItem. It holds the name as a
 * Pair, which CompanyItem uses as JSON key (first) and value (second). Subclasses supply the
 * display summary, the JSON object form and a check against the buddy's stored list.
 */
package com.xiaomi.channel.namecard.utils;

import android.content.Context;
import android.util.Pair;

import com.xiaomi.channel.pojo.UserBuddy;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseOrganizationItem {

    protected Pair<String, String> name;

    public abstract String getName();

    public abstract String organizationSummaryToString(Context context);

    public abstract JSONObject organizationToJSONObject() throws JSONException;

    public abstract boolean isExistInBuddy(UserBuddy detial);

}
