package com.xiaomi.channel.recommend;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/** The person on a recommendation card, read from the item's JSON content. */
public class CardInfo {
    public String uuid = "";
    public String name = "";
    public String gender = "";
    public String photoName = "";
    public int age;
    public String school = "";
    public String company = "";
    public String distance = "";
    public String signature = "";

    public CardInfo(String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(content);
            uuid = json.optString("uuid");
            name = json.optString("name");
            gender = json.optString("sex");
            photoName = json.optString("icon");
            age = json.optInt("age", 0);
            school = json.optString("school");
            company = json.optString("company");
            distance = json.optString("distance");
            signature = json.optString("signature");
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }
}
