/*
 * Keeps a player's stats: level, experience and experience needed to level up, luck, charm and its
 * cap, total score, and a balance per currency type. updateUserInfo overwrites these from a JSON
 * message, and toJsonString writes the same shape back, so its output can restore the object.
 */
package com.xiaomi.channel.gift.datas;

import android.util.SparseArray;

import com.base.log.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLPlayerInfo {
    /* 魔力 */
    public static final int GIFT_MONEY_GOLD = Gift.GIFT_TYPE_MONEY;
    /* 绿钻 */
    public static final int GIFT_MONEY_GEM_BLUE = 3;
    private int mLv;
    private int mExp;
    private int mLvUpExp;
    private int mLuck;
    private int mCharm;
    private int mLimitCharm;
    /* 累计积分 */
    private int mScore;
    /**
     * Keyed by each money entry's type; a type with no entry reads as 0 in getMoney.
     */
    private SparseArray<Gift.Reward> mMoneyMap = new SparseArray<Gift.Reward>();

    public MLPlayerInfo() {

    }

    public MLPlayerInfo(String userInfoJson) {
        try {
            // A bad or incomplete message is only logged, keeping values set before the failing
            // key and zeros elsewhere.
            updateUserInfo(userInfoJson);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public int getLv() {
        return mLv;
    }

    public int getExp() {
        return mExp;
    }

    public int getLvUpExp() {
        return mLvUpExp;
    }

    public int getLuck() {
        return mLuck;
    }

    public int getCharm() {
        return mCharm;
    }

    public int getLimitCharm() {
        return mLimitCharm;
    }

    public int getScore() {
        return mScore;
    }

    public int getMoney(int moneyType) {
        Gift.Reward r = mMoneyMap.get(moneyType);
        return r == null ? 0 : r.value;
    }

    public void updateUserInfo(String jsonMsg) throws JSONException {
        JSONObject obj = new JSONObject(jsonMsg);
        JSONObject lvExpInfo = obj.getJSONObject("lvExpInfo");
        mLv = lvExpInfo.getInt("lv");
        mExp = lvExpInfo.getInt("exp");
        mLvUpExp = lvExpInfo.getInt("lvUpExp");
        mLuck = obj.getInt("luck");
        mCharm = obj.getInt("charm");
        mLimitCharm = obj.getInt("limitCharm");

        JSONArray moneyArray = obj.optJSONArray("money");
        // The map is never cleared, so a currency left out of a newer message keeps its old
        // balance, and a repeated type overwrites the earlier entry.
        if (moneyArray != null && moneyArray.length() > 0) {
            int size = moneyArray.length();
            for (int i = 0; i < size; i++) {
                Gift.Reward r = new Gift.Reward();
                JSONObject jo = moneyArray.getJSONObject(i);
                r.type = jo.getInt("type");
                r.value = jo.getInt("val");
                r.title = jo.getString("name");
                mMoneyMap.put(r.type, r);
            }
        }
        // score is read last; if it is missing, the other fields are already updated when the
        // exception is thrown.
        mScore = obj.getInt("score");
    }

    public String toJsonString() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONObject lvExpInfo = new JSONObject();
        lvExpInfo.put("lv", mLv);
        lvExpInfo.put("exp", mExp);
        lvExpInfo.put("lvUpExp", mLvUpExp);
        obj.put("lvExpInfo", lvExpInfo);
        obj.put("luck", mLuck);
        obj.put("charm", mCharm);
        obj.put("limitCharm", mLimitCharm);

        JSONArray moneyArray = new JSONArray();
        int size = mMoneyMap.size();
        // SparseArray iterates in ascending key order, so the output is sorted by currency type.
        for (int i = 0; i < size; i++) {
            Gift.Reward r = mMoneyMap.valueAt(i);
            JSONObject jo = new JSONObject();
            jo.put("type", r.type);
            jo.put("val", r.value);
            jo.put("name", r.title);
            moneyArray.put(jo);
        }
        obj.put("money", moneyArray);
        obj.put("score", mScore);
        return obj.toString();
    }
}
