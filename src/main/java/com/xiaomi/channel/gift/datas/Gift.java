/*
 * Parses one gift entry from a JSON object: text fields, a reward list, an expiry string, an
 * optional action button with a trace link and optional progress counts. The rewards are joined
 * into a description string at the end of construction and cached for getRewardDesStr.
 */
package com.xiaomi.channel.gift.datas;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gift {
    public static final int GIFT_TYPE_MONEY = 0;
    public static final int GIFT_TYPE_EXP = 1;
    public static final int GIFT_TYPE_LUCKY = 2;
    public static final int GIFT_TYPE_CHARISMA = 3;
    public static final int GIFT_TYPE_INGOT = 4;
    public static final int GIFT_TYPE_POINT = 5;
    public static final int GIFT_TYPE_TRIBUTE = 6;//进贡
    public static final int GIFT_TYPE_GEM_BLUE = 7;//绿钻
    public String id;
    public String icon;
    public String title;
    public String description;
    public List<Reward> rewardList;
    public String time;

    public String operationBtnText;
    public String traceUrl;

    public boolean isCompleted = false;
    public int curNum = 0;
    public int totalNum = 0;

    public String startTime = "";
    public String endTime = "";
    public static final int UN_GOT = -1;

    private String mRewardDes = "";

    /**
     * Starts as UN_GOT (-1); GOTTING (0) and GOT (1) are the other values, and the constructor
     * sets none of them.
     */
    public int state = UN_GOT;
    public int categoryType = 0;
    public String categoryName;

    public static final int GOT = 1;
    public static final int GOTTING = 0;

    public Gift(JSONObject rawGiftInfo) throws JSONException {
        id = rawGiftInfo.optString("id");
        icon = rawGiftInfo.optString("picurl");
        title = rawGiftInfo.optString("title");
        categoryType = rawGiftInfo.optInt("categoryType");
        categoryName = rawGiftInfo.optString("categoryName");
        description = rawGiftInfo.optString("desc");
        JSONArray ra = rawGiftInfo.optJSONArray("reward");
        // An absent or empty reward array leaves rewardList null, which getRewardDesStr treats as
        // no rewards.
        if (ra != null && ra.length() > 0) {
            rewardList = new ArrayList<Reward>(ra.length());
            for (int i = 0, count = ra.length(); i < count; i++) {
                JSONObject o = ra.getJSONObject(i);
                Reward r = new Reward();
                r.type = o.optInt("type");
                // 金币类型，按id换算
                if (r.type == 0) {
                    // Reward type 0 is replaced by its id plus 4, e.g. id 3 becomes type 7, the
                    // same value as GIFT_TYPE_GEM_BLUE; nonzero types are kept as sent.
                    r.type = o.optInt("id") + 4;
                }
                r.value = o.optInt("val");
                r.title = o.optString("title");
                rewardList.add(r);
            }
        }
        // Unlike the other fields, expiredTime is required, so a missing key throws after the
        // rewards are parsed.
        time = rawGiftInfo.getString("expiredTime");

        JSONObject action = rawGiftInfo.optJSONObject("action");
        if (action != null) {
            operationBtnText = action.optString("display");
            traceUrl = action.optString("traceUrl");
        }

        JSONObject process = rawGiftInfo.optJSONObject("data");
        if (process != null) {
            isCompleted = process.optBoolean("complete");
            curNum = process.optInt("curNum");
            totalNum = process.optInt("totalNum");
        }

        getRewardDesStr();

    }

    public String getRewardDesStr() {
        // The cache test checks for emptiness, so a gift with no rewards rebuilds its empty string
        // on every call.
        if (!TextUtils.isEmpty(mRewardDes)) {
            return mRewardDes;
        }
        String tmp = "";
        if (rewardList != null) {
            int count = rewardList.size();
            for (int i = 0; i < count; i++) {
                // Entries are joined with commas and no trailing comma, e.g. rewards A with 5 and
                // B with 2 give "A+5,B+2".
                tmp += rewardList.get(i).toDesStr();
                if (i != count - 1) {
                    tmp += ",";
                }
            }
        }
        mRewardDes = tmp;
        return mRewardDes;
    }

    public static class Reward {
        public int type;
        public int value;
        public String title;

        public String toDesStr() {
            return title + "+" + value;
        }
    }
}
