/*
 * Reads and writes the signed-in user's privacy and notification settings on the server and
 * mirrors them into local preferences. getOnlineUserSettings builds an instance from the "R"
 * object of a reply whose "S" is "OK", and setOnlineUserSettings posts key/value pairs and reports
 * whether "S" was "OK". The upload helpers post one setting under set_key and set_value, then call
 * syncUserSettingsDownload. That call fetches all settings again and writes each field to a
 * preference key, so local state follows the server after every change. The asynchronous variant
 * reports the post result to an UpdateListener on the main thread.
 */
package com.xiaomi.channel.setting.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {
	
	private static final String TAG = "UserSettings";
	
	public static final int BIRTHYEARHIDABLE = 1;
	
	/**
	 * Location codes. syncUserSettingsDownload treats a locally stored value of LBS_MALE (3) or
	 * higher as a local choice that the server's state must not overwrite.
	 */
	public static final int LBS_OFF_SERVER = 0;
	public static final int LBS_ALL_SERVER = 2;
	public static final int LBS_MALE = 3;
	public static final int LBS_FEMALE = 4;
	
	/**
	 * Values of confirmStatus. syncUserSettingsDownload maps 0 to "NO_VERIFY", 2 to "NO_ADD" and
	 * every other value to "VERIFY".
	 */
	public static final int CONFIRMED_DISABLED = 0;
	public static final int CONFIRMED_ENABLED = 1;
	public static final int CONFIRMED_NOT_ADDABLE = 2;
	
	public static final int REC_RECEIVE = 0;//接收推荐信息
    public static final int REC_NOT_RECEIVE = 1;//不接收推荐信息
	
	public static final int PUSH_DISABLED = 0;
	
    public static final int PUSH_ENABLED = 1;
	
	public static final int PHONE_DISABLED = 0;
	public static final int PHONE_ENABLED = 1;
	
	public static final int VALUE_ZERO = 0;
	public static final int VALUE_ONE = 1;
	
	public static final int UNSEARCHABLE = 1;
	public static final int SEARCHABLE = 0;
	
	public static final int UNSUGGESTABLE = 1;
	public static final int SUGGESTABLE = 0;
	
	public static final int MIUI_USERS_ENABLED = 1;
	
	/**
	 * 发现页是否展示
	 */
	public static final int DISCOVERY_VISIBLE = 1;
	public static final int DISCOVERY_INVISIBLE = 0;
	
	public static final int KEY_PUSH_WEIBO_NO = 0;
	public static final int KEY_PUSH_WEIBO = 1;
	
	public static final String KEY_MIUI_USRE = "miuiromenabled";
	
	/**
	 * 是否隐藏生日中的年
	 */
	public static final String KEY_HIDE_BIRTHDAY_YEAR = "hideyear";
	public static final String KEY_LBS_SETTINGS = "lbsaccessibility";
	public static final String KEY_CONFIRM = "confirmfriend";
	public static final String KEY_SIXIN_PRIVATE = "privatemsg";
	public static final String KEY_SEARCHABLE = "searchable";
	public static final String KEY_SUGGESTABLE = "mayknow";
	
	public static final String KEY_MATCH_PHONE = "matchbyphone";
	public static final String KEY_DISCOVERY_STATUS = "discoveryaccessibility";
	public static final String KEY_WALL = "activity";
	
	// 接收推荐微博消息开关
    public static final String KEY_PUSH_WEIBO_FR = "pushweiborel";
    // 推荐设置
    public static final String KEY_PUSH_RECOMMENDATION = "pushrecommendation";
	
	public static final String KEY_LOCALE = "locale";
	
	/**
	 * 是否显示加入的群组
	 */
	public static final String KEY_JOINED_GROUP = "joinedgroup";
	/**
	 * 是否允许被邀请
	 */
	public static final String KEY_INVITED_GROUP = "invitedgroup";
	
	public static final String CHINESE = "zh";
	public static final String CHINESE_ELSE = "en";
	
	/**
	 * 朋友验证
	 */
	public int confirmStatus;
	/**
	 * 通知推送
	 */
	@Deprecated
	public int pushStatus;
	/**
	 * 是否可通过手机号搜索
	 */
	public int searchable;
	/**
	 * 被朋友推荐
	 */
	public int suggestable;
	/**
	 * 单聊信息隐私开关
	 */
	public int sixinPrivate = 4;
	/**
	 * 是否在广场上显示自己的地址信息
	 */
	public int isMIUIUser = 0;//0为默认值
	/**
	 * 是否开启地址服务
	 */
	public int lbsStatus = LBS_OFF_SERVER;
	/**
	 * 是否隐藏生日年
	 */
	public int isHideBirthdayYear = 0;
	/**
	 * 发现页是否展示
	 */
	public int discoveryStatus = 1;
	
	/**
	 * 接收推荐消息
	 */
	public int recommendSetting = 0;
	
    public int showJoinedGroup = 1;
    public int invitedGroup = 1;
    /**
     * Neither this field nor popSuggestWindow is set by the constructor or read from the server,
     * so every instance holds 1.
     */
    public int suggestFriend = 1;//消息界面是否显示加好友
    public int popSuggestWindow = 1;//从加号进入时，首先显示小米ID
	
	/**
	 * The arguments are positional ints in the order given here, which differs from the field
	 * order; getOnlineUserSettings passes the server's "activity" value as push.
	 */
	public UserSettings(int push, int confirm, int s, int sa, int hideYear, int lbs, int isMIUIUser, int privateMsg, int discoverSee, int recommend, int jg, int ig) {
		confirmStatus = confirm;
		pushStatus = push;
		searchable = s;
		suggestable = sa;
		isHideBirthdayYear = hideYear;
		lbsStatus = lbs;
		this.isMIUIUser = isMIUIUser;
		sixinPrivate = privateMsg;
		discoveryStatus = discoverSee;
		recommendSetting = recommend;
		showJoinedGroup = jg;
		invitedGroup = ig;
	}

	/**
	 * Returns null when the reply is empty or its "S" is not "OK" (case ignored). It also returns
	 * null when any integer read with getInt is missing or not a number, because JSONObject then
	 * throws a JSONException that is logged here. The uuid goes both into the formatted URL and
	 * into a request pair.
	 */
	public static UserSettings getOnlineUserSettings(Context context, String uuid) {
		String url = String.format(XMConstants.GET_USER_SETTINGS_URL.toString(), uuid);
		try {
			List<NameValuePair> paris = new ArrayList<NameValuePair>();
			paris.add(new BasicNameValuePair("uuid", uuid));
			
			String s = HttpHelper.httpRequest(GlobalData.app(), url, paris, new HttpV3GetProcessorMilink(null));
			MyLog.v(TAG + " getOnlineUserSettings s == " + s);
			if(!TextUtils.isEmpty(s)) {
				JSONObject j = new JSONObject(s);
				if (j.getString("S").equalsIgnoreCase("OK")) {
					JSONObject info = j.getJSONObject("R");
					if (info != null && info.has("ts")) {
					}
					
					// Keys read with getInt are required. When absent, pushrecommendation falls
					// back to 0 (REC_RECEIVE), and joinedgroup and invitedgroup fall back to 1.
					UserSettings userSettings = new UserSettings(
							info.getInt("activity"),
							info.getInt("confirmfriend"), 
							info.getInt("searchable"), 
							info.getInt("mayknow"),
							info.getInt("hideyear"), 
							info.getInt("lbsaccessibility"),
							info.getInt("miuiromenabled"),
							info.getInt("privatemsg"),
							info.getInt("discoveryaccessibility"),
							info.optInt("pushrecommendation"),
							// 加群默认为true
							info.optInt(String.valueOf(KEY_JOINED_GROUP), 1),
							// 被邀请默认为true
							info.optInt(String.valueOf(KEY_INVITED_GROUP), 1)
							);
					
					return userSettings;
				}
			}
			
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return null;
	}
	
	/**
	 * Posts the given pairs to the settings URL built from uuid. Returns true only for a non-empty
	 * JSON reply whose "S" equals "OK" ignoring case; a malformed reply is logged and yields
	 * false.
	 */
	public static boolean setOnlineUserSettings(Context context, String uuid, List<NameValuePair> pairs) {
		String url = String.format(XMConstants.SET_USER_SETTINGS_URL.toString(), uuid);
		try {
			String s = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
			if(!TextUtils.isEmpty(s)) {
				JSONObject j = new JSONObject(s);
				if (j.getString("S").equalsIgnoreCase("OK")) {
					return true;
				}
			}
			
		} catch (JSONException e) {
			MyLog.e(e);
		}
		
		return false;
	}
	
	public static final String SET_KEY = "set_key";
	public static final String SET_VALUE = "set_value";
	
	public interface UpdateListener {
		public void onUpdateDone(boolean success);
	}
	
	/**
	 * Convenience overloads: this one uses the uuid of the current MLAccount. Both turn the int
	 * value into its decimal string before delegating to the asynchronous variant.
	 */
	public static void syncUserSettingsUpload(final String key, int value, UpdateListener l) {
		String uuid = MLAccount.getInstance().getUUID();
		syncUserSettingsUpload(uuid, key, String.valueOf(value), l);
	}
	
	public static void syncUserSettingsUpload(String uuid, final String key, int value, UpdateListener l) {
		syncUserSettingsUpload(uuid, key, String.valueOf(value), l);
	}
	
	/**
	 * Returns at once, while the post and the follow-up download run in an AsyncTask. If the
	 * listener is not null, it receives the post result on the main thread.
	 */
	public static void syncUserSettingsUpload(final String uuid, final String key, final String value, final UpdateListener listener) {
		MyLog.v(TAG + " syncUserSettingsUpload key == " + key + " value == " + value);
		AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
			
			@Override
			protected Boolean doInBackground(Void... params) {
				Context context = GlobalData.app();
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair(SET_KEY, key));
				pairs.add(new BasicNameValuePair(SET_VALUE, value));
				pairs.add(new BasicNameValuePair("uuid", uuid));
				
				boolean suc = setOnlineUserSettings(context, uuid, pairs);
			    // The download runs whether or not the post succeeded, so local preferences are
			    // refreshed from the server either way; the task still returns only the post
			    // result.
			    syncUserSettingsDownload(GlobalData.app(), uuid);
				
				return suc;
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (listener != null) {
					listener.onUpdateDone(result);
				}
			}
			
		};
		
		AsyncTaskUtils.exe(1, task);
	}
	
	/**
	 * Synchronous variant for the current account. It waits for the post and, only if that
	 * succeeded, for a full download, then returns the fresh settings; it returns null when either
	 * step fails.
	 */
	public static UserSettings syncUserSettingsUpload(final String key, int value) {
		UserSettings userSettings = null;
		Context context = GlobalData.app();
		String uuid = MLAccount.getInstance().getUUID();
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair(SET_KEY, key));
		pairs.add(new BasicNameValuePair(SET_VALUE, String.valueOf(value)));
		pairs.add(new BasicNameValuePair("uuid", uuid));
		
		boolean suc = setOnlineUserSettings(context, uuid, pairs);
		
		if (suc) {
			userSettings = syncUserSettingsDownload(context, uuid);
		}
		
		return userSettings;
	}
	
	public static UserSettings syncUserSettingsDownload() {
		String uuid = MLAccount.getInstance().getUUID();
		Context context = GlobalData.app();
		
		return syncUserSettingsDownload(context, uuid);
	}
	
	/**
	 * Fetches the settings and, when that succeeds, overwrites the matching local preferences.
	 * When the fetch gives null, nothing local is touched and null is returned.
	 */
	public static UserSettings syncUserSettingsDownload(Context context, String uuid) {
		UserSettings result = getOnlineUserSettings(context, uuid);
		
		MyLog.v(TAG + " syncUserSettingsDownload getOnlineUserSettings result == " + result);
		if (result != null) {
			String verifyStr;
			
			if (result.confirmStatus == CONFIRMED_DISABLED) {
				verifyStr = "NO_VERIFY";
			} else if (result.confirmStatus == CONFIRMED_NOT_ADDABLE) {
				verifyStr = "NO_ADD";
			} else {
				verifyStr = "VERIFY";
			}
			MLPreferenceUtils.setSettingString(context, "pref_fri_varify", verifyStr);
			
			// Worked values for the writes below: searchable 0 stores "0" and any other value
			// stores "1". Suggestable 0 stores true, because PHONE_DISABLED and SUGGESTABLE are
			// both 0. sixinPrivate 4 is stored as the string "4".
			String sixinPri = String.valueOf(result.sixinPrivate);
			
			// 按号码添加设置
			MLPreferenceUtils.setSettingString(context, "pref_search_type", result.searchable == PHONE_DISABLED ? "0" : "1");
			// 被好友推荐
			MLPreferenceUtils.setSettingBoolean(context, "pref_suggestable", result.suggestable == PHONE_DISABLED);
			// 设置生日时是否隐藏年
			MLPreferenceUtils.setSettingBoolean(context, "is_hide_birthday_year", result.isHideBirthdayYear == BIRTHYEARHIDABLE);
			// 地址服务：本地标记小于3时才采用服务器的状态
			if (PreferenceUtils.getSettingInt(GlobalData.app(),
					"pref_nearby", LBS_OFF_SERVER) < LBS_MALE) {
				// Example: a stored pref_nearby of 2 is replaced by the server's lbsStatus, while
				// a stored 3 or 4 (LBS_MALE or LBS_FEMALE) is kept.
				MLPreferenceUtils.setNearbyStatus(result.lbsStatus);
			}

			// 是否在广场上显示自己地址信息
			MLPreferenceUtils.setSettingInt(context, "is_miui_user", result.isMIUIUser);
			MLPreferenceUtils.setSettingString(context, "sixin_private_setting", sixinPri);
			MLPreferenceUtils.setSettingInt(context, "discovery_status", result.discoveryStatus);
			// 是否接收推荐消息
			MLPreferenceUtils.setSettingBoolean(context, "rec_msg_enable", result.recommendSetting == REC_RECEIVE);
			
			// Only an exact 1 turns these flags on; 0 or any other server value stores false.
			MLPreferenceUtils.setSettingBoolean(context, "pref_joined_group", result.showJoinedGroup == 1);
			MLPreferenceUtils.setSettingBoolean(context, "pref_invited_group", result.invitedGroup == 1);
			
		}
		
		return result;
	}
	
    /**
     * Only invitedGroup appears in the text, for example "[pref_invited_group:1]".
     */
    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("[pref_invited_group:" + invitedGroup);
        builder.append("]");
        return builder.toString();
    }
	
}
