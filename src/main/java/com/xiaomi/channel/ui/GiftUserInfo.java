/*
 * Holds a user's level, experience, luck, charm and five balances, and fills them from a JSON
 * string. Balances are read and changed through one type code: getMoney, addMoney and consumeMoney
 * each switch on the GIFT_MONEY_* constants. addMoney and consumeMoney ignore counts that are not
 * positive, consumeMoney never lets a balance drop below zero, and both return 0 for an unknown
 * type.
 */
package com.xiaomi.channel.ui;

import com.base.log.MyLog;

import org.json.JSONObject;

/**
 * 主界面头像旁边的头像个人信息
 */
public class GiftUserInfo {
    // 等级
    private int mLv;
    // 经验
    private int mExp;
    // 升级所需经验
    private int mLvUpExp;
    // 人品
    private int mLuck;
    // 魅力值
    private int mCharm;
    private int mLimitCharm;

    // 钱及Gift各类型常量
    private int mIngot;
    private int mPoint;
    private int mContribution;
    private int mGemBlue;
    private int mGemRed;

    /**
     * Type codes for the balance methods; any other value reads as 0.
     */
    public static final int GIFT_MONEY_INGOT = 1;
    public static final int GIFT_MONEY_POINT = 2;
    public static final int GIFT_MONEY_CONTRIBUTION = 3;
    public static final int GIFT_MONEY_GEM_BLUE = 4;
    public static final int GIFT_MONEY_GEM_RED = 5;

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

    /**
     * Returns 0 for a code that matches no balance.
     */
    public int getMoney(int what) {
        int count = 0;
        switch (what) {
            case GIFT_MONEY_INGOT:
                count = mIngot;
                break;
            case GIFT_MONEY_POINT:
                count = mPoint;
                break;
            case GIFT_MONEY_CONTRIBUTION:
                count = mContribution;
                break;
            case GIFT_MONEY_GEM_BLUE:
                count = mGemBlue;
                break;
            case GIFT_MONEY_GEM_RED:
                count = mGemRed;
                break;
        }
        return count;
    }

    /**
     * Adds only positive counts and returns the new balance; a zero or negative count leaves the
     * balance unchanged and returns it, and an unknown code with a positive count returns 0.
     */
    public int addMoney(int what, int count) {
        if (count > 0) {
            switch (what) {
                case GIFT_MONEY_INGOT:
                    mIngot += count;
                    break;
                case GIFT_MONEY_POINT:
                    mPoint += count;
                    break;
                case GIFT_MONEY_CONTRIBUTION:
                    mContribution += count;
                    break;
                case GIFT_MONEY_GEM_BLUE:
                    mGemBlue += count;
                    break;
                case GIFT_MONEY_GEM_RED:
                    mGemRed += count;
                    break;
                default:
                    return 0;
            }
        }
        return getMoney(what);
    }

    /**
     * Subtracts a positive count and clamps the result at zero, e.g. 5 points minus 8 leaves 0;
     * the return values follow the same rules as addMoney.
     */
    public int consumeMoney(int what, int count) {
        if (count > 0) {
            switch (what) {
                case GIFT_MONEY_INGOT:
                    mIngot -= count;
                    if (mIngot < 0) {
                        mIngot = 0;
                    }
                    break;
                case GIFT_MONEY_POINT:
                    mPoint -= count;
                    if (mPoint < 0) {
                        mPoint = 0;
                    }
                    break;
                case GIFT_MONEY_CONTRIBUTION:
                    mContribution -= count;
                    if (mContribution < 0) {
                        mContribution = 0;
                    }
                    break;
                case GIFT_MONEY_GEM_BLUE:
                    mGemBlue -= count;
                    if (mGemBlue < 0) {
                        mGemBlue = 0;
                    }
                    break;
                case GIFT_MONEY_GEM_RED:
                    mGemRed -= count;
                    if (mGemRed < 0) {
                        mGemRed = 0;
                    }
                    break;
                default:
                    return 0;
            }
        }
        return getMoney(what);
    }

    public GiftUserInfo() {

    }

    public GiftUserInfo(String infoJson) {
        updateUserInfo(infoJson);
    }

    // 用新的人品值和蓝宝石数量覆盖当前值
    public void updateAfterLuckStrength(int luck, int gem_blue) {
        mLuck = luck;
        mGemBlue = gem_blue;
    }

    /**
     * Expects "lvExpInfo" and "money" objects plus top-level luck, charm and limitCharm. Any parse
     * failure is caught and logged, so fields assigned before the failing key keep their new
     * values and later fields keep their old ones.
     */
    public void updateUserInfo(String infoJson) {
        try {
            JSONObject jsonObj = new JSONObject(infoJson);
            JSONObject lvExp = jsonObj.getJSONObject("lvExpInfo");
            mLv = lvExp.getInt("lv");
            mExp = lvExp.getInt("exp");
            mLvUpExp = lvExp.getInt("lvUpExp");
            mLuck = jsonObj.getInt("luck");
            mCharm = jsonObj.getInt("charm");
            mLimitCharm = jsonObj.getInt("limitCharm");
            JSONObject moneyObj = jsonObj.getJSONObject("money");
            mIngot = moneyObj.getInt("Ingot");
            mPoint = moneyObj.getInt("Point");
            mContribution = moneyObj.getInt("Contribution");
            mGemBlue = moneyObj.getInt("Gem_Blue");
            mGemRed = moneyObj.getInt("Gem_Red");
        } catch (Exception e) {
            MyLog.e(e);
        }
    }
}
