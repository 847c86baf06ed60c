/*
 * Keeps a stored switch status in step with a server flag and registers the buddy returned by
 * getXiaoIceBuddy over HTTP. getXiaoIceSwitchStatus fetches the flag in the background, stores it,
 * and deletes the cached buddy when the flag is off; isXiaoIceOpen reads that status together with
 * the buddy cache. Both register calls pass any reply that contains a userId to
 * parseXiaoiceProfile, which inserts it as a buddy. Callers store LOCAL_CLOSE after a successful
 * registration, and later syncs leave that value alone.
 */
package com.xiaomi.channel.xiaoice;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.UserBuddyForCache;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class XiaoiceUtils {

    /**
     * Holds REMOTE_OPEN, REMOTE_CLOSE or LOCAL_CLOSE; every read here defaults to REMOTE_CLOSE
     * when the key is unset.
     */
    public static final String PREF_KEY_XIAO_ICE_SWITCH_STATUS = "pref_key_xiao_ice_switch_status";
    //服务器配置
    private static final String XIAO_ICE_SWITCH_KEY = "xiaoice_switch";
    public static final int REMOTE_OPEN = 1;
    public static final int REMOTE_CLOSE = 2;
    public static final int LOCAL_CLOSE = 3;
    public static final long SYNC_DELAY_TIME = 0;

    /**
     * True only when the status is REMOTE_OPEN and no buddy is cached. Status 1 with an empty
     * cache gives true, while status 1 with a cached buddy, or status 3, gives false.
     */
    public static boolean isXiaoIceOpen(Context context) {
        int status = MLPreferenceUtils.getSettingInt(context, PREF_KEY_XIAO_ICE_SWITCH_STATUS, REMOTE_CLOSE);

        return status == REMOTE_OPEN && getXiaoIceBuddy() == null;
    }

    public static UserBuddyForCache getXiaoIceBuddy() {
        return UserBuddyCache.getInstance().getXiaoIceUserBuddyForCache();
    }

    /**
     * Does nothing when no buddy is cached.
     */
    public static void deleteXiaoIceBuddy() {
        UserBuddyForCache xiaoiceBuddy = UserBuddyCache.getInstance().getXiaoIceUserBuddyForCache();
        if (xiaoiceBuddy != null) {
            UserBuddyBiz.deleteByUUID(xiaoiceBuddy.getUuid());
        }
    }

    /**
     * Returns at once and writes the status later on a network task, so an isXiaoIceOpen call made
     * right after may still see the old value.
     */
    public static void getXiaoIceSwitchStatus(final Context context) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... pars) {
                String result = ADRecommend.doRequest(XIAO_ICE_SWITCH_KEY);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // A non-zero code changes nothing; a missing code or data field throws and
                        // is only logged.
                        if (json.getInt("code") == 0) {
                            JSONObject data = json.getJSONObject("data");
                            // An absent or non-boolean content reads as false, which counts as
                            // switched off.
                            boolean switchOn = data.optBoolean("content");
                            // Keeps LOCAL_CLOSE once it is set, so no server value overwrites a
                            // completed registration.
                            if (MLPreferenceUtils.getSettingInt(context, PREF_KEY_XIAO_ICE_SWITCH_STATUS, REMOTE_CLOSE) != LOCAL_CLOSE) {
                                MLPreferenceUtils.setSettingInt(context, PREF_KEY_XIAO_ICE_SWITCH_STATUS, switchOn ? REMOTE_OPEN : REMOTE_CLOSE);
                            }

                            // Runs even under LOCAL_CLOSE, so an off flag removes a buddy that is
                            // already registered.
                            if (!switchOn) {
                                //关闭开关
                                deleteXiaoIceBuddy();
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                } else {
                    MyLog.w("获取小冰开关失败了");
                }
                return null;
            }
        });
    }

    /**
     * 获取注册小冰账号url
     * <p/>
     * 若已注册，则将返回的小冰资料存入数据库
     *
     * @return 注册地址，失败时返回空字符串
     */
    public static String getXiaoIceRegisterUrl(Context context) {
        long currentTime = System.currentTimeMillis();
        ArrayList<NameValuePair> postDatas = new ArrayList<>();
        postDatas.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        postDatas.add(new BasicNameValuePair("register_time", String.valueOf(currentTime)));
        String url = String.format(XMConstants.GET_XIAO_ICE_REGISTER_INFO, MLAccount.getInstance().getUUID());
        try {
            Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
            String s = HttpHelper.httpRequest(GlobalData.app(), url, postDatas, new HttpV3GetProcessorMilink(httpHeaderInfo), false);
            if (!TextUtils.isEmpty(s)) {
                JSONObject json = new JSONObject(s);
                // Non-zero codes, network errors and missing fields all end in the empty string
                // below.
                if (json.getInt("code") == 0) {
                    JSONObject data = json.getJSONObject("data");
                    boolean hasRegister = data.optBoolean("hasRegister");
                    if (hasRegister) {
                        MyLog.w("xiaoice has register  " + hasRegister + "so insert xiaoice to db");
                        JSONObject xiaoIce = data.getJSONObject("xiaoiceInfo");
                        // The profile is stored only for a non-empty userId; a missing xiaoiceInfo
                        // throws, so the call returns the empty string.
                        if (!TextUtils.isEmpty(xiaoIce.optString("userId"))) {
                            parseXiaoiceProfile(context, xiaoIce);
                        }
                    }
                    return data.getString("url");
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return "";
    }

    /**
     * 注册小冰账号
     *
     * @param context
     * @param nickname
     * @param icon
     * @return 是否注册成功
     */

    public static boolean getXiaoIceInfo(Context context, String nickname, String icon) {
        ArrayList<NameValuePair> postDatas = new ArrayList<>();
        postDatas.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        postDatas.add(new BasicNameValuePair("nickname", nickname));
        postDatas.add(new BasicNameValuePair("icon", icon));
        String url = String.format(XMConstants.POST_XIAO_ICE_REGISTER, MLAccount.getInstance().getUUID());
        try {
            String s = HttpHelper.httpRequest(GlobalData.app(), url, postDatas, new HttpV3PostProcessorMilink(), false);
            if (!TextUtils.isEmpty(s)) {
                JSONObject json = new JSONObject(s);
                // Code 0 alone means success: an empty userId still returns true but stores
                // nothing.
                if (json.getInt("code") == 0) {
                    JSONObject data = json.getJSONObject("data");
                    if (!TextUtils.isEmpty(data.optString("userId"))) {
                        parseXiaoiceProfile(context, data);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Every field except nickname is read with getString, so a missing one throws and nothing is
     * inserted; nickname falls back to the empty string. Errors, including a non-numeric userId,
     * are logged and swallowed, so callers cannot tell that storing failed.
     */
    private static void parseXiaoiceProfile(Context context, JSONObject data) {
        if (data != null) {
            try {
                String uuid = data.getString("userId");
                String city = data.getString("city");
                String birthday = data.getString("birthday");
                String nickname = data.optString("nickname");
                String avatarUrl = data.getString("icon");
                String sex = data.getString("sex");
                String signature = data.getString("signature");

                UserBuddy buddy = new UserBuddy();

                // The userId string is parsed to a long, so "12345" becomes 12345.
                buddy.setUuid(Long.parseLong(uuid));
                buddy.setLocation(city);
                buddy.setBirthday(birthday);
                buddy.setName(nickname);
                buddy.setAvatarUrl(avatarUrl);
                buddy.setSex(sex);
                buddy.setSignature(signature);
                buddy.setType(1);
                UserBuddyBiz.insertUserBuddy(buddy);
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }
}
