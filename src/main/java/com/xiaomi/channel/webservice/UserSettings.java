/*
 * Holds one user's privacy and notification settings as raw server ints and keeps them in step
 * with a settings web service keyed by uuid. Downloads read the server's JSON reply, build a
 * UserSettings and mirror each field into local preferences; a failed request or a status other
 * than OK yields null and leaves preferences untouched. Uploads post a single key/value pair and
 * then download again, so local preferences follow whatever the server now holds. The async upload
 * does both requests on an AsyncTask and reports only the upload result to an UpdateListener; the
 * blocking upload returns the refreshed settings, but only when the post succeeded.
 */
package com.xiaomi.channel.webservice;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSettings {

    private static final String TAG = "UserSettings";

    /**
     * The keys read by getOnlineUserSettings name fields of the server's R object, and callers
     * pass the same strings as the key argument of syncUserSettingsUpload.
     */
    public static final String KEY_CONFIRM = "confirmfriend";
    public static final String KEY_WALL = "activity";
    public static final String KEY_PUSH_RECOMMENDATION = "pushrecommendation";
    public static final String KEY_SEARCHABLE = "searchable";
    public static final String KEY_SUGGESTABLE = "mayknow";
    public static final String KEY_HIDE_BIRTHDAY_YEAR = "hideyear";
    public static final String KEY_LBS_SETTINGS = "lbsaccessibility";
    public static final String KEY_MIUI_USRE = "miuiromenabled";
    public static final String KEY_SIXIN_PRIVATE = "privatemsg";
    public static final String KEY_DISCOVERY_STATUS = "discoveryaccessibility";
    public static final String KEY_INVITED_GROUP = "invitedgroup";
    public static final String KEY_JOINED_GROUP = "joinedgroup";
    public static final String KEY_PUSH_WEIBO_FR = "pushweiborel";
    public static final String KEY_LOCALE = "locale";

    public static final String CHINESE = "zh";
    public static final String CHINESE_ELSE = "en";

    /**
     * Form parameter names that carry the single setting being changed in every upload built here.
     */
    public static final String SET_KEY = "set_key";
    public static final String SET_VALUE = "set_value";

    public static final int CONFIRMED_NOT_ADDABLE = 2;
    public static final int CONFIRMED_ENABLED = 1;
    public static final int CONFIRMED_DISABLED = 0;

    public static final int PUSH_ENABLED = 1;
    public static final int PUSH_DISABLED = 0;

    public static final int PHONE_ENABLED = 1;
    public static final int PHONE_DISABLED = 0;

    public static final String KEY_MATCH_PHONE = "matchbyphone";

    /**
     * For searchable and suggestable, 0 means on and 1 means off, the reverse of most other flags;
     * syncUserSettingsDownload converts them with that reading.
     */
    public static final int SEARCHABLE = 0;
    public static final int UNSEARCHABLE = 1;

    public static final int SUGGESTABLE = 0;
    public static final int UNSUGGESTABLE = 1;

    public static final int BIRTHYEARHIDABLE = 1;

    /**
     * Codes held in lbsStatus and copied to the local nearby status during a download.
     */
    public static final int LBS_OFF_SERVER = 0;
    public static final int LBS_ALL_SERVER = 2;
    public static final int LBS_MALE = 3;
    public static final int LBS_FEMALE = 4;

    public static final int MIUI_USERS_ENABLED = 1;

    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;

    public static final int REC_RECEIVE = 0;
    public static final int REC_NOT_RECEIVE = 1;

    public static final int DISCOVERY_VISIBLE = 1;
    public static final int DISCOVERY_INVISIBLE = 0;

    public static final int KEY_PUSH_WEIBO_NO = 0;
    public static final int KEY_PUSH_WEIBO = 1;

    public int confirmStatus;
    @Deprecated
    public int pushStatus;
    public int searchable, suggestable;
    /**
     * The constructor sets every field except suggestFriend and popSuggestWindow, so those two
     * always keep VALUE_ONE in objects built here.
     */
    public int isHideBirthdayYear = 0;
    public int lbsStatus = 0;
    public int isMIUIUser = 0;
    public int sixinPrivate = 4;
    public int discoveryStatus = DISCOVERY_VISIBLE;
    public int recommendSetting = REC_RECEIVE;
    public int showJoinedGroup = VALUE_ONE;
    public int invitedGroup = VALUE_ONE;
    public int suggestFriend = VALUE_ONE;

    public int popSuggestWindow = VALUE_ONE;

    /**
     * 根据服务端返回的各项设置构造用户设置
     *
     * @param pushStatus 动态（activity）设置，已废弃
     * @param confirmStatus 加我为好友是否需要确认
     * @param searchable 是否通过小米帐号搜索
     * @param suggestable 是否通过默写程序（比如通讯录）获得推荐
     * @param hideBirthdayYear 是否隐藏出生年份
     * @param LBSStatus 是否用 LBS 服务
     * @param isMIUIUser 小米末端用户是否使用小米讯息
     * @param sixinPrivate 私信接受设置
     * @param discoveryStatus 是否在附近的人中公开
     * @param recommendSetting 是否接收小米推荐消息 0为接受，1为不接收
     * @param showJoinedGroup 是否展示已加入群
     * @param invitedGroup 拒绝群邀请通知
     */
    public UserSettings(int pushStatus, int confirmStatus, int searchable, int suggestable,
                        int hideBirthdayYear, int LBSStatus, int isMIUIUser, int sixinPrivate,
                        int discoveryStatus, int recommendSetting, int showJoinedGroup,
                        int invitedGroup) {
        this.confirmStatus = confirmStatus;
        this.pushStatus = pushStatus;
        this.searchable = searchable;
        this.suggestable = suggestable;
        this.isHideBirthdayYear = hideBirthdayYear;
        this.lbsStatus = LBSStatus;
        this.isMIUIUser = isMIUIUser;
        this.sixinPrivate = sixinPrivate;
        this.discoveryStatus = discoveryStatus;
        this.recommendSetting = recommendSetting;
        this.showJoinedGroup = showJoinedGroup;
        this.invitedGroup = invitedGroup;
    }

    /**
     * 取得在线同步的用户状态
     */
    public static UserSettings getOnlineUserSettings(Context context, String uuid) {
        // The uuid is put into the URL and is also sent again as a request parameter.
        String url = String.format(XMConstants.GET_USER_SETTINGS_URL.toString(), uuid);
        String response;
        try {
            List<NameValuePair> paris = new ArrayList<NameValuePair>();
            paris.add(new BasicNameValuePair("uuid", uuid));
            // A null or empty reply skips all parsing and the method returns null.
            response = HttpHelper.httpRequest(GlobalData.app(), url, paris,
                    new HttpV3GetProcessorMilink(null));
            MyLog.v(TAG + " getOnlineUserSettings s == " + response);
            if (!TextUtils.isEmpty(response)) {
                JSONObject ret = new JSONObject(response);
                // A reply without S makes getString throw, which the catch turns into a null
                // result; any casing of OK is accepted.
                if (ret.getString("S").equalsIgnoreCase("OK")) {
                    JSONObject rer = ret.getJSONObject("R");
                    // The timestamp is saved before the settings are parsed, so it is kept even if
                    // a later getInt throws.
                    if (rer != null && rer.has("ts")) {
                        NotificationManager.setLastSettingTs(context, rer.getLong("ts"));
                    }
                    // Arguments follow the constructor order, so the activity value goes into
                    // pushStatus first. A missing required key throws and gives null. Only push
                    // recommendation, joined group and invited group may be absent, defaulting to
                    // 0, 1 and 1.
                    return new UserSettings(rer.getInt(KEY_WALL),
                            rer.getInt(KEY_CONFIRM),
                            rer.getInt(KEY_SEARCHABLE),
                            rer.getInt(KEY_SUGGESTABLE),
                            rer.getInt(KEY_HIDE_BIRTHDAY_YEAR),
                            rer.getInt(KEY_LBS_SETTINGS),
                            rer.getInt(KEY_MIUI_USRE),
                            rer.getInt(KEY_SIXIN_PRIVATE), rer.getInt(KEY_DISCOVERY_STATUS),
                            rer.optInt(KEY_PUSH_RECOMMENDATION),
                            rer.optInt(KEY_JOINED_GROUP, VALUE_ONE),
                            rer.optInt(KEY_INVITED_GROUP, VALUE_ONE));
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    /**
     * 存放在线同步的用户全部状态
     */
    public static boolean setOnlineUserSettings(Context context, String uuid,
            List<NameValuePair> pairs) {
        // The pairs are posted exactly as given. The result is true only when the reply's S equals
        // OK ignoring case; an empty reply or a parse error gives false.
        String url = String.format(XMConstants.SET_USER_SETTINGS_URL.toString(), uuid);
        String h;
        try {
            h = HttpHelper.httpRequest(GlobalData.app(), url, pairs, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(h)) {
                JSONObject jo = new JSONObject(h);
                String s = jo.getString("S");
                if (s.equalsIgnoreCase("OK")) {
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * 向服务器同步用户的单个设置
     */
    public static void syncUserSettingsUpload(String key, int value, UpdateListener listener) {
        // Resolves the current account's uuid, then converts the int with String.valueOf and
        // delegates to the async string overload.
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        syncUserSettingsUpload(uuid, key, String.valueOf(value), listener);
    }

    /**
     * 向服务器同步用户的单个设置
     */
    public static void syncUserSettingsUpload(String uuid, String key, int value,
            UpdateListener listener) {
        syncUserSettingsUpload(uuid, key, String.valueOf(value), listener);
    }

    /**
     * 向服务器同步用户的单个设置
     */
    public static void syncUserSettingsUpload(String uuid, String key, String value,
            UpdateListener listener) {
        // Both requests run in doInBackground, off the main thread. The listener sees only whether
        // the upload succeeded.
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
                // Runs even after a failed upload, so local preferences are reset to the server's
                // values. The returned settings are discarded; only the preference writes matter
                // here.
                syncUserSettingsDownload(GlobalData.app(), uuid);
                return suc;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread, and the listener may be null, in which
                // case the result is dropped.
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onUpdateDone(result);
                }
            }

        };
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * 向服务器同步用户的单个设置
     */
    public static UserSettings syncUserSettingsUpload(String key, int value) {
        // Blocking variant: both requests run on the calling thread. It returns null when the post
        // fails or when the following download fails.
        Context context = GlobalData.app();
        String uuid = XiaoMiJID.getInstance().getUUID();
        UserSettings userSettings = null;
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

    /**
     * 从服务器返回数据给客户端设置
     */
    public static UserSettings syncUserSettingsDownload() {
        // Uses the current account's uuid and the application context.
        String uuid = XiaoMiJID.getInstance().getUUID();
        Context context = GlobalData.app();
        return syncUserSettingsDownload(context, uuid);
    }

    /**
     * 从服务器返回数据给客户端设置
     */
    public static UserSettings syncUserSettingsDownload(Context context, String uuid) {
        // On null nothing below runs, so earlier local values stay as they were.
        UserSettings netSettings = getOnlineUserSettings(context, uuid);
        MyLog.v(TAG + " syncUserSettingsDownload getOnlineUserSettings result == " + netSettings);
        if (netSettings != null) {
            // confirmStatus is stored as the string that getFriVarufyStr derives from it.
            String value = MLPreferenceUtils.getFriVarufyStr(netSettings.confirmStatus);
            MLPreferenceUtils.setSettingString(context, "pref_fri_varify", value);
            // value is reused here and written later under sixin_private_setting, e.g.
            // sixinPrivate 4 is stored as "4".
            value = String.valueOf(netSettings.sixinPrivate);
            // searchable 0 is stored as "0" and any other value as "1".
            MLPreferenceUtils.setSettingString(context, "pref_search_type",
                    netSettings.searchable == SEARCHABLE ? "0" : "1");
            MLPreferenceUtils.setSettingBoolean(context, "pref_suggestable",
                    netSettings.suggestable == SUGGESTABLE);
            MLPreferenceUtils.setSettingBoolean(context, "is_hide_birthday_year",
                    netSettings.isHideBirthdayYear == BIRTHYEARHIDABLE);
            // The server value is applied only while the local status is below 3. For example,
            // local 2 and server 4 becomes 4, but local 4 and server 0 stays 4.
            if (MLPreferenceUtils.getNearbyStatus() < 3) {
                MLPreferenceUtils.setNearbyStatus(netSettings.lbsStatus);
            }
            MLPreferenceUtils.setSettingInt(context, "is_miui_user",
                    netSettings.isMIUIUser);
            MLPreferenceUtils.setSettingString(context, "sixin_private_setting",
                    value);
            MLPreferenceUtils.setSettingInt(context, "discovery_status",
                    netSettings.discoveryStatus);
            // recommendSetting 0 (REC_RECEIVE) becomes true; any other value becomes false.
            MLPreferenceUtils.setSettingBoolean(context, "rec_msg_enable",
                    netSettings.recommendSetting == REC_RECEIVE);
            // Only exactly 1 counts as enabled for both group flags, e.g. 0 or 2 becomes false.
            MLPreferenceUtils.setSettingBoolean(context, "pref_joined_group",
                    netSettings.showJoinedGroup == VALUE_ONE);
            MLPreferenceUtils.setSettingBoolean(context, "pref_invited_group",
                    netSettings.invitedGroup == VALUE_ONE);
        }
        return netSettings;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[pref_invited_group:" + invitedGroup);
        sb.append("]");
        return sb.toString();
    }


    /**
     * 用户设置同步结果的回调监听器
     */
    public interface UpdateListener {

        /**
         * Called on the main thread by the async upload with the upload's success flag.
         */
        void onUpdateDone(boolean success);

    }
}
