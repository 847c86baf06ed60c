/*
 * Holds one upgradable game item or skill with its descriptive texts and its current and maximum
 * level. It also holds the upgrade flag, the player level needed to upgrade, and the upgrade
 * costs. A cost may carry an exchange rule for paying in another currency. The exact input JSON
 * text is kept and returned by toJsonString, so that output reflects the input and not later edits
 * to the fields.
 */
package com.xiaomi.channel.gift.datas;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftItemData implements Serializable {
    private static final long serialVersionUID = 4013691709245955412L;

    /* 物品名称，图片，游戏名称, 等级限制*/
    /* 伤害或作用，下一级伤害或作用，升级消耗的成本*/
    /* 物品的id标识*/
    /* 物品的当前等级,最大等级*/
    /* 是否可以升级，升级阀限*/

    public String mName;
    public String mIcon;
    public String mGameName;
    /**
     * 1001 remains only with the default constructor or a null JSON object; otherwise skillId
     * replaces it.
     */
    public int mId = 1001;
    public int mLevel;
    public int mMaxLevel;
    public int mLevelLimit;
    public boolean mIsUpgradable = false;
    public String mDamageDesc;
    public String mNextDamageDesc;
    public String mLevelLimitDesc;
    public String mCostDesc;
    public List<UpgradCost> costList;
    private String mJsonStr = "";

    public static class UpgradCost {
        public int moneyType;//1：魔力 2：好感 3：绿钻
        public int cost;
        public String name;
        /* 绿钻不足 魔力兑换的类型 ，1：魔力 2:好感*/
        public int exchangeMoneyType;
        /* 绿钻不足，兑换多少 */
        public double exchangeRate;
    }

    public GiftItemData() {

    }

    public GiftItemData(JSONObject obj) throws JSONException {
        if (obj != null) {
            mJsonStr = obj.toString();
            mLevel = obj.optInt("lv");

            JSONObject jsonDetail = obj.optJSONObject("desc");
            if (jsonDetail != null) {
                mName = jsonDetail.optString("name");
                mIcon = jsonDetail.optString("icon");
                mDamageDesc = jsonDetail.optString("damage");
                mNextDamageDesc = jsonDetail.optString("nextDamage");
                mLevelLimitDesc = jsonDetail.optString("levelLimit");
                mCostDesc = jsonDetail.optString("cost");
            }
            mIsUpgradable = obj.optBoolean("isUpgradable");
            mGameName = obj.optString("gameDesc");

            JSONObject jsonLvUp = obj.optJSONObject("lvUp");
            if (jsonLvUp != null) {
                mLevelLimit = jsonLvUp.optInt("playerLv");
                JSONArray ja = jsonLvUp.optJSONArray("cost");
                // costList stays null when lvUp or its cost array is absent or empty.
                if (ja != null && ja.length() > 0) {
                    int length = ja.length();
                    costList = new ArrayList<UpgradCost>();
                    for (int i = 0; i < length; i++) {
                        JSONObject jo = ja.getJSONObject(i);
                        UpgradCost cost = new UpgradCost();
                        // moneyType and val are required for each cost; name and the exchange
                        // fields are optional.
                        cost.moneyType = jo.getInt("moneyType");
                        cost.cost = jo.getInt("val");
                        cost.name = jo.optString("name");

                        cost.exchangeMoneyType = jo.optInt("exchangeMoneyType");
                        // optDouble yields NaN when exchangeRate is absent, so a missing rate
                        // reads as NaN, not 0.
                        cost.exchangeRate = jo.optDouble("exchangeRate");

                        costList.add(cost);
                    }
                }

            }

            // skillId is required and read last, so a missing id throws only after everything else
            // has been parsed.
            mId = obj.getInt("skillId");
            mMaxLevel = obj.optInt("maxLevel");
        }
    }

    public String toJsonString() throws JSONException {
        // Returns the stored input text; the fields themselves are not serialized.
        return mJsonStr;
    }

}
