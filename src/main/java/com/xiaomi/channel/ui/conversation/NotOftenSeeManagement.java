/*
 * Keeps the shared set of buddies marked "not often see" in step with a preference entry and with
 * a server. The singleton's constructor fills the set from the JSON stored under
 * PREF_ARCHIVED_DATA. loadFromServer then fetches archive operations newer than a stored
 * watermark, applies them in timestamp order, stores the new watermark and rewrites the JSON.
 * addAndNotify and removeAndNotify post the change to the server first; only on success do they
 * update the set, rewrite the stored JSON and post a NotOftenSeeChangeEvent. The set is static,
 * every add and remove synchronizes on it, and saving runs as a background task that snapshots the
 * set when it runs.
 */
package com.xiaomi.channel.ui.conversation;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotOftenSeeManagement {
    private static final String TAG = "NotOftenSeeManagement";

    /**
     * Holds a JSON array of {"uuid","type"} objects, written whole by saveDataToFile and parsed by
     * loadFromLocalFile.
     */
    public static final String PREF_ARCHIVED_DATA = "pref_archived_data";
    /**
     * Watermark: the latest server operation time already applied; the next fetch asks for records
     * from this value + 1.
     */
    public static final String PREF_ARCHIVED_QUERY_TIME = "pref_archived_query_time_new";
    /**
     * Time in ms of the last reminder, compared by shouldNotifiy against the interval chosen on
     * the settings screen.
     */
    public static final String PREF_ARCHIVED_LAST_NOTIFY_TIME = "pref_archived_last_notify_time";

    private static final String SEPERATOR = ";";

    /**
     * Sent as the "limit" parameter of every archive query.
     */
    private static final int BUDDY_LIMIT_COUNT = 2000;

    // 本地数据是否已加载
    private volatile boolean mHasInitialized = false;
    // 是否正在从本地加载
    private volatile boolean mIsLoading = false;

    private long mArchivedTime = -1;

    private static NotOftenSeeManagement sInstance = null;
    /**
     * CopyOnWriteArraySet lets callers iterate the set returned by getAllNotOftenSeeBuddiesHistory
     * without a lock. Add, remove and contains still synchronize on it so multi-step updates stay
     * grouped. Buddy equality decides duplicates and removals.
     */
    private static final Set<Buddy> mNotOftenSeeBuddies = new CopyOnWriteArraySet<Buddy>();
    private static final String mBuddyAccount = JIDUtils.getFullSmtpName("503");
    private static int[] sNoArchiveBuddyIds;

    /**
     * Set by getArchivedBuddies once a reply with code 0 is parsed, even if it holds no records;
     * after that loadFromServer returns at once for the rest of the process.
     */
    public static volatile boolean sHasLoadSuccess = false;

    private List<String> mLatestBuddyIds;

    /**
     * Set and cleared inside the background task so overlapping loadFromServer calls skip the
     * fetch.
     */
    public boolean isLoadingFromServer = false;

    private final Object sLoadingLock = new Object();

    /**
     * The first getInstance call reads preferences and parses JSON on the calling thread.
     */
    private NotOftenSeeManagement() {
        loadFromLocalFile();
    }

    public synchronized static NotOftenSeeManagement getInstance() {
        if (sInstance == null) {
            sInstance = new NotOftenSeeManagement();
        }
        return sInstance;
    }

    public String getBuddyAccount() {
        return mBuddyAccount;
    }

    /*
     * 从服务器拉取档案联系人记录，只拉取一次
     * 能成功的拉到记录，则不允许再次拉取
     */
    public void loadFromServer() {
        AsyncTaskUtils.exeNetWorkTask(new Runnable() {
            @Override
            public void run() {
                // The check runs inside the queued task, so several calls may queue, but only the
                // first to run performs the fetch.
                if (sHasLoadSuccess || isLoadingFromServer) {
                    return;
                }
                isLoadingFromServer = true;

                // 0 when no watermark is stored yet, which makes the first query ask for
                // everything from time 1.
                long water = MLPreferenceUtils.getSettingLong(
                        GlobalData.app(), PREF_ARCHIVED_QUERY_TIME, 0);
                MyLog.v(TAG + " " + "loadFromServer water=" + water);
                retrieveDataFromServer(water);

                // 表示可以继续从本地查看最新的数据
                mHasInitialized = false;
                isLoadingFromServer = false;
            }
        });
    }

    /**
     * Returns the live shared set, not a copy, so later server or user changes show up in it.
     */
    public Set<Buddy> getAllNotOftenSeeBuddiesHistory() {
        MyLog.v(TAG + " " + "getAllNotOftenSeeBuddies mNotOftenSeeBuddies.size() : "
                + mNotOftenSeeBuddies.size());
        return mNotOftenSeeBuddies;
    }

    /**
     * Builds a new HashSet of only those buddies that BuddyCacheManager.getBuddy returns non-null
     * for; the settings screen counts this set.
     */
    public Set<Buddy> getAllNotOftenSeeBuddiesLocal() {
        Set<Buddy> result = new HashSet<Buddy>();
        for (Buddy buddy : mNotOftenSeeBuddies) {
            long uuid = buddy.getUuid();
            int type = buddy.getBuddyType();
            if (BuddyCacheManager.getInstance().getBuddy(uuid, type) != null) {
                result.add(buddy);
            }
        }
        return result;
    }

    private void saveDataToFile() {
        AsyncTaskUtils.exeNetWorkTask(new Runnable() {
            @Override
            public void run() {
                // The lock keeps a concurrent add or remove from landing halfway through the
                // snapshot. An empty set writes "[]", which replaces any earlier data.
                synchronized (mNotOftenSeeBuddies) {
                    JSONArray jsonArray = new JSONArray();
                    if (mNotOftenSeeBuddies.size() > 0) {
                        java.util.Iterator<Buddy> iterator = mNotOftenSeeBuddies.iterator();
                        while (iterator.hasNext()) {
                            Buddy curBuddy = iterator.next();
                            try {
                                JSONObject info = new JSONObject();
                                info.put("uuid", curBuddy.getUuid());
                                info.put("type", curBuddy.getBuddyType());
                                jsonArray.put(info);
                            } catch (JSONException e) {
                                MyLog.e(TAG + " " + "saveData ", e);
                            }
                        }
                    }
                    MLPreferenceUtils.setSettingString(GlobalData.app(),
                            PREF_ARCHIVED_DATA, jsonArray.toString());
                }
            }
        });
    }

    /*
     * 从本地读取被归档的联系人的信息
     */
    public void loadFromLocalFile() {
        // Without account credentials nothing is read, but the manager is still marked initialized
        // below.
        if (MLAccount.hasXMAccountAndPassword()) {
            // Skips the read if data was already loaded or another load is in progress.
            if (!mHasInitialized && !mIsLoading) {
                mIsLoading = true;
                String allData = MLPreferenceUtils.getSettingString(GlobalData.app(), PREF_ARCHIVED_DATA, "");
                MyLog.v(TAG + " " + "loadFromLocalFile allData : " + allData);
                if (!TextUtils.isEmpty(allData)) {
                    try {
                        synchronized (mNotOftenSeeBuddies) {
                            JSONArray jsonArray = new JSONArray(allData);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                long uuid = jsonObject.getLong("uuid");
                                int type = jsonObject.getInt("type");
                                Buddy buddy = new Buddy();
                                buddy.setUuid(uuid);
                                buddy.setBuddyType(type);
                                // Uses the fully cached Buddy object when present; otherwise the
                                // set keeps a bare Buddy with only uuid and type.
                                Buddy buddyInCache = BuddyCacheManager.getInstance().getBuddyOnlyInCache(uuid, type);
                                if (buddyInCache != null) {
                                    buddy = buddyInCache;
                                }
                                mNotOftenSeeBuddies.add(buddy);
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(TAG + " " + "load ", e);
                    }
                }
            }
            mIsLoading = false;
        }
        // Set even with no account, so the stored data is not read again until loadFromServer
        // clears the flag.
        mHasInitialized = true;
    }

    private void retrieveDataFromServer(long timeStamp) {
        // The +1 stops records at exactly the stored watermark from being fetched again.
        // getArchivedBuddies subtracts 1 again, so with a stored watermark of 1000 the query sends
        // water=1001 and an empty reply keeps latestTimeStamp at 1000.
        ArchivedQueryResult queryResult = getArchivedBuddies(timeStamp + 1);
        // False unless the reply had code 0 and at least one record; then neither the set nor the
        // watermark changes.
        if (queryResult.result) {
            boolean dataChenged = false;
            synchronized (mNotOftenSeeBuddies) {
                List<ArchivedQueryResult.ArchivedOp> allArchivedOp = queryResult.allArchivedOp;
                // Operations arrive sorted by ascending time, so a later remove undoes an earlier
                // add for the same buddy.
                for (ArchivedQueryResult.ArchivedOp op : allArchivedOp) {
                    // opType holds the raw server adStatus: 0 adds and -1 removes; any other value
                    // is only logged.
                    if (op.opType == 0) {
                        mNotOftenSeeBuddies.add(op.buddy);
                        MyLog.v(TAG + " " + "add notoffenSee data" + op.buddy.getUuid() + " ," + op.buddy.getBuddyType());
                        dataChenged = true;
                    } else if (op.opType == -1) {
                        mNotOftenSeeBuddies.remove(op.buddy);
                        dataChenged = true;
                    } else {
                        MyLog.v(TAG + " " + "retrieveDataFromServer opType wrong : " + op.opType);
                    }
                }
            }
            // 保存到本地
            MLPreferenceUtils.setSettingLong(GlobalData.app(), PREF_ARCHIVED_QUERY_TIME, queryResult.latestTimeStamp);
            if (dataChenged) {
                saveDataToFile();
            }
        }
    }

    public boolean isContains(Buddy buddy) {
        synchronized (mNotOftenSeeBuddies) {
            return mNotOftenSeeBuddies.contains(buddy);
        }
    }

    /*
     * 先提交到服务器，成功后更新本地并通知
     */
    public boolean addAndNotify(List<Buddy> list) {
        // A null or empty list returns true without contacting the server.
        boolean r = true;
        if (list != null && list.size() > 0) {
            // Mode 0 selects the add endpoint; the local set stays unchanged if the post fails.
            r = postToServer(list, 0);
            if (r) {
                synchronized (mNotOftenSeeBuddies) {
                    for (Buddy b : list) {
                        mNotOftenSeeBuddies.add(b);
                    }
                }
                saveDataToFile();
                // Event code 1 marks an addition; the migration path below posts the same code.
                EventBus.getDefault().post(new MLEvent.NotOftenSeeChangeEvent(1, list));
            }
        }
        return r;
    }

    /*
     * 只更新本地，不做服务器归档处理
     */
    public boolean addAndNotifyForDBMigration(List<Buddy> list) {
        if (list != null && list.size() > 0) {
            synchronized (mNotOftenSeeBuddies) {
                for (Buddy b : list) {
                    mNotOftenSeeBuddies.add(b);
                }
            }
            saveDataToFile();
            EventBus.getDefault().post(new MLEvent.NotOftenSeeChangeEvent(1, list));
        }
        return true;
    }

    public boolean removeAndNotify(List<Buddy> list) {
        boolean r = true;
        if (list != null && list.size() > 0) {
            // Mode 1 selects the remove endpoint; event code 3 below marks a removal.
            r = postToServer(list, 1);
            if (r) {
                synchronized (mNotOftenSeeBuddies) {
                    for (Buddy b : list) {
                        mNotOftenSeeBuddies.remove(b);
                    }
                }
                saveDataToFile();
                EventBus.getDefault().post(new MLEvent.NotOftenSeeChangeEvent(3, list));
            }
        }
        return r;
    }

    /**
     * Null gives false. The red-packet assistant robot is always allowed. Any other uuid is
     * allowed unless it is 500, 501, 503 or 504; the buddy type is not consulted.
     */
    public static boolean canAddNotOftenSee(Buddy buddy) {
        if (buddy != null) {
            buddy.getBuddyType();

            if (RobotBuddyManager.isRedPacketAssistantRobot(buddy.getUuid())) {
                return true;
            }

            // 系统账号不能归档
            long uuid = buddy.getUuid();
            if (uuid != 503L && uuid != 501L && uuid != 500L && uuid != 504L) {

                return true;
            }
        }
        return false;
    }

    /**
     * Elapsed ms since the last reminder must exceed the configured interval. With no stored time
     * the elapsed value is the whole current epoch time. Under the default choice the interval is
     * 9223372036854775000 ms, so this stays false.
     */
    public boolean shouldNotifiy() {
        // 比较频率选择
        long lastNotifyTime = PreferenceUtils.getSettingLong(GlobalData.app(), PREF_ARCHIVED_LAST_NOTIFY_TIME, 0);
        return System.currentTimeMillis() - lastNotifyTime > NotOftenSeeSettingActivity.getFrequenceSetting();
    }

    public void setLastNotifyTime(long time) {
        PreferenceUtils.setSettingLong(GlobalData.app(), PREF_ARCHIVED_LAST_NOTIFY_TIME, time);
    }

    /*
     * 从服务器拉取到的归档操作记录
     */
    public static class ArchivedQueryResult {
        /**
         * Kept in ascending opTimestamp order by getArchivedBuddies; equal times keep reply order.
         */
        public List<ArchivedOp> allArchivedOp = new LinkedList<ArchivedOp>();
        public boolean result = false;
        /**
         * Highest adTime seen, or the request watermark minus 1 when there are no records.
         */
        public long latestTimeStamp = 0;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            sb.append("result == " + result);
            sb.append(" latestTimeStamp == " + latestTimeStamp);

            for (int i = 0; i < allArchivedOp.size(); i++) {
                sb.append("[ the " + i + " op == " + allArchivedOp.get(i).toString() + "]");
            }

            return sb.toString();
        }

        public static class ArchivedOp {
            /**
             * Copied from the record's adTime.
             */
            public long opTimestamp;
            public int opType;
            public Buddy buddy;

            @Override
            public String toString() {
                String field1 = "opTimestamp == " + opTimestamp;
                String field2 = " opType == " + opType;
                String field3 = " buddy.getUuid == " + buddy.getUuid();
                String field4 = " buddy.getBuddyType() == " + buddy.getBuddyType();
                return "[" + field1 + field2 + field3 + field4 + "]";
            }
        }
    }

    /*
     * 从服务器拉取指定时间之后的归档记录
     */
    public static ArchivedQueryResult getArchivedBuddies(long timestamp) {
        GlobalData.app();
        // Result stays false and no request is made when the account has no uuid.
        ArchivedQueryResult queryResult = new ArchivedQueryResult();
        if (!TextUtils.isEmpty(MLAccount.getInstance().getUUID())) {
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
            String uuid = MLAccount.getInstance().getUUID();

            NameValuePair nvPair = new BasicNameValuePair("uuid", uuid);
            values.add(nvPair);
            nvPair = new BasicNameValuePair("water", String.valueOf(timestamp));
            values.add(nvPair);
            nvPair = new BasicNameValuePair("limit", String.valueOf(BUDDY_LIMIT_COUNT));
            values.add(nvPair);

            // Starts one below the requested water so an empty reply reports the previous
            // watermark unchanged.
            queryResult.latestTimeStamp = timestamp - 1;

            String url = String.format(XMConstants.GET_ARCHIVED_BUDDIES, uuid);

            try {
                // GET request; the uuid goes both into the URL template and into the parameters.
                String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3GetProcessorMilink(null), false);

                MyLog.e(TAG + " " + "getArchivedBuddies httpRequest return : " + result);
                JSONObject root = new JSONObject(result);

                // Any other code leaves result false and sHasLoadSuccess unchanged.
                if (root != null && root.has("code") && root.getInt("code") == 0) {
                    JSONArray ja = root.getJSONArray("data");

                    int count = ja.length();
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            int type;
                            int adStatus;
                            int account;
                            long time;

                            JSONObject jo = ja.getJSONObject(i);
                            type = jo.getInt("adType");
                            adStatus = jo.getInt("adStatus");
                            account = jo.getInt("adNum");
                            time = jo.getLong("adTime");

                            // Updated before the type switch, so records skipped as type 4 still
                            // advance the watermark.
                            if (time > queryResult.latestTimeStamp) {
                                queryResult.latestTimeStamp = time;
                            }

                            // 生成新的buddy对象
                            Buddy buddy = new Buddy();
                            try {
                                // adType 1, 2 and 3 become buddy types 0, 1 and 2 with adNum as
                                // the uuid. Type 4 records are dropped. Any other adType still
                                // produces an operation carrying a Buddy that never had its type
                                // or uuid set.
                                switch (type) {
                                    case 1:
                                        buddy.setBuddyType(0);
                                        buddy.setUuid((long) account);
                                        break;
                                    case 2:
                                        buddy.setBuddyType(1);
                                        buddy.setUuid((long) account);
                                        break;
                                    case 3:
                                        buddy.setBuddyType(2);
                                        buddy.setUuid((long) account);
                                        break;
                                    case 4:
                                        // 针对这条记录，则不做任何处理
                                        continue;
                                }
                            } catch (Exception e) {
                                MyLog.e(TAG + " " + "getArchivedBuddies ", e);
                                MyLog.e(TAG + " " + "getArchivedBuddies exception : " + jo.toString());
                            }

                            // 生成一个ArchivedOp结构
                            ArchivedQueryResult.ArchivedOp archivedOp = new ArchivedQueryResult.ArchivedOp();
                            archivedOp.buddy = buddy;
                            archivedOp.opTimestamp = time;
                            archivedOp.opType = adStatus;

                            // 把新的这个archivedOp按照时间顺序插入到allArchivedOps中
                            int k = 0;
                            for (; k < queryResult.allArchivedOp.size(); k++) {
                                ArchivedQueryResult.ArchivedOp curOp = queryResult.allArchivedOp.get(k);
                                if (archivedOp.opTimestamp < curOp.opTimestamp) {
                                    break;
                                }
                            }
                            queryResult.allArchivedOp.add(k, archivedOp);
                        }

                        // Set only when the data array was non-empty.
                        queryResult.result = true;
                    }
                    sHasLoadSuccess = true;
                }
            } catch (JSONException e) {
                MyLog.e(TAG + " " + "getArchivedBuddies ", e);
            }

            MyLog.v(TAG + " " + "getArchivedBuddies " + queryResult.toString());
        }
        return queryResult;
    }

    /**
     * Groups ids by buddy type into comma lists: type 0 into "uuids", 1 into "mucIds", 2 into
     * "vipIds"; other types are left out. Example: (7,0), (9,0), (3,1) sends uuids "7,9" and
     * mucIds "3". Returns true only if the reply's "result" equals "ok" ignoring case.
     */
    private static boolean postToServer(List<Buddy> list, int addOrRemove) {
        GlobalData.app();
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        StringBuilder uuids = null;
        StringBuilder mucIds = null;
        StringBuilder vipIds = null;
        StringBuilder qIds = null;

        boolean ret = false;
        String url;
        // 0 means add and 1 means remove; any other value returns false without a request.
        if (addOrRemove == 0) {
            url = String.format(XMConstants.ADD_ARCHIVED_BUDDIES, uuid);
        } else if (addOrRemove == 1) {
            url = String.format(XMConstants.REMOVE_ARCHIVED_BUDDIES, uuid);
        } else {
            MyLog.e(TAG + " " + "updateArchivedBuddies wrong addOrRemove. " + addOrRemove);
            return false;
        }

        for (Buddy buddy : list) {
            if (buddy.getBuddyType() == 1) {
                // The first id creates the builder and each later one is preceded by a comma.
                if (mucIds == null) {
                    mucIds = new StringBuilder();
                } else
                    mucIds.append(",");
                mucIds.append(buddy.getUuid());
            } else if (buddy.getBuddyType() == 2) {
                if (vipIds == null) {
                    vipIds = new StringBuilder();
                } else {
                    vipIds.append(",");
                }
                vipIds.append(buddy.getUuid());
            } else if (buddy.getBuddyType() == 0) {
                if (uuids == null) {
                    uuids = new StringBuilder();
                } else {
                    uuids.append(",");
                }

                uuids.append(buddy.getUuid());
            }
        }

        NameValuePair nvPair = new BasicNameValuePair("uuid", uuid);
        values.add(nvPair);

        // 组装所需要提交到服务器的数组
        if (uuids != null) {
            nvPair = new BasicNameValuePair("uuids", uuids.toString());
            values.add(nvPair);
        }
        if (mucIds != null) {
            nvPair = new BasicNameValuePair("mucIds", mucIds.toString());
            values.add(nvPair);
        }

        if (vipIds != null) {
            nvPair = new BasicNameValuePair("vipIds", vipIds.toString());
            values.add(nvPair);
        }

        if (qIds != null) {
            nvPair = new BasicNameValuePair("qIds", qIds.toString());
            values.add(nvPair);
        }

        // POST request; a null or empty reply leaves ret false.
        String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject root = new JSONObject(result);
                if (root != null) {
                    String re = root.optString("result");
                    if ("ok".equalsIgnoreCase(re)) {
                        ret = true;
                    }
                }
            } catch (JSONException e) {
                MyLog.e(TAG + " " + "postToServer ", e);
                ret = false;
            }
        }
        return ret;
    }
}
