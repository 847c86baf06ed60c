/*
 * Keeps the signed-in account's subscription accounts in step with the server. It fetches the
 * subscribed list, categories, paged account lists, fan counts, menus and single-account details
 * over HTTP, parses the JSON replies and writes the results into the subscription and user buddy
 * stores. Subscribe and unsubscribe requests run on background tasks, and each success is followed
 * by syncSubscription so the local store reflects the change. The singleton holds no fields of its
 * own. Shared state lives in WaterLevelManager's timestamps, the buddy cache and boolean
 * preferences keyed by PREFRENCE_HEAD plus an account id.
 */
package com.xiaomi.channel.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.xmppmessages.action.sync.SyncSubscripMessageTask;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.SubscriptionBuddyForCache;
import com.xiaomi.channel.data.SubscriptionInfo;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionDownloadManager {

    /**
     * Prefix for per-account boolean preference flags, formed as this prefix plus the numeric id
     * (for example "sub_bi_800680"). A true flag stops checkAndSubscribeVip from subscribing that
     * id again. It is set after an automatic subscribe succeeds, and also when the user
     * unsubscribes one of three fixed ids.
     */
    public static final String PREFRENCE_HEAD = "sub_bi_";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static SubscriptionDownloadManager sInstance = new SubscriptionDownloadManager();

    private SubscriptionDownloadManager() {
    }

    public static SubscriptionDownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Blocks on network and database work, so callers run it off the UI thread. It returns false
     * on an empty reply, a nonzero code or any JSONException. In those cases the water-level
     * timestamps stay unchanged, so the next call asks for the same range again. When
     * subBuildInVip is true it also starts an asynchronous task for two fixed ids and returns
     * without waiting for that task.
     */
    public boolean syncSubscription(boolean subBuildInVip) {
        // Both stored timestamps go to getSubscribes, which drops any value of 0 or less, so a
        // first sync sends only the uuid.
        long oldGts = WaterLevelManager.getLastGlobalUserTs(GlobalData.app());
        long oldSts = WaterLevelManager.getLastSubscriptionTs(GlobalData.app());
        String result = getSubscribes(GlobalData.app(), oldGts, oldSts);
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getInt("code") != 0) {
                return false;// 加载订阅失败
            }
            JSONObject jsonData = obj.getJSONObject("data");
            if (jsonData == null) {
                return false;
            }
            // getJSONArray and getLong throw JSONException when a key is missing; the catch below
            // turns that into a false result.
            JSONArray subsArr = jsonData.getJSONArray("sub");
            long newGts = jsonData.getLong("gts");
            long newSts = jsonData.getLong("sts");
            ArrayList<SubscriptionBuddy> bdyLst = new ArrayList<SubscriptionBuddy>();
            for (int i = 0; i < subsArr.length(); i++) {
                String userName = ((JSONObject) subsArr.get(i)).getString("username");
                String accountName = JIDUtils.getFullSmtpName(userName);
                String nickname = ((JSONObject) subsArr.get(i)).optString("nickname");
                String icon = ((JSONObject) subsArr.get(i)).optString("icon");
                String birthday = ((JSONObject) subsArr.get(i)).optString("birthday");
                String sex = ((JSONObject) subsArr.get(i)).optString("sex");
                String city = ((JSONObject) subsArr.get(i)).optString("city");
                String signature = ((JSONObject) subsArr.get(i)).optString("signature");
                int relation = ((JSONObject) subsArr.get(i)).optInt("relation", 0);
                String intro = ((JSONObject) subsArr.get(i)).optString("intro");
                int verifiedType = ((JSONObject) subsArr.get(i)).optInt("v", 0);
                String school = ((JSONObject) subsArr.get(i)).optString("school");
                String corp = ((JSONObject) subsArr.get(i)).optString("corp");
                boolean notiDisabled = ((JSONObject) subsArr.get(i)).optBoolean("notiDisabled",
                        false);
                String menu = ((JSONObject) subsArr.get(i)).optString("menu");
                int isWhite = ((JSONObject) subsArr.get(i)).optInt("iswhite", 0);
                // The numeric local part of username is the key both for deleting an entry and for
                // the inserted row.
                long uuid = Long.parseLong(JIDUtils.getSmtpLocalPart(userName));
                // Only entries with relation 1 are kept. Any other value, including a missing
                // field (optInt default 0), deletes the stored row for that uuid, so one reply
                // carries both additions and removals.
                if (relation != 1) {
                    SubscriptionBuddyBiz.deleteSubscriptionBuddyByUuid(uuid);
                } else {
                    SubscriptionBuddy subscriptionBuddy = new SubscriptionBuddy();
                    subscriptionBuddy.setUuid(uuid);
                    // Accounts that RobotBuddyManager recognises are stored with type 114 and all
                    // others with 12; the numbers are passed through as they are.
                    if (RobotBuddyManager.isRobot(accountName)) {
                        subscriptionBuddy.setType(114);
                    } else {
                        subscriptionBuddy.setType(12);
                    }
                    subscriptionBuddy.setNotiDisabled(notiDisabled);
                    subscriptionBuddy.setName(nickname);
                    subscriptionBuddy.setAvatarUrl(icon);
                    // The birthday is only set when the reply carries a non-empty one.
                    if (!TextUtils.isEmpty(birthday)) {
                        subscriptionBuddy.setBirthday(birthday);
                    }

                    // Normalises gender: "男" or "M" becomes "M", and "女" or "F" becomes "F". Any
                    // other value, including an empty one, leaves gender unset.
                    if ("男".equals(sex) || "M".equals(sex)) {
                        subscriptionBuddy.setGender("M");
                    } else if ("女".equals(sex) || "F".equals(sex)) {
                        subscriptionBuddy.setGender("F");
                    }

                    subscriptionBuddy.setCity(city);
                    subscriptionBuddy.setSignature(signature);
                    subscriptionBuddy.setIntro(intro);
                    subscriptionBuddy.setVerifiedType(verifiedType);
                    subscriptionBuddy.setSchool(school);
                    subscriptionBuddy.setCorp(corp);
                    subscriptionBuddy.setRelation(relation);
                    // Only an iswhite value of exactly 1 gives true; a missing field defaults to 0
                    // and gives false.
                    subscriptionBuddy.setIsWhite(isWhite == 1 ? true : false);
                    subscriptionBuddy.setMenu(menu);
                    bdyLst.add(subscriptionBuddy);
                }

            }
            // Restores the robot buddies in the cache before the batch of parsed entries is
            // inserted.
            insertRobots();
            // 将订阅的信息批量插入数据库
            SubscriptionBuddyBiz.bulkInsertSubscriptionBuddy(bdyLst);
            // 更新水位标记
            WaterLevelManager.setLastGlobalUserTs(GlobalData.app(), newGts);
            // The water marks advance only after the parsed list has been inserted, so a
            // JSONException earlier in the block leaves the old range to be fetched again.
            WaterLevelManager.setLastSubscriptionTs(GlobalData.app(), newSts);

        } catch (JSONException e) {
            MyLog.e("加载订阅失败！", e);
            return false;
        }

        // Reached only on the success path, because the catch block returns first.
        insertRobots();

        // 订阅内置vip
        if (subBuildInVip) {
            // Each of the two ids is subscribed at most once per device; checkAndSubscribeVip
            // consults and sets the PREFRENCE_HEAD flag.
            SubscribeBuildInVipTask vipTask = new SubscribeBuildInVipTask(GlobalData.app());
            AsyncTaskUtils.exeNetWorkTask(vipTask, new String[] {
                    "800680",
                    "800775"
            });
        }
        return true;
    }

    /**
     * Looks up uuids 114, 200 and 500 as type 2 in the buddy cache. If any one is absent, it
     * clears "pref_robots_added_to_vip" and asks RobotBuddyManager to insert the robots. When all
     * three are present it does nothing.
     */
    private void insertRobots() {
        Buddy robot114 = BuddyCacheManager.getInstance().getBuddy(Long.valueOf(114), 2);
        Buddy robot200 = BuddyCacheManager.getInstance().getBuddy(Long.valueOf(200), 2);
        Buddy robot500 = BuddyCacheManager.getInstance().getBuddy(Long.valueOf(500), 2);
        if (robot114 == null || robot200 == null || robot500 == null) {
            PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_robots_added_to_vip", false);
            RobotBuddyManager.insertRobots(GlobalData.app());
        }
    }

    /**
     * Returns the raw reply, or null when the request yields none. The trial parse below only logs
     * a malformed reply and still returns it; syncSubscription then fails to parse it and returns
     * false.
     */
    private String getSubscribes(Context context, long gts, long sts) {
        String result = null;
        String url = String.format(XMConstants.GET_VIP_SUBEDLIST, MLAccount.getInstance().getUUID());
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        // A timestamp of 0 or less is left out of the request rather than sent as zero.
        if (gts > 0) {
            values.add(new BasicNameValuePair("gts", String.valueOf(gts)));
        }
        if (sts > 0) {
            values.add(new BasicNameValuePair("sts", String.valueOf(sts)));
        }
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                new JSONObject(result);
            }
        } catch (JSONException e) {
            MyLog.e("加载订阅失败！", e);
        }

        return result;
    }

    /**
     * Blocking call. Returns the categories from data.category, or null when the reply is empty,
     * the code is nonzero, data is absent or any JSONException occurs. A category missing name,
     * icon, count or type therefore discards the whole list. An empty array gives an empty list,
     * not null.
     */
    public ArrayList<SubscriptionInfo.SubscriptionCategory> getAllSubscriptionCategory() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        String url = String.format(XMConstants.GET_VIP_CATEGORY, MLAccount.getInstance().getUUID());
        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root.getInt("code") == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray category = data.getJSONArray("category");
                        if (category != null) {
                            ArrayList<SubscriptionInfo.SubscriptionCategory> list = new ArrayList<SubscriptionInfo.SubscriptionCategory>();
                            for (int i = 0; i < category.length(); i++) {
                                JSONObject obj = category.getJSONObject(i);
                                list.add(new SubscriptionInfo.SubscriptionCategory(obj
                                        .getString("name"), obj.getString("icon"), obj
                                        .getLong("count"), obj.getInt("type")));
                            }
                            return list;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return null;
    }

    /**
     * Fetches one page of accounts with type, pagesize and index as parameters. Each glbuser entry
     * must carry vipid, nickname, icon and index. v defaults to 0 and fanscount to 0 when absent.
     * Any failure returns null, and one malformed entry discards the page.
     */
    public ArrayList<SubscriptionInfo> getAllSubscriptionInfo(int type, int pageSize, int index) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        params.add(new BasicNameValuePair("type", String.valueOf(type)));
        params.add(new BasicNameValuePair("pagesize", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("index", String.valueOf(index)));
        String url = String.format(XMConstants.GET_ALL_VIP_WITH_FANSCOUNT,
                MLAccount.getInstance().getUUID());
        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root.getInt("code") == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        JSONArray glbuser = data.getJSONArray("glbuser");
                        if (glbuser != null) {
                            ArrayList<SubscriptionInfo> list = new ArrayList<SubscriptionInfo>();
                            for (int i = 0; i < glbuser.length(); i++) {
                                JSONObject obj = glbuser.getJSONObject(i);
                                list.add(new SubscriptionInfo(obj.getLong("vipid"), obj
                                        .getString("nickname"), obj.getString("icon"),
                                        obj.optInt("v", 0), obj.getInt("index"), obj
                                                .optLong("fanscount")));
                            }
                            return list;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }

        return null;
    }

    /**
     * Returns data.fans_count, or 0 when the reply is empty, its code is missing or nonzero
     * (optInt gives -1), data is absent or parsing fails. A 0 result cannot tell "no fans" from an
     * error.
     */
    public int getSubscribeCount(long vipId) {
        int cnt = 0;
        String url = String.format(XMConstants.GET_VIP_SUBERCONT, MLAccount.getInstance()
                .getUUID());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("vipId", String.valueOf(vipId)));
        params.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        cnt = data.optInt("fans_count");
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return cnt;
    }

    /**
     * 更新订阅账号信息
     * 
     * @param accountName 账号名
     * @param vipId 订阅账号id
     * @param buddyType 账号类型
     */
    public void updateSubscribeInfo(String accountName, long vipId, int buddyType) {
        String uuid = MLAccount.getInstance().getUUID();
        String url;
        // When UserBuddy.isXiaoIceUUID accepts the local part of accountName, a different endpoint
        // is used; both are formatted with the caller's uuid.
        if (UserBuddy.isXiaoIceUUID(JIDUtils.getSmtpLocalPart(accountName))) {
            url = String.format(XMConstants.GET_XIAOICE_INFO, uuid);
        } else {
            url = String.format(XMConstants.VIP_MENU_INFO, uuid);
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("vipId", String.valueOf(vipId)));
        String result;
        try {
            result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                    new HttpV3GetProcessorMilink(null));
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                int code = root.optInt("code", -1);
                if (code == 0) {
                    JSONObject data = root.optJSONObject("data");
                    // Nothing is written unless the reply's data object has a menu key.
                    if (data != null && data.has("menu")) {
                        String menu = data.getString("menu");
                        // 更新信息
                        Buddy buddy = BuddyCacheManager.getInstance().getBuddy(vipId,
                                buddyType);
                        // The cached buddy decides where the menu goes. A subscription buddy gets
                        // it in its row. A user buddy gets it in the extra info of its database
                        // record, along with the current time as the last menu update. A negative
                        // uuid or a cache miss writes nothing.
                        if (buddy != null && buddy.getUuid() >= 0) {
                            if (buddy.isSubscriptionBuddy()) {
                                SubscriptionBuddyBiz.updateSubscriptionBuddyMenu(buddy.getUuid(),
                                        menu);
                            } else if (buddy.isUserBuddy()) {
                                UserBuddy userBuddy = UserBuddyBiz.getUserBuddyByUUID(buddy
                                        .getUuid());
                                userBuddy.getExtraInfo().setMenuInfo(menu);
                                userBuddy.getExtraInfo().setLastUpdateMenuTime(
                                        System.currentTimeMillis());
                                UserBuddyBiz.updateBuddy(userBuddy);
                            }

                        }
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    /**
     * Sends the subscribe request on the calling thread with no refer. It returns whether the
     * server answered with code 0, and no local sync follows.
     */
    public boolean asyncSubscribe(Context context, String subsID) {
        return subscribe(context, subsID, null);
    }

    /**
     * Does nothing for a null context. If the cache already holds a type 2 buddy for the id that
     * reports itself subscribed, only a toast is shown. Otherwise the request runs on a network
     * task. The cast assumes type 2 cache entries are SubscriptionBuddyForCache.
     */
    public void syncSubscribe(final Context context, final String subsID) {
        if (context != null) {
            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(subsID), 2);
            if (buddy != null && ((SubscriptionBuddyForCache) buddy).isSubscried()) {
                ToastUtils.showToast(context, context.getString(R.string.subscribe_already_subs));
            } else {
                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Object... params) {
                        // On success a full sync runs with the built-in subscribe task enabled.
                        // The message sync for the id runs whether or not the subscribe succeeded.
                        boolean result = subscribe(context, subsID, null);
                        if (result) {
                            syncSubscription(true);
                        }
                        SyncSubscripMessageTask.syncSubscriptionById(Long.parseLong(subsID));
                        return result;
                    }

                    @Override
                    protected void onPostExecute(Boolean succ) {
                        // Runs on the UI thread, so the toast can be shown directly from the
                        // Boolean result.
                        if (succ) {
                            Toast.makeText(context,
                                    context.getString(R.string.subscribe_succ),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context,
                                    context.getString(R.string.subscribe_failed),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Posts uuid, vipid and, when non-empty, refer. It returns true only when the reply parses and
     * its code is 0. A null reply, a JSONException or any other code gives false.
     */
    private boolean subscribe(Context context, String subsID, String refer) {
        String url = String.format(XMConstants.SUBSCRIBE, MLAccount.getInstance().getUUID());
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        values.add(new BasicNameValuePair("vipid", subsID));
        if (!TextUtils.isEmpty(refer)) {
            values.add(new BasicNameValuePair("refer", refer));
        }
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3PostProcessorMilink(), true);
            if (result != null) {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("code") == 0) {
                    return true;
                }
            }

        } catch (JSONException e) {
            MyLog.e(e);
        }

        return false;
    }

    /**
     * Shows a confirmation dialog; cancel does nothing. On confirm it dismisses the dialog, shows
     * a progress dialog and unsubscribes on a background task. On success it can close the
     * activity when closeAfterSuc is true.
     */
    public void alertAndUnsubscribe(final Activity activity, final String displayName,
            final String accountName, final boolean closeAfterSuc) {
        new MyAlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.subscribe_unsub_ask, displayName))
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        AsyncTask<Void, Void, Boolean> oneAsync = new AsyncTask<Void, Void, Boolean>() {
                            MLProgressDialog proDialog;

                            @Override
                            protected void onPreExecute() {
                                proDialog = MLProgressDialog.show(activity, null, activity
                                        .getString(R.string.subscribe_unsubing, displayName));
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                String subscribeId = JIDUtils.getSmtpLocalPart(accountName);
                                boolean rtn = unSubscribe(activity, subscribeId);
                                if (rtn) {
                                    // For these three ids the PREFRENCE_HEAD flag is set, so
                                    // checkAndSubscribeVip never subscribes them again
                                    // automatically after the user has left them.
                                    if (subscribeId.equalsIgnoreCase("800680")
                                            || subscribeId.equalsIgnoreCase("800775")
                                            || subscribeId.equalsIgnoreCase("800894")) {
                                        MLPreferenceUtils.setSettingBoolean(activity,
                                                PREFRENCE_HEAD + subscribeId, true);
                                    }
                                    // The local row is removed at once. The sync that follows
                                    // passes false, so no built-in subscribe task is started from
                                    // here.
                                    SubscriptionBuddyBiz.deleteSubscriptionBuddyByUuid(Long
                                            .parseLong(subscribeId));
                                    SubscriptionDownloadManager.getInstance()
                                            .syncSubscription(false);
                                }
                                return rtn;
                            }

                            @Override
                            protected void onPostExecute(Boolean isSucced) {
                                // The result toast and the optional finish happen only while the
                                // progress dialog is still showing; if it was dismissed some other
                                // way, no feedback is given.
                                if (proDialog != null && proDialog.isShowing()) {
                                    proDialog.dismiss();
                                    if (isSucced) {
                                        Toast.makeText(activity,
                                                activity.getString(R.string.unsubscribe_successful),
                                                Toast.LENGTH_SHORT).show();
                                        if (closeAfterSuc) {
                                            activity.finish();
                                        }
                                    } else {
                                        Toast.makeText(activity,
                                                activity.getString(R.string.unsubscribe_failed),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        };
                        AsyncTaskUtils.exe(1, oneAsync, new Void[0]);
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * Same flow, but the activity stays open after a successful unsubscribe.
     */
    public void alertAndUnsubscribe(final Activity activity, final String displayName,
            final String accountName) {
        alertAndUnsubscribe(activity, displayName, accountName, false);
    }

    /**
     * Posts uuid, vipid and a fixed refer of "DEFAULT". It uses the same true-only-on-code-0 rule
     * as subscribe and logs the URL when the reply cannot be parsed.
     */
    private boolean unSubscribe(Context context, String subsID) {
        String url = String.format(XMConstants.UNSUBSCRIBE, MLAccount.getInstance().getUUID());
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(new BasicNameValuePair("uuid", MLAccount.getInstance().getUUID()));
        values.add(new BasicNameValuePair("vipid", subsID));
        values.add(new BasicNameValuePair("refer", "DEFAULT"));

        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3PostProcessorMilink(), true);
            if (result != null) {
                JSONObject obj = new JSONObject(result);
                if (obj.getInt("code") == 0) {
                    return true;
                }
            }
        } catch (JSONException e) {
            MyLog.e("取消订阅失败！！！ url = " + url, e);
        }

        return false;
    }

    /**
     * Public blocking subscribe without a refer; callers handle any local sync themselves.
     */
    public boolean subscribe(Context context, String subsID) {
        return subscribe(context, subsID, null);
    }

    // ////////// buddy details //////////
    public Pair<SubscriptionBuddy, Integer> tryDownloadSubscriptionBuddyDetail(
            SubscriptionBuddy basicEntry, final long lastUpdate, boolean updateDB, String code) {

        // Returns (updated entry, 0) on success. It returns (null, E_BUDDY_NOT_FOUND) when S is
        // not "ok", and (null, E_NETWORK_ERROR) for an empty reply or a JSONException. An R of 304
        // also gives E_NETWORK_ERROR: for {"S":"ok","R":304}, parseSubscriptionBuddy returns null,
        // which maps to E_NETWORK_ERROR.
        MLAccount account = MLAccount.getInstance();
        String myID = account.getUUID();
        String targetUUID = String.valueOf(basicEntry.getUuid());
        String getUrl = String.format(XMConstants.GET_BUDDY_DETAIL_WITH_TYPE_V3_7, myID, targetUUID);
        Pair<SubscriptionBuddy, Integer> pair;
        try {
            List<NameValuePair> postBody = new ArrayList<NameValuePair>(1);
            NameValuePair uuidPair = new BasicNameValuePair("uuid", myID);
            postBody.add(uuidPair);
            NameValuePair friendPair = new BasicNameValuePair("friend", targetUUID);
            postBody.add(friendPair);
            // lastUpdate is sent as the timestamp; parseSubscriptionBuddy reads an R value of 304
            // as "not modified".
            NameValuePair timestampPair = new BasicNameValuePair("timestamp",
                    Long.toString(lastUpdate));
            postBody.add(timestampPair);
            // The code parameter is added only when non-empty.
            if (!TextUtils.isEmpty(code)) {
                NameValuePair codePair = new BasicNameValuePair("code", code);
                postBody.add(codePair);
            }

            String info = HttpHelper.httpRequest(GlobalData.app(), getUrl, postBody,
                    new HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(info)) {
                pair = new Pair<SubscriptionBuddy, Integer>(null, BuddyDownloadManager.E_NETWORK_ERROR);
            } else {
                JSONObject obj = new JSONObject(info);
                String result = obj.getString("S");
                if (!"ok".equalsIgnoreCase(result)) {
                    pair = new Pair<SubscriptionBuddy, Integer>(null, BuddyDownloadManager.E_BUDDY_NOT_FOUND);
                } else {
                    SubscriptionBuddy bed = parseSubscriptionBuddy(basicEntry, info, updateDB);
                    if (bed != null) {
                        pair = new Pair<SubscriptionBuddy, Integer>(bed, 0);
                    } else {
                        pair = new Pair<SubscriptionBuddy, Integer>(null, BuddyDownloadManager.E_NETWORK_ERROR);
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
            pair = new Pair<SubscriptionBuddy, Integer>(null, BuddyDownloadManager.E_NETWORK_ERROR);
        }

        return pair;
    }

    private static SubscriptionBuddy parseSubscriptionBuddy(SubscriptionBuddy basicEntry,
            String info, boolean updateToDB) throws JSONException {
        // Changes basicEntry in place and returns it, or returns null when S is not "ok" or R is
        // 304. Each field is overwritten only when its key is present, so fields absent from the
        // reply keep their old values. Gender is stored as received, without the mapping
        // syncSubscription applies.
        JSONObject obj = new JSONObject(info);
        String result = obj.getString("S");
        if (!"ok".equalsIgnoreCase(result)) {
            basicEntry = null;
        } else if (obj.optInt("R") == 304) {
            // 未修改
            basicEntry = null;
        } else {
            // 正常更新
            JSONObject infoObj = obj.getJSONObject("R");

            String newNick = infoObj.optString("nickname");
            // An empty nickname never replaces the current name.
            if (!TextUtils.isEmpty(newNick) && !newNick.equals(basicEntry.getName())) {
                basicEntry.setName(newNick);
            }
            if (infoObj.has("icon")) {
                String avatarUrl = infoObj.getString("icon");
                // An empty icon clears the avatar. A non-empty value is kept only if
                // CommonUtils.isValidUrl accepts it; otherwise the old avatar stays.
                if (TextUtils.isEmpty(avatarUrl) || CommonUtils.isValidUrl(avatarUrl)) {
                    basicEntry.setAvatarUrl(avatarUrl);
                }
            }
            if (infoObj.has("sex")) {
                basicEntry.setGender(infoObj.getString("sex"));
            }
            if (infoObj.has("city")) {
                basicEntry.setCity(infoObj.getString("city"));
            }
            if (infoObj.has("birthday")) {
                basicEntry.setBirthday(infoObj.getString("birthday"));
            }
            if (infoObj.has("school")) {
                basicEntry.setSchool(infoObj.getString("school"));
            }
            // The company is read from the key "coorp", while syncSubscription reads "corp".
            if (infoObj.has("coorp")) {
                basicEntry.setCorp(infoObj.getString("coorp"));
            }
            if (infoObj.has("intro")) {
                basicEntry.setIntro(infoObj.getString("intro"));
            }
            if (infoObj.has("signature")) {
                basicEntry.setSignature(infoObj.getString("signature"));
            }
            // Relation changes only when subscribed is present and non-empty and the account is
            // not a robot, so robots keep the relation they already had.
            if (infoObj.has("subscribed") && !TextUtils
                    .isEmpty(infoObj.getString("subscribed"))
                    && !RobotBuddyManager.isRobot(basicEntry.getUuid())) {
                basicEntry.setRelation(infoObj.getInt("subscribed"));
            }
            if (infoObj.has("v")) {
                basicEntry.setVerifiedType(infoObj.getInt("v"));
            }

            // When requested, the single entry is written through the same batch insert that
            // syncSubscription uses.
            if (updateToDB) {
                List<SubscriptionBuddy> list = new ArrayList<SubscriptionBuddy>();
                list.add(basicEntry);
                SubscriptionBuddyBiz.bulkInsertSubscriptionBuddy(list);
            }
        }

        return basicEntry;
    }

    /**
     * Background task that subscribes each given id once, then refreshes the list if anything
     * changed. Each id is subscribed only when it is absent from the buddy cache and its
     * PREFRENCE_HEAD flag is unset.
     */
    private static class SubscribeBuildInVipTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Context for reading and writing the preference flags; syncSubscription passes the
         * application context.
         */
        Context mContext;

        SubscribeBuildInVipTask(Context context) {
            mContext = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean needRefresh = false;
            for (int i = 0; i < params.length; i++) {
                boolean result = checkAndSubscribeVip(params[i]);
                if (result) {
                    needRefresh = true;
                }
            }
            if (needRefresh) {
                getInstance().syncSubscription(false);
            }
            return needRefresh;
        }

        private boolean checkAndSubscribeVip(String vipId) {
            // The id is parsed as an int and widened, so the flag key uses the plain numeric form,
            // for example "800680" gives "sub_bi_800680".
            long result = Integer.valueOf(vipId);
            boolean rtn = false;
            SubscriptionBuddyForCache subscriptionBuddyForCache = (SubscriptionBuddyForCache) BuddyCacheManager
                    .getInstance().getBuddy(result, 2);
            // Subscribes only when the account is not yet in the buddy cache and not yet flagged.
            // A cached entry means it is already subscribed, so nothing is done.
            if (subscriptionBuddyForCache == null
                    && !MLPreferenceUtils.getSettingBoolean(mContext, PREFRENCE_HEAD
                            + result, false)) {
                // 先检查是否订阅，如果没有订阅，则先订阅
                rtn = getInstance().subscribe(mContext, String.valueOf(result), null);
                // The flag is set only on success, so a failed id is tried again on the next sync
                // that enables the built-in subscribe.
                if (rtn) {
                    MLPreferenceUtils.setSettingBoolean(mContext, PREFRENCE_HEAD + result,
                            true);
                }
            }
            return rtn;
        }
    }

    /**
     * Exact, case-sensitive match against each placeholder; a null message gives false because
     * equals(null) is false.
     */
    public static boolean isHolder(String message) {
        boolean rtn = false;
        for (String placeHolder : CLICK_TO_SUB_PLACE_HOLDER) {
            if (placeHolder.equals(message)) {
                rtn = true;
                break;
            }
        }
        return rtn;
    }

    /**
     * Message strings that isHolder recognises; compared verbatim.
     */
    public static final String[] CLICK_TO_SUB_PLACE_HOLDER = {
        "#$#&*#!*&^_3"
    };

    /**
     * Subscribes to one account with optional progress UI. onPreExecute shows a non-cancelable
     * dialog, doInBackground subscribes and syncs, and onPostExecute reports the result.
     * Subclasses can override onSuccessful and onFailure.
     */
    public static class AlertAndSubscribeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Filled in doInBackground from the local part of mAccountName.
         */
        protected String mSubscribeID = "";

        protected String mAccountName = "";

        /**
         * Empty unless the refer constructor is used; subscribe leaves out an empty refer.
         */
        protected String refer = "";

        protected Activity mActivity = null;

        protected MLProgressDialog pd = null;

        protected boolean mNeedProgressDialog = true;

        /**
         * showProgressDialog false skips the dialog entirely.
         */
        public AlertAndSubscribeTask(final Activity activity, final String accountName,
                boolean showProgressDialog) {
            mActivity = activity;
            mAccountName = accountName;
            mNeedProgressDialog = showProgressDialog;
        }

        /**
         * Always shows the progress dialog.
         */
        public AlertAndSubscribeTask(final Activity activity, final String accountName,
                String refer) {
            this(activity, accountName, true);
            this.refer = refer;
        }

        public AlertAndSubscribeTask(final Activity activity, final String accountName) {
            this(activity, accountName, true);
        }

        @Override
        protected void onPreExecute() {
            if (mNeedProgressDialog) {
                pd = MLProgressDialog.show(mActivity, null,
                        mActivity.getString(R.string.subscribe_subbing));
                // Cannot be cancelled, so it stays up until onPostExecute dismisses it.
                pd.setCancelable(false);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            mSubscribeID = JIDUtils.getSmtpLocalPart(mAccountName);
            boolean rtn = getInstance().subscribe(mActivity, mSubscribeID, refer);
            if (rtn) {
                // A successful subscribe triggers a full sync that also starts the built-in
                // subscribe task.
                getInstance().syncSubscription(true);
            }
            return rtn;
        }

        @Override
        protected void onPostExecute(Boolean succ) {
            if (succ) {
                onSuccessful();
                // Messages for the account are synced only after success, unlike syncSubscribe,
                // which syncs them either way.
                SyncSubscripMessageTask.syncSubscriptionById(Long
                        .parseLong(JIDUtils.getSmtpLocalPart(mAccountName)));
            } else {
                onFailure();
                // The failure toast appears after onFailure, so an override adds to it rather than
                // replacing it.
                Toast.makeText(mActivity,
                        mActivity.getString(R.string.subscribe_failed),
                        Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed after the result hooks have run.
            if (mNeedProgressDialog && pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }

        /**
         * Default success feedback; subclasses override it to replace the toast.
         */
        protected void onSuccessful() {
            Toast.makeText(mActivity,
                    mActivity.getString(R.string.subscribe_succ),
                    Toast.LENGTH_SHORT).show();
        }

        /**
         * Empty hook for subclasses; runs on the UI thread before the failure toast.
         */
        protected void onFailure() {
        }
    }
}
