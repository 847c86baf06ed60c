/*
 * Holds a player's level, experience, luck, charm, score and per-type money balances, filled from
 * a JSON object and written back in the same shape. updateUserInfo reads the keys that
 * toJsonString writes, so the output of one can be fed back to the other.
 */
package com.xiaomi.channel.player;

import android.util.SparseArray;

import com.base.log.MyLog;
import com.xiaomi.channel.gift.datas.Gift;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLPlayerInfo {

	public static final int GIFT_MONEY_GEM_BLUE = 3; //蓝钻
	public static final int GIFT_MONEY_GOLD = 0; //金币
	
	private int mLv; //当前等级
	private int mExp; //当前经验
	private int mLvUpExp; //升级所需经验
	private int mLuck; //幸运值
	private int mCharm; //魅力值
	private int mLimitCharm; //本地时间内的魅力值
	/**
	 * Keyed by reward type, such as GIFT_MONEY_GOLD or GIFT_MONEY_GEM_BLUE; entries are added or
	 * replaced by type and never removed, so a type missing from a later update keeps its earlier
	 * value.
	 */
	private SparseArray<Gift.Reward> mMoneyMap = new SparseArray<Gift.Reward>();
	private int mScore;
	
	/**
	 * A parse failure is logged and leaves the fields set before the failing key, with zeros for
	 * the rest.
	 */
	public MLPlayerInfo(String userInfoJson){
		try {
			updateUserInfo(userInfoJson);
		} catch (JSONException e) {
			MyLog.e(e);
		}
	}
	
	public MLPlayerInfo(){
		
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
	
	public int getMoney(int type) {
		Gift.Reward reward = mMoneyMap.get(type);
		// A type with no entry reads as 0.
		return reward != null ? reward.value : 0;
	}

	/**
	 * lvExpInfo with its three ints, luck, charm, limitCharm and score are required and throw
	 * JSONException when absent; money is optional. Fields are assigned in order, so a throw
	 * leaves the earlier ones already updated.
	 */
	void updateUserInfo(String userInfoJson) throws JSONException {
		JSONObject userInfo = new JSONObject(userInfoJson);
		JSONObject lvExpInfo = userInfo.getJSONObject("lvExpInfo");
		mLv = lvExpInfo.getInt("lv");
		mExp = lvExpInfo.getInt("exp");
		mLvUpExp = lvExpInfo.getInt("lvUpExp");
		
		mLuck = userInfo.getInt("luck");
		mCharm = userInfo.getInt("charm");
		mLimitCharm = userInfo.getInt("limitCharm");
		JSONArray money = userInfo.optJSONArray("money");
		if (money != null && money.length() > 0) {
			int len = money.length();
			for (int i = 0; i < len; i++) {
				Gift.Reward reward = new Gift.Reward();
				JSONObject m = money.getJSONObject(i);
				reward.type = m.getInt("type");
				// val maps to value and name to title; when a type repeats, the last entry wins.
				reward.value = m.getInt("val");
				reward.title = m.getString("name");
				mMoneyMap.put(reward.type, reward);
			}
		}
		
		mScore = userInfo.getInt("score");
	}
	
	public String toJsonString() throws JSONException {
		JSONObject resultObj = new JSONObject();
		JSONObject lvExpInfo = new JSONObject();
		lvExpInfo.put("lv", mLv);
		lvExpInfo.put("exp", mExp);
		lvExpInfo.put("lvUpExp", mLvUpExp);
		resultObj.put("lvExpInfo", lvExpInfo);
		resultObj.put("luck", mLuck);
		resultObj.put("charm", mCharm);
		resultObj.put("limitCharm", mLimitCharm);
		JSONArray money = new JSONArray();
		int len = mMoneyMap.size();
		for (int i = 0; i < len; i++) {
			Gift.Reward reward = mMoneyMap.valueAt(i);
			JSONObject o = new JSONObject();
			o.put("type", reward.type);
			o.put("val", reward.value);
			o.put("name", reward.title);
			money.put(o);
		}
		resultObj.put("money", money);
		resultObj.put("score", mScore);
		return resultObj.toString();
	}
}
