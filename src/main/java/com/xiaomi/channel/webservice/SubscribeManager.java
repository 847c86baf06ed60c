/*
 * Keeps the local buddy table in step with the server's list of subscribed verified ("V")
 * accounts, and runs the subscribe actions that change that list. loadAllSubed is the central
 * path. It fetches the list as a delta using two timestamps kept by NotificationManager, then
 * updates or deletes each buddy row and replaces the white list. It stores the new timestamps,
 * re-adds the robot contacts when any is missing or has the wrong type, and can start a background
 * task that subscribes fixed built-in accounts and then calls loadAllSubed again with that step
 * off. AlertAndSubscribeTask and the click listener call SubscribeHelpers.subscribe off the main
 * thread and reload through loadAllSubed on success. The other static methods fetch directory
 * pages, categories, fan counts and menu data, and keep the XiaoIce switch state in preferences
 * and the XiaoIce buddy row in step with the server.
 */
package com.xiaomi.channel.webservice;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.xiaoice.ADRecommend;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.VipInfo;
import com.xiaomi.channel.providers.WifiMessage;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.vip.VipWhiteList;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.network.HttpHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeManager {

    /**
     * Key passed to ADRecommend.doRequest to ask the server for the XiaoIce switch value.
     */
    private static final String XIAO_ICE_SWITCH_KEY = "xiaoice_switch";
    /**
     * Preference that holds one of REMOTE_OPEN, REMOTE_CLOSE or LOCAL_CLOSE. Every reader in this
     * class falls back to REMOTE_CLOSE when it is unset.
     */
    public static final String PREF_KEY_XIAO_ICE_SWITCH_STATUS = "pref_key_xiao_ice_switch_status";
    public static final int REMOTE_OPEN = 1;  // 业务想要打开小冰 或现在是打开的
    public static final int REMOTE_CLOSE = 2; //业务想要关闭小冰或现在是关闭的
    /**
     * LOCAL_CLOSE is sticky: getXiaoIceSwitchStatus never overwrites it with a remote value, so
     * only other code can reopen the switch.
     */
    public static final int LOCAL_CLOSE = 3; //本地手动关闭了


    public static final long SYNC_DELAY_TIME = 0;
    /**
     * These three arrays are parallel. Index i of SUB_NICKNAMES and ON_CLICK_LISTENERS belongs to
     * SUB_GLOBAL_IDS[i], and both are sized from SUB_GLOBAL_IDS. Their slots stay null until
     * initSubscribe fills them.
     */
    public static final String[] SUB_GLOBAL_IDS = {"203"};
    public static final String[] SUB_NICKNAMES = new String[SUB_GLOBAL_IDS.length];
    public static final SubscribleListener[] ON_CLICK_LISTENERS = new SubscribleListener[SUB_GLOBAL_IDS.length];

    /**
     * Prefix for per-account boolean preferences, for example "sub_bi_800680". The flag is set
     * once a built-in account has been subscribed, so that account is never subscribed
     * automatically again.
     */
    public static final String PREFRENCE_HEAD = "sub_bi_";
    /**
     * Local parts that isHolder accepts; the match is exact and case-sensitive.
     */
    public static final String[] CLICK_TO_SUB_PLACE_HOLDER = {"#$#&*#!*&^_3"};

    /**
     * Must run before SUB_NICKNAMES or ON_CLICK_LISTENERS is read. Only index 0 gets a nickname
     * from resources, so any further id in SUB_GLOBAL_IDS needs its own nickname line here, or its
     * template entry gets a null display name.
     */
    public static void initSubscribe(Context context) {
        SUB_NICKNAMES[0] = context.getString(R.string.subscribe_119_nickname);

        for (int i = 0; i < SUB_GLOBAL_IDS.length; i++) {
            // Each listener receives a template BuddyEntry of type 12, the type isSubscibedService
            // treats as subscribed, keyed by the full SMTP name. The listener inserts this entry
            // after a successful subscribe.
            final BuddyEntry robotBE = new BuddyEntry(-1, null, null, null, 12, JIDUtils.getFullSmtpName(SUB_GLOBAL_IDS[i]), SUB_NICKNAMES[i], "", null, "", "", "", 0, 0, "", "", "", "", "", "");
            ON_CLICK_LISTENERS[i] = new SubscribleListener(SUB_GLOBAL_IDS[i], robotBE);
        }
    }

    /**
     * 拉取该用户已订阅的加V账号列表，返回服务器的原始结果
     */
    private static String getSubscribes(Context context, long lastGlobalUserTs, long lastSubscriptionTs) {
        // The uuid goes both into the formatted URL and into the parameters. Timestamps of zero or
        // less are left out, so a first sync with nothing stored asks for the full list, and later
        // calls send gts and sts to ask only for changes.
        String url = String.format(XMConstants.GET_VIP_SUBEDLIST, XiaoMiJID.getInstance(context).getUUID());
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance(context).getUUID()));
        if (lastGlobalUserTs > 0)
            values.add(new BasicNameValuePair("gts", String.valueOf(lastGlobalUserTs)));
        if (lastSubscriptionTs > 0) {
            values.add(new BasicNameValuePair("sts", String.valueOf(lastSubscriptionTs)));
        }

        String result = null;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                // This object is built only to test that the body parses. A parse failure is
                // logged, but the raw string is still returned, so callers must parse defensively;
                // loadAllSubed does so inside its own try.
                new org.json.JSONObject(result);
            }
        } catch (JSONException e) {
            MyLog.e("加载订阅失败！", e);
        }

        return result;
    }


    public static boolean isHolder(String localPart) {
        for (String placeHolder : CLICK_TO_SUB_PLACE_HOLDER) {
            if (placeHolder.equals(localPart)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the numeric id to a full SMTP name with JIDUtils and delegates to the String
     * overload.
     */
    public static boolean isSubscibedService(Context context, int vid) {
        return isSubscibedService(context, JIDUtils.getFullSmtpName(String.valueOf(vid)));
    }

    /**
     * Counts as subscribed only when a cached buddy exists with type 12. A row with any other
     * type, such as 114 set for customer service accounts, counts as not subscribed. The argument
     * is passed through getFullSmtpName again before the cache lookup.
     */
    public static boolean isSubscibedService(Context context, String vidFullName) {
        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(vidFullName), context);
        return be != null && 12 == be.type;
    }

    public static Boolean loadAllSubed(Context context) {
        // Defaults to also starting the built-in subscription task once the reload succeeds.
        return loadAllSubed(context, true);
    }

    /**
     * 加载该用户已经订阅的加V账号
     */
    public static Boolean loadAllSubed(Context context, boolean subBuildInVip) {
        // Returns false without writing anything when the request yields an empty body, the code
        // is not 0, or the JSON is malformed at the top level. The stored timestamps advance only
        // after the bulk insert returns, so a run that fails keeps asking for the same delta.
        long lastGlobalUserTs = NotificationManager.getLastGlobalUserTs(context);
        long lastSubscriptionTs = NotificationManager.getLastSubscriptionTs(context);
        String result = getSubscribes(context, lastGlobalUserTs, lastSubscriptionTs);
        if (TextUtils.isEmpty(result)) {
            return false;
        }

        // Maps each returned username to iswhite times relation. For example, iswhite 1 with
        // relation 1 gives 1, while relation 0 or iswhite 0 gives 0. Rows that are being deleted
        // still get an entry in the map.
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        try {
            JSONObject obj = new JSONObject(result);
            // getInt throws when "code" is absent, which lands in the catch below and returns
            // false.
            int code = obj.getInt("code");
            if (code != 0) {
                return false;
            }

            // A missing "data" key makes getJSONObject throw, which also ends in the catch with
            // false.
            JSONObject jsonData = obj.getJSONObject("data");
            if (jsonData == null) {
                return false;
            }

            // "sub", "gts" and "sts" are all required. If any is missing, the sync aborts before a
            // single row is touched.
            JSONArray subsArr = jsonData.getJSONArray("sub");
            long timestampGlobalUser = jsonData.getLong("gts");
            long timestampSubscription = jsonData.getLong("sts");

            ArrayList<BuddyEntryDetail> bdyLst = new ArrayList<BuddyEntryDetail>();
            for (int i = 0; i < subsArr.length(); i++) {
                // "username" is required for each element. The other fields fall back to empty
                // strings, 0 or false through the opt methods.
                String uid = ((JSONObject) subsArr.get(i)).getString("username");

                String accountName = JIDUtils.getFullSmtpName(uid);
                String displayName = ((JSONObject) subsArr.get(i)).optString("nickname");
                String photoUrl = ((JSONObject) subsArr.get(i)).optString("icon");
                String birthday = ((JSONObject) subsArr.get(i)).optString("birthday");
                String sex = ((JSONObject) subsArr.get(i)).optString("sex");
                String location = ((JSONObject) subsArr.get(i)).optString("city");
                String signature = ((JSONObject) subsArr.get(i)).optString("signature");
                int relation = ((JSONObject) subsArr.get(i)).optInt("relation", 0);
                String intro = subsArr.getJSONObject(i).optString("intro");
                int verifiedType = subsArr.getJSONObject(i).optInt("v", 0);
                String school = subsArr.getJSONObject(i).optString("school");
                String company = subsArr.getJSONObject(i).optString("corp");

                boolean isNotifyDisabled = subsArr.getJSONObject(i).optBoolean("notiDisabled", false);
                String menu = subsArr.getJSONObject(i).optString("menu");


                int iswhite = ((JSONObject) subsArr.get(i)).optInt("iswhite", 0);
                int subFlag = iswhite * relation;
                map.put(uid, subFlag);

                // Any relation other than 1 deletes the row at once, inside the loop. Deletions
                // made before a later element throws therefore persist, even though no inserts or
                // timestamps are written for that run.
                if (1 != relation) {
                    //已经取消订阅了，需要把当前账号彻底删除
                    WifiMessage.Buddy.remove(accountName, context);
                } else {
                    // An existing detail row is reused, so local fields this loop does not set
                    // survive. When there is none, a blank entry keyed only by the account name is
                    // created.
                    BuddyEntryDetail bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(accountName, context);
                    if (bed == null) {
                        BuddyEntry be = new BuddyEntry();
                        bed = new BuddyEntryDetail(be);
                        bed.basicEntry.accountName = accountName;
                    }

                    // Customer service accounts get type 114 and all others type 12. That is why
                    // isSubscibedService reports customer service accounts as not subscribed.
                    if (MiliaoCustomerService.isMiliaoCustomerService(accountName)) {
                        bed.basicEntry.type = 114;
                    } else {
                        bed.basicEntry.type = 12;
                    }
                    // An empty nickname keeps the stored display name. Photo, location, signature,
                    // school and the other fields are overwritten even when the server sends empty
                    // strings.
                    bed.basicEntry.displayName = TextUtils.isEmpty(displayName) ? bed.basicEntry.displayName : displayName;
                    bed.basicEntry.photoUrl = photoUrl;
                    bed.birthday = birthday;
                    bed.basicEntry.sex = BuddyEntry.getNormalizedSex(sex);
                    bed.basicEntry.location = location;
                    bed.basicEntry.signature = signature;
                    bed.bio = intro;
                    bed.basicEntry.verifiedType = verifiedType;
                    bed.basicEntry.school = school;
                    bed.basicEntry.company = company;

                    // Notification and menu settings are written only when getVipInfo returns an
                    // object. The serialized VipInfo then replaces the entry's extra data.
                    VipInfo vipInfo = bed.basicEntry.getVipInfo();
                    if (vipInfo != null) {
                        vipInfo.setNotifyDisabled(isNotifyDisabled);
                        vipInfo.setMenuInfo(menu);
                        bed.basicEntry.setExtra(vipInfo.toJSON());
                    }

                    bdyLst.add(bed);
                }
            }

            // The whole map replaces the white list in one call, after every element has parsed.
            VipWhiteList.getInstance().setWhiteListByMap(map);

            // All rows with relation 1 are written in a single bulk call after the loop.
            WifiMessage.Buddy.bulkInsertDetailBuddy(bdyLst, context);

            NotificationManager.setLastGlobalUserTs(context, timestampGlobalUser);
            NotificationManager.setLastSubscriptionTs(context, timestampSubscription);
        } catch (JSONException e) {
            MyLog.e("加载订阅失败！", e);
            return false;
        }

        // 如果每一个robot本地不存在 或者赛成普通联系人 才重新加到联系人列表中
        BuddyEntryDetail robot114 = WifiMessage.Buddy.getBuddyEntryDetailFromAccount("114@xiaomi.com", context);
        BuddyEntryDetail robot115 = WifiMessage.Buddy.getBuddyEntryDetailFromAccount("115@xiaomi.com", context);
        BuddyEntryDetail robot200 = WifiMessage.Buddy.getBuddyEntryDetailFromAccount("200@xiaomi.com", context);
        BuddyEntryDetail robot500 = WifiMessage.Buddy.getBuddyEntryDetailFromAccount("500@xiaomi.com", context);
        // If any of the four robot accounts is absent or not type 114, the "pref_robots_added"
        // flag is reset to false and MLBuddyDownloader.insertRobots is called. This check also
        // runs when the server listed no subscriptions.
        if (robot114 == null || robot200 == null || robot500 == null || robot115 == null
                || 114 != robot114.basicEntry.type
                || 114 != robot200.basicEntry.type
                || 114 != robot500.basicEntry.type
                || 114 != robot115.basicEntry.type) {
            PreferenceUtils.setSettingBoolean(context, "pref_robots_added", false);
            MLBuddyDownloader.insertRobots(context);
        }

        // The built-in task calls loadAllSubed with false, so this branch cannot start it a second
        // time. That keeps the chain to one extra reload.
        if (subBuildInVip) {
            SubscribeBuildInVipTask vipTask = new SubscribeBuildInVipTask(context);
            AsyncTaskUtils.exe(2, vipTask, new String[]{"800680", "800775", "800894"});
        }
        return true;
    }

    /**
     * 拉取所有订阅账号
     *
     * @return 账号信息的队列
     */
    public static ArrayList<SubscriptionInfo> getAllSubscriptionInfo(int type, int pageSize, int index) {
        // Requests one directory page for a category type. Returns null on an empty body, a
        // non-zero code, a missing "data" or any JSON error. An empty list comes back only when
        // the server sends an empty "glbuser" array.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("index", String.valueOf(index)));

        String url = String.format(XMConstants.GET_ALL_VIP_WITH_FANSCOUNT, XiaoMiJID.getInstance().getUUID());
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.getInt("code");
                if (code == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray glbusers = data.getJSONArray("glbuser");
                        if (glbusers != null) {
                            ArrayList<SubscriptionInfo> infoList = new ArrayList<SubscriptionInfo>();
                            for (int i = 0; i < glbusers.length(); i++) {
                                // "vipid", "nickname", "icon" and "index" are required per entry.
                                // One bad entry throws and discards the whole page, and the method
                                // returns null.
                                JSONObject entry = glbusers.getJSONObject(i);
                                // The argument order maps "vipid" to the uuid field and "v" to
                                // verifyType. A missing "fanscount" becomes 0.
                                infoList.add(new SubscriptionInfo(entry.getLong("vipid")
                                        , entry.getString("nickname")
                                        , entry.getString("icon")
                                        , entry.optInt("v", 0)
                                        , entry.getInt("index")
                                        , entry.optLong("fanscount")));
                            }
                            return infoList;
                        }

                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    public static ArrayList<SubscriptionCategory> getAllSubscriptionCategory() {
        // Follows the same pattern as getAllSubscriptionInfo: null on any failure, and name, icon,
        // count and type are all required in every element.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));

        String url = String.format(XMConstants.GET_VIP_CATEGORY, XiaoMiJID.getInstance().getUUID());
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.getInt("code");
                if (code == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray categorys = data.getJSONArray("category");
                        if (categorys != null) {
                            ArrayList<SubscriptionCategory> categoryList = new ArrayList<SubscriptionCategory>();
                            for (int i = 0; i < categorys.length(); i++) {
                                JSONObject entry = categorys.getJSONObject(i);
                                categoryList.add(new SubscriptionCategory(entry.getString("name")
                                        , entry.getString("icon")
                                        , entry.getLong("count")
                                        , entry.getInt("type")));
                            }
                            return categoryList;
                        }

                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return null;
    }

    public static int getSubscribeCount(String uid) {
        // Returns 0 both when the request fails and when the server reports no fans. A missing
        // "code" defaults to -1 and counts as failure.
        int count = 0;
        String url = String.format(XMConstants.GET_VIP_SUBERCONT, XiaoMiJID.getInstance().getUUID());

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("vipId", uid));
        params.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code", -1);
                if (code == 0) {
                    JSONObject jsonData = obj.optJSONObject("data");
                    if (jsonData != null)
                        count = jsonData.optInt("fans_count");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return count;
    }

    /**
     * 在加v页面更新该账号的信息
     */
    public static void updateSubscribeInfo(Activity activity, String account, String uid) {
        // XiaoIce accounts, recognised from the account's local part, use a separate endpoint.
        // Both endpoints receive the same uuid and vipId parameters.
        String masterObservableUuid = XiaoMiJID.getInstance().getUUID();
        String url;
        if (BuddyEntry.isXiaoIceUUID(JIDUtils.getSmtpLocalPart(account))) {
            url = String.format(XMConstants.GET_XIAOICE_INFO, masterObservableUuid);
        } else {
            url = String.format(XMConstants.VIP_MENU_INFO, masterObservableUuid);
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", masterObservableUuid));
        params.add(new BasicNameValuePair("vipId", uid));

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                int code = obj.optInt("code", -1);

                if (code == 0) {
                    JSONObject jsonData = obj.optJSONObject("data");
                    // Nothing is written once the activity is finishing. Only the menu inside the
                    // stored VipInfo changes, and only when the row already carries VipInfo.
                    if (jsonData != null && jsonData.has("menu") && !activity.isFinishing()) {
                        String menu = jsonData.getString("menu");
                        BuddyEntryDetail bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account, activity);
                        VipInfo vipInfo = bed.basicEntry.getVipInfo();
                        if (vipInfo != null) {
                            vipInfo.setMenuInfo(menu);
                            ContentValues values = new ContentValues();
                            // Only the extra column is updated. The other columns of the buddy row
                            // are left as they are.
                            values.put("extra", vipInfo.toJSON());
                            WifiMessage.Buddy.updateBuddy(activity, values, account);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

    }


    /**
     * 判断小冰开关状态
     */
    public static void getXiaoIceSwitchStatus(Context context) {
        String result = ADRecommend.doRequest(XIAO_ICE_SWITCH_KEY);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.getInt("code");
                // The switch value is read from data.content, and a missing value counts as
                // closed.
                if (resultCode == 0) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    boolean isXiaoIceSwitchOpen = dataObj.optBoolean("content");
                    // The server value is stored only when the user has not closed the switch
                    // locally. For example, a stored LOCAL_CLOSE with a server value of true stays
                    // LOCAL_CLOSE, while a stored REMOTE_CLOSE becomes REMOTE_OPEN.
                    if (MLPreferenceUtils.getSettingInt(context, PREF_KEY_XIAO_ICE_SWITCH_STATUS,REMOTE_CLOSE) != LOCAL_CLOSE) {
                        MLPreferenceUtils.setSettingInt(context, PREF_KEY_XIAO_ICE_SWITCH_STATUS, isXiaoIceSwitchOpen ? REMOTE_OPEN : REMOTE_CLOSE);
                    }

                    // The XiaoIce buddy is deleted whenever the server says closed, whatever the
                    // local state is.
                    if (!isXiaoIceSwitchOpen) {
                        WifiMessage.Buddy.deleteXiaoIce(context);
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        } else {
            MyLog.warn("获取小冰开关失败了");
        }
    }

    /**
     * True only when the stored state is REMOTE_OPEN and no XiaoIce buddy is cached. LOCAL_CLOSE,
     * REMOTE_CLOSE and an unset preference all give false.
     */
    public static boolean isXiaoIceOpen(Context context) {
        // 判断xioice 本地开关是否为On，以及本地数据库里还不存在此账号
        int key = MLPreferenceUtils.getSettingInt(context, PREF_KEY_XIAO_ICE_SWITCH_STATUS, REMOTE_CLOSE);
        return key == REMOTE_OPEN &&
                BuddyCache.getXiaoIceBuddy(context) == null;
    }

    public static String getXiaoIceRegisterUrl(Context context) {
        // The current time in milliseconds is sent as register_time alongside the uuid.
        long timeStamp = System.currentTimeMillis();

        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));
        values.add(new BasicNameValuePair("register_time", String.valueOf(timeStamp)));

        String masterObservableUuid = XiaoMiJID.getInstance().getUUID();
        String url = String.format(XMConstants.GET_XIAO_ICE_REGISTER_INFO, masterObservableUuid);
        String result = null;
        try {
            Network.HttpHeaderInfo httpHeaderInfo = new Network.HttpHeaderInfo();
            result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(httpHeaderInfo), false);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);

                int resultCode = obj.getInt("code");
                // When the server says the user has already registered and supplies a non-empty
                // userId, the profile is stored as a buddy before the URL is returned. Any
                // exception, including a missing "url", makes the method return an empty string.
                if (resultCode == 0) {
                    JSONObject dataObj = obj.getJSONObject("data");
                    boolean hasRegister = dataObj.optBoolean("hasRegister");
                    if (hasRegister) {
                        MyLog.warn("xiaoice has register  " + hasRegister + "so insert xiaoice to db");
                        JSONObject xiaoIce = dataObj.getJSONObject("xiaoiceInfo");
                        if (!TextUtils.isEmpty(xiaoIce.optString("userId"))) {
                            parseXiaoiceProfile(context, xiaoIce);
                        }
                    }
                    return dataObj.getString("url");
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return "";
    }


    /**
     * Posts the chosen nickname and icon name. Returns true as soon as the code is 0, even when no
     * userId comes back and no buddy is inserted.
     */
    public static boolean getXiaoIceInfo(Context context, String nickName, String pictureName) {
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", XiaoMiJID.getInstance().getUUID()));
        values.add(new BasicNameValuePair("nickname", nickName));
        values.add(new BasicNameValuePair("icon", pictureName));

        String masterObservableUuid = XiaoMiJID.getInstance().getUUID();
        String url = String.format(XMConstants.POST_XIAO_ICE_REGISTER, masterObservableUuid);
        String result = null;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), false);
            if (!TextUtils.isEmpty(result)) {
                JSONObject obj = new JSONObject(result);
                int resultCode = obj.getInt("code");
                if (resultCode == 0) {
                    JSONObject xiaoIce = obj.getJSONObject("data");
                    if (!TextUtils.isEmpty(xiaoIce.optString("userId"))) {
                        parseXiaoiceProfile(context, xiaoIce);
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
     * One entry in the account directory. uuid holds the server's "vipid", and fanscount is 0 when
     * the server omits it.
     */
    public static class SubscriptionInfo {
        /**
         * UID
         */
        public long uuid;
        /**
         * 昵称
         */
        public String nickname;
        /**
         * 头像链接
         */
        public String icon;
        public int index;
        /**
         * 关注人数
         */
        public long fanscount;
        /**
         * 是否加V
         */
        public int verifyType;

        public SubscriptionInfo(long uuid, String nickname, String icon, int verifyType, int index, long fanscount) {
            this.uuid = uuid;
            this.nickname = nickname;
            this.icon = icon;
            this.verifyType = verifyType;
            this.index = index;
            this.fanscount = fanscount;
        }

        /**
         * Equality compares only uuid, so two entries for the same account with different counts
         * are equal. A non-null argument is cast to SubscriptionInfo before the compare.
         */
        @Override
        public boolean equals(Object object) {
            if (object != null)
                return uuid == ((SubscriptionInfo) object).uuid;
            else
                return super.equals(object);
        }

        /**
         * Copies every field except uuid, which refreshes an entry in place; a null argument is
         * ignored.
         */
        public void updateSubscriptionInfo(SubscriptionInfo other) {
            if (other != null) {
                nickname = other.nickname;
                icon = other.icon;
                fanscount = other.fanscount;
                index = other.index;
                verifyType = other.verifyType;
            }
        }

    }

    /**
     * 加v 账号分类
     */
    public static class SubscriptionCategory {
        public String name;
        public String icon;
        public long count;
        public int type;

        /**
         * Built from one "category" element in getAllSubscriptionCategory, where all four values
         * are required.
         */
        public SubscriptionCategory(String name, String icon, long count, int type) {
            this.name = name;
            this.icon = icon;
            this.count = count;
            this.type = type;
        }

    }

    /**
     * Builds a buddy with accountType 3 from a profile object and inserts it. userId, city,
     * birthday, icon, sex and signature are required, and nickname is optional; a missing required
     * field is logged and nothing is inserted. Birthday is read only to check that it exists and
     * is not stored.
     */
    private static void parseXiaoiceProfile(Context context, JSONObject xiaoIce) {
        if (xiaoIce != null) {
            try {
                String userId = xiaoIce.getString("userId");
                String city = xiaoIce.getString("city");
                xiaoIce.getString("birthday");
                String nickname = xiaoIce.optString("nickname");
                String icon = xiaoIce.getString("icon");
                String sex = xiaoIce.getString("sex");
                String signature = xiaoIce.getString("signature");
                BuddyEntry xiaoice = new BuddyEntry(null, null, null, 1, JIDUtils.getFullSmtpName(userId), nickname
                        , icon, null, "", "", "", 0, 0, signature, sex, "", "", "", city);
                xiaoice.accountType = 3;
                WifiMessage.Buddy.insertBuddy(xiaoice, context, false);

            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Runs as a one-shot AsyncTask. onPreExecute shows an optional dialog on the UI thread,
     * doInBackground subscribes and reloads, and onPostExecute reports the result and dismisses
     * the dialog. Subclasses hook in through onSuccessful and onFailure.
     */
    public static class AlertAndSubscribeTask extends AsyncTask<Void, Void, Boolean> {
        protected String mSubscribeID = "";
        protected String mAccountName = "";
        protected Activity mActivity = null;
        protected MLProgressDialog pd = null;
        protected boolean mNeedProgressDialog = true;
        /**
         * Passed to SubscribeHelpers.subscribe; it stays empty unless the three-argument
         * constructor with refer is used.
         */
        protected String refer = "";

        public AlertAndSubscribeTask(Activity activity, String accountName, boolean needProgressDialog) {
            this.mActivity = activity;
            this.mAccountName = accountName;
            this.mNeedProgressDialog = needProgressDialog;
        }

        public AlertAndSubscribeTask(Activity activity, String accountName, String refer) {
            this(activity, accountName, true);
            this.refer = refer;
        }

        public AlertAndSubscribeTask(Activity activity, String accountName) {
            this(activity, accountName, true);
        }

        @Override
        protected void onPreExecute() {
            if (this.mNeedProgressDialog) {
                this.pd = MLProgressDialog.show(this.mActivity, null, this.mActivity.getString(R.string.subscribe_subbing));
                // The dialog is not cancelable, so the user cannot dismiss it while the subscribe
                // call runs.
                this.pd.setCancelable(false);
            }
        }

        @Override
        protected Boolean doInBackground(Void... aparams) {
            // The id sent to the server is the local part of the account name.
            mSubscribeID = JIDUtils.getSmtpLocalPart(this.mAccountName);
            boolean rtn = SubscribeHelpers.subscribe(this.mActivity, this.mSubscribeID, this.refer);

            // The reload runs only after a successful subscribe, and its own result is ignored.
            // Through its default it can also start the built-in subscription task.
            if (rtn) {
                SubscribeManager.loadAllSubed(this.mActivity);
            }

            return rtn;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                this.onSuccessful();
                // After the success hook, a sync IQ is sent for the subscribed account with 0 as
                // the second argument.
                VipXMPPProcessor.getInstance(this.mActivity).sendSyncIQAsync(this.mAccountName, 0);
            } else {
                this.onFailure();
                Toast.makeText(this.mActivity, this.mActivity.getString(R.string.subscribe_failed), Toast.LENGTH_SHORT).show();
            }

            // The dialog is dismissed only while the activity is still alive and the dialog is
            // showing.
            if (this.mActivity != null && !this.mActivity.isFinishing() && this.mNeedProgressDialog && pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        protected void onSuccessful() {
            Toast.makeText(this.mActivity, this.mActivity.getString(R.string.subscribe_succ), Toast.LENGTH_SHORT).show();
        }

        /**
         * Empty hook for subclasses. The failure toast is shown after it in every case.
         */
        protected void onFailure() {

        }
    }

    /**
     * 订阅内置的加V账号，有新订阅成功时重新加载已订阅列表
     */
    private static class SubscribeBuildInVipTask extends AsyncTask<String, Void, Boolean> {
        //当前状态，是否有添加成功
        boolean mRefresh;

        /**
         * Held strongly and used from the background thread for cache lookups, preferences and the
         * subscribe call.
         */
        Context mContext;

        SubscribeBuildInVipTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // mRefresh becomes true when at least one id subscribes. Every id is still tried after
            // a success.
            mRefresh = false;
            for (int i = 0, len = params.length; i < len; i++) {
                boolean result = checkAndSubscribeVip(params[i]);
                if (result) {
                    mRefresh = true;
                }
            }

            if (mRefresh) {
                // Reloads with false so the built-in task is not started again from inside itself.
                SubscribeManager.loadAllSubed(mContext, false);
            }
            return mRefresh;
        }

        private boolean checkAndSubscribeVip(String uid) {
            boolean result = false;
            // The id must be numeric; otherwise Integer.valueOf throws NumberFormatException and
            // the task ends.
            int vipId = Integer.valueOf(uid);
            if (!SubscribeManager.isSubscibedService(mContext, vipId)) {
                // Subscribes only when the account is not subscribed and its per-id flag is unset.
                // The flag is set only on success, so a failure is retried on the next run, but an
                // account the user later unsubscribes from is never subscribed again
                // automatically.
                boolean isChecked = MLPreferenceUtils.getSettingBoolean(mContext, PREFRENCE_HEAD + vipId, false);
                if (!isChecked) {
                    result = SubscribeHelpers.subscribe(mContext, String.valueOf(vipId));
                    if (result) {
                        MLPreferenceUtils.setSettingBoolean(mContext, PREFRENCE_HEAD + vipId, true);
                    }
                }

            }
            return result;
        }

    }

    public static class SubscribleListener implements View.OnClickListener {
        /**
         * A weak reference, so the listener does not keep the screen alive. setContext must be
         * called before the first click, and onClick does nothing once the context has been
         * collected.
         */
        private WeakReference<Context> mContext;
        private final String mSubscribeID;
        private final BuddyEntry mBuddyEntry;

        public SubscribleListener(String subsID, BuddyEntry buddyEntry) {
            this.mSubscribeID = subsID;
            this.mBuddyEntry = buddyEntry;
        }

        public void setContext(Context context) {
            this.mContext = new WeakReference<Context>(context);
        }

        @Override
        public void onClick(View v) {
            final Context context = this.mContext.get();
            if (context == null) return;
            // An account already in the cache shows an alert instead of subscribing. The context
            // must be an Activity for that cast.
            BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(JIDUtils.getFullSmtpName(mSubscribeID), context);
            if (buddy != null) {
                CommonUtils.alert(context.getString(R.string.subscribe_already_subs), (Activity) context);
                return;
            }

            final MLProgressDialog pd = MLProgressDialog.show(context, null, context.getString(R.string.subscribe_subbing));
            // Unlike AlertAndSubscribeTask, this dialog is cancelable. Cancelling it only hides
            // the dialog; the task keeps running and its toast still appears.
            pd.setCancelable(true);

            AsyncTask<Void, Void, Boolean> subscribeTask = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean result = SubscribeHelpers.subscribe(context, mSubscribeID);
                    if (result) {
                        SubscribeManager.loadAllSubed(context);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean succ) {
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }

                    if (succ) {
                        Toast.makeText(context, context.getString(R.string.subscribe_succ), Toast.LENGTH_SHORT).show();
                        // On success, the template entry from initSubscribe is inserted after the
                        // background reload has already run, followed by a sync IQ for the
                        // account.
                        List<BuddyEntry> bdyLst = new ArrayList<BuddyEntry>(1);
                        bdyLst.add(mBuddyEntry);
                        WifiMessage.Buddy.bulkInsert(context, bdyLst, true);
                        VipXMPPProcessor.getInstance(context).sendSyncIQAsync(JIDUtils.getFullSmtpName(mSubscribeID), 0);
                    } else {
                        Toast.makeText(context, context.getString(R.string.subscribe_failed), Toast.LENGTH_SHORT).show();
                    }
                }

            };
            // A new task is created and started on every click that passes the cache check.
            subscribeTask.execute();
        }

    }

}
