/*
 * Keeps the local buddy database in step with the server and fetches detailed profiles. The public
 * syncContacts first seeds the built-in robot buddies through insertRobots. It then starts a
 * BuddyUpdateThread and requests relation pages one at a time through the private syncContacts,
 * continuing from the stored relation timestamp. Each successful page is queued to that thread,
 * which applies its friend, info-update and bind-update arrays and then saves the page timestamp.
 * The caller blocks until the queue is drained. Profile details come back as JSON over HTTP, as
 * JSON per batch of buddies, or as a protobuf over MiLink, and are turned into BuddyEntryDetail
 * objects.
 */
package com.xiaomi.channel.webservice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.PerfTestData;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.proto.MiliaoUser;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only static members. The one stateful part is the nested update thread, and each public sync
 * creates its own instance of it, so concurrent syncs do not share a queue.
 */
public class MLBuddyDownloaderForNamcard {
    /**
     * Placed in the second slot of the pair returned by tryDownloadBuddyDetail whenever no detail
     * is produced; a successful pair carries 0 there instead.
     */
    public static int E_NETWORK_ERROR = 1;
    public static int E_BUDDY_NOT_FOUND = 2;
    /**
     * Stored under "returnCode" in the map built by the private syncContacts. The public loop
     * compares against these values to decide whether to retry, stop or continue paging.
     */
    public static long RTN_SUCCESS = 1;
    public static long RTN_FAIL = 2;

    /**
     * Sent as "count" with every page request. A page whose friend, info-update and bind-update
     * entries add up to fewer than this ends the paging loop.
     */
    private static final int SYNC_CONTACTS_PAGE_SIZE = 200;

    public final
    static int SYNC_NEW_FRIEND_COMING = 0;

    /**
     * Called on the syncing thread. onProgress receives a value clamped to at most 1 after each
     * successful page. onComplete fires once, after the update thread has drained, on failure as
     * well as on success.
     */
    public static interface SyncContactsListener {
        public void onProgress(float value);

        public void onComplete();
    }

    // Applies downloaded relation pages to the local database while further pages are fetched.
    public static class BuddyUpdateThread extends Thread {
        /**
         * Pages handed over by the downloading thread. The queue is unbounded, so addResponse
         * never blocks the network loop, and pages are applied in the order they arrived.
         */
        private final LinkedBlockingQueue<JSONObject> buddyResponse = new LinkedBlockingQueue<JSONObject>();
        /**
         * Written by the downloading thread and read by run, hence volatile. run keeps looping
         * until quit is set and the queue is also empty, so pages queued before quit are still
         * applied.
         */
        private volatile boolean quit = false;
        /**
         * Set as the last step of run. The waiting caller polls it between timed waits on this
         * thread object, so a notifyAll that fires before the caller starts waiting costs at most
         * one wait period.
         */
        private boolean finished = false;
        private final Context mContext;
        /**
         * Forwarded unchanged to processFriends and from there to the bulk insert of new buddies.
         */
        private final boolean mTriggerByAlert;

        public BuddyUpdateThread(Context context, boolean triggerByAlert) {
            mContext = context;
            mTriggerByAlert = triggerByAlert;
        }

        /**
         * For each page the friends are applied first, then info updates, then bind updates, and
         * only after all three is the page timestamp stored. A page that throws partway through
         * therefore never advances the stored timestamp, and a later sync asks for those changes
         * again.
         */
        public void run() {
            while (!quit || !buddyResponse.isEmpty()) {
                try {
                    // Blocks while the queue is empty. quit() interrupts this wait, the catch
                    // below swallows the interrupt, and the loop condition is checked again, which
                    // ends the loop once nothing is left.
                    JSONObject response = buddyResponse.take();

                    if (response != null) {
                        JSONArray friends = response.optJSONArray("friend");
                        JSONArray infoUpdates = response.optJSONArray("infoupdate");
                        JSONArray bindUpdates = response.optJSONArray("bindupdate");
                        // Read before any processing, so a page without "ts" throws before
                        // anything from it is written.
                        long timestamp = response.getLong("ts");
                        processFriends(mContext, mTriggerByAlert, friends, timestamp);
                        processInfoUpdates(infoUpdates, mContext);
                        processBindUpdates(bindUpdates, mContext);
                        NotificationManager.setLastRelationTs(mContext, timestamp);
                    }
                } catch (InterruptedException e) {

                } catch (JSONException e) {
                    // A bad page is logged and skipped. The thread stays alive for the pages
                    // queued after it, so one malformed page does not stall the caller's wait.
                    MyLog.e(e);
                } catch (RuntimeException e) {
                    MyLog.e(e);
                }
            }

            // Set before notifyAll so that a caller woken by the notify sees the flag on its next
            // check.
            finished = true;
            synchronized (this) {
                notifyAll();
            }
        }

        /**
         * Null pages are dropped. Adding to this queue never blocks, so the network loop can queue
         * pages faster than they are applied.
         */
        public void addResponse(JSONObject response) {
            if (response != null) {
                buddyResponse.add(response);
            }
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * The interrupt only unblocks a pending take(). Pages still in the queue are applied
         * before run ends, because the loop condition also requires an empty queue.
         */
        public void quit() {
            quit = true;
            interrupt();
        }
    }

    /**
     * Same as the four-argument form with skipUpdates false, so the request carries no "quick"
     * parameter.
     */
    public static Boolean syncContacts(Context context, SyncContactsListener listener, boolean trigerByAlert) {
        return syncContacts(context, listener, trigerByAlert, false);
    }

    /**
     * Runs the whole paged sync on the calling thread and returns only after every downloaded page
     * has been written. Each round tries one page up to three times. Three failures in a row end
     * the sync with false, and pages already queued are still applied. Example: pages holding 200,
     * 200 and then 57 relations give three rounds, and the short third page stops the loop.
     */
    public static Boolean syncContacts(Context context, SyncContactsListener listener, boolean trigerByAlert,
                                       boolean skipUpdates) {
        Boolean result = true;

        // Asserted because this method blocks until the update thread has finished its database
        // writes, so it must not be entered while the caller holds the database lock.
        CommonUtils.DebugAssert(!Thread.holdsLock(SmsDatabaseHelper.DataBaseLock));

        // Runs before the first request, so the robots exist, or a lost database has been
        // resynced, before any page is applied.
        insertRobots(context);

        String uuid = XiaoMiJID.getInstance(context).getUUID();
        // Read after insertRobots, which can reset this value and run a nested full sync before
        // the page loop here starts.
        long since = NotificationManager.getLastRelationTs(context);
        HashMap<String, Long> syncResult = null;
        long returnCode = RTN_FAIL;
        long maxTotal = 0;
        // Started before the first request, so earlier pages are written while later ones are
        // still downloading.
        BuddyUpdateThread updateBuddyThread = new BuddyUpdateThread(context, trigerByAlert);
        updateBuddyThread.start();

        while (true) {
            // Breaks out on the first success. After three failed attempts returnCode is still
            // RTN_FAIL, and the check below ends the sync.
            for (int i = 0; i < 3; i++) {

                // Zero for until and start leaves both out of the request. The filter and field
                // lists are sent as plain comma-separated strings.
                syncResult = syncContacts(context, trigerByAlert, uuid, since, 0, 0, SYNC_CONTACTS_PAGE_SIZE,
                        "1,2,3,4,5,6,7,8,9,10,11,12",
                        "v,icon,username,ts,r,nickname,comments,contact_type,contact_value,signature,msg,sex,school,coorp,source,referer",
                        skipUpdates, updateBuddyThread);
                returnCode = syncResult.get("returnCode");

                if (RTN_SUCCESS == returnCode) {
                    result = true;
                    break;
                }
            }

            PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");

            // Must come before reading the other map keys: a failed page's map holds only
            // "returnCode", so reading "relations" from it would fail.
            if (RTN_FAIL == returnCode) {
                result = false;
                MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
                break;
            }

            // The entries this page actually carried, counted over all three arrays by the private
            // syncContacts. It drives the stop condition below.
            long relations = syncResult.get("relations").longValue();
            // The server's "total" for this request, used as the number of entries still left from
            // this point on.
            long remainingTotal = syncResult.get("total");

            // The largest total seen so far is the denominator of the progress calculation, so
            // progress grows as later pages report smaller totals.
            if (remainingTotal > maxTotal) {
                maxTotal = remainingTotal;
            }

            long timestamp = syncResult.get("timestamp");

            // Example: a first page with total 1000 gives maxTotal 1000 and progress 0; a later
            // page reporting total 400 gives (1000 - 400) / 1000 = 0.6. With maxTotal 0 nothing
            // remains and progress is 1.
            float progress = maxTotal > 0 ? ((float) (maxTotal - remainingTotal)) / maxTotal : 1;

            // A negative remaining total would push progress above 1, so the value is clamped
            // before the listener sees it.
            if (progress > 1) {
                progress = 1;
            }

            if (listener != null) {
                listener.onProgress(progress);
            }
            // The next page asks for changes since this page's ts. The stored relation timestamp
            // only moves when the update thread has applied the page.
            since = timestamp;

            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));

            // A page with fewer entries than the page size means the server has nothing more to
            // send.
            if (relations < SYNC_CONTACTS_PAGE_SIZE) {
                break;
            }
        }

        // Sent only after the last page has been queued, so the thread cannot stop while pages are
        // still arriving.
        updateBuddyThread.quit();

        PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
        long mStart = System.currentTimeMillis();

        // Waits in steps of 500 so the finished flag is checked again even if the notify was
        // missed. Interrupts of this thread are ignored, and the wait continues.
        while (!updateBuddyThread.isFinished()) {
            try {
                synchronized (updateBuddyThread) {
                    updateBuddyThread.wait(500);
                }
            } catch (InterruptedException e) {
            }
        }
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
        MyLog.v("the local process delayed " + (System.currentTimeMillis() - mStart));

        if (listener != null) {
            listener.onComplete();
        }

        return result;
    }

    /**
     * Fetches one page and queues it for the update thread. On success the map holds "returnCode",
     * "relations" (friend, infoupdate and bindupdate entries counted together), "total" and
     * "timestamp". On any failure it holds only "returnCode" set to RTN_FAIL, and nothing is
     * queued.
     */
    private static HashMap<String, Long> syncContacts(Context context, boolean trigerByAlert, String uuid, long since,
                                                     long until, long start, long count, String filter, String fields, boolean skipUpdates, BuddyUpdateThread updateBuddyThread) {
        List<NameValuePair> postBody = new ArrayList<NameValuePair>();

        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        postBody.add(uuidPair);

        NameValuePair sincePair = new BasicNameValuePair("since", String.valueOf(since));
        postBody.add(sincePair);

        // A zero until, start or count is left out of the request entirely rather than sent as 0.
        if (0 != until) {
            NameValuePair param = new BasicNameValuePair("until", String.valueOf(until));
            postBody.add(param);
        }

        if (0 != start) {
            NameValuePair param = new BasicNameValuePair("start", String.valueOf(start));
            postBody.add(param);
        }

        if (0 != count) {
            NameValuePair param = new BasicNameValuePair("count", String.valueOf(count));
            postBody.add(param);
        }

        if (!TextUtils.isEmpty(filter)) {
            NameValuePair param = new BasicNameValuePair("filter", filter);
            postBody.add(param);
        }

        if (!TextUtils.isEmpty(fields)) {
            NameValuePair param = new BasicNameValuePair("fields", fields);
            postBody.add(param);
        }

        // Only added when the caller asked to skip updates. Otherwise the request has no "quick"
        // parameter.
        if (skipUpdates) {
            NameValuePair param = new BasicNameValuePair("quick", "1");
            postBody.add(param);
        }

        int relationsDownloaded = 0;
        String response = "";
        HashMap<String, Long> result = new HashMap<String, Long>();
        int total;
        long timestamp;
        try {
            long now = System.currentTimeMillis();
            String url = String.format(XMConstants.SYNC_CONTACTS_URL, uuid);
            HttpV3GetProcessorMilink processor = new HttpV3GetProcessorMilink(null);
            response = HttpHelper.httpRequest(GlobalData.app(), url, postBody, processor);
            PerfTestData.setPECode("LogTag_PerfCase_Login_GetFriendList_Local");
            JSONObject joResponse = null;
            // An empty response is recorded as a failed pull. joResponse then stays null, and the
            // else branch below reports failure.
            if (!TextUtils.isEmpty(response)) {
                MiliaoProfile.getInstance().addRecord("ml_2015_pullsns",
                        true,
                        System.currentTimeMillis() - now);
                joResponse = new JSONObject(response);
            } else {
                MiliaoProfile.getInstance().addRecord("ml_2015_pullsns",
                        false,
                        System.currentTimeMillis() - now);
            }
            // The status must be "OK" in any case. A reply without "S" or without "R" throws
            // JSONException, which the catch below turns into a failure the caller can retry.
            if (joResponse != null && joResponse.getString("S").equalsIgnoreCase("OK")) {
                JSONObject jo = joResponse.getJSONObject("R");
                total = jo.getInt("total");

                JSONArray friends = jo.optJSONArray("friend");
                JSONArray infoUpdates = jo.optJSONArray("infoupdate");
                JSONArray bindUpdates = jo.optJSONArray("bindupdate");

                // Both "ts" and "tslastread" are required. Either one missing throws before the
                // page is queued.
                timestamp = jo.getLong("ts");

                long tslastread = jo.getLong("tslastread");

                // Stored before the page is queued. fillBuddy on the update thread reads this
                // value when it decides the newFriend flag, so it has to be in place before the
                // page is handed over.
                NotificationManager.setNewLastRelationUpdateTs(context, tslastread);

                // Handed over before counting. The update thread parses the same arrays again from
                // this object.
                updateBuddyThread.addResponse(jo);

                // Example: 150 friends, 30 info updates and 20 bind updates give 200. That equals
                // the page size, so the caller requests another page.
                relationsDownloaded += friends == null ? 0 : friends.length();
                relationsDownloaded += infoUpdates == null ? 0 : infoUpdates.length();
                relationsDownloaded += bindUpdates == null ? 0 : bindUpdates.length();
                result.put("returnCode", RTN_SUCCESS);
            } else {
                MyLog.e(String.format("Error in MLBuddyDownloader.syncContacts http response: %s", response));
                result.put("returnCode", RTN_FAIL);
                MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
                return result;
            }
        } catch (JSONException e) {
            // Any parse failure, including a missing "total" or "ts", is reported as RTN_FAIL so
            // the caller's retry loop runs again.
            MyLog.e(String.format("Error in MLBuddyDownloader.syncContacts http response: %s", response), e);
            result.put("returnCode", RTN_FAIL);
            MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
            return result;
        }

        result.put("relations", (long) relationsDownloaded);
        result.put("total", (long) total);
        result.put("timestamp", timestamp);
        MyLog.pe(PerfTestData.getPECode("LogTag_PerfCase_Login_GetFriendList_Local"));
        return result;
    }

    /**
     * Turns the friend array into buddy changes. Robot accounts trigger insertRobots, entries with
     * action "ignore" are skipped, and each relation code either collects a buddy for insertion,
     * removes the buddy or blocks it. Codes not listed cause no change. Removals and blocks are
     * written per entry right away; new buddies go into one bulk insert after the loop. Returns
     * the array length, skipped entries included.
     */
    private static int processFriends(Context context, boolean trigerByAlert, JSONArray friends, long timestamp)
            throws JSONException {
        int count = friends == null ? 0 : friends.length();

        ArrayList<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
        long mStart = System.currentTimeMillis();
        MyLog.v(String.format("SyncContacts friends count %d", count));
        for (int i = 0; i < count; i++) {
            JSONObject oneObj = friends.getJSONObject(i);

            // The username is expanded to the full account name before it is compared with the
            // robot accounts and passed to remove.
            String accountName = JIDUtils.getFullSmtpName(oneObj.getString("username"));
            // Server data for the four listed robot accounts is never stored. insertRobots runs
            // instead, and it does nothing further when the robots flag is set and the secretary
            // row exists.
            if ("114@xiaomi.com".equalsIgnoreCase(accountName) || "200@xiaomi.com".equalsIgnoreCase(accountName)
                    || "500@xiaomi.com".equalsIgnoreCase(accountName)
                    || "115@xiaomi.com".equalsIgnoreCase(accountName)) {
                insertRobots(context);
            } else {
                // "r" is required for non-robot entries. A missing value throws, and the rest of
                // this page is dropped in the update thread.
                String relationType = oneObj.getString("r");

                String action = oneObj.optString("ac");
                if ("ignore".equalsIgnoreCase(action)) {
                    continue;
                }

                if (relationType.equalsIgnoreCase("fr") || relationType.equalsIgnoreCase("km")
                        || relationType.equalsIgnoreCase("ik") || relationType.equalsIgnoreCase("req")
                        || relationType.equalsIgnoreCase("req2")) {
                    // The initial 5 is always overwritten, because this branch is only entered for
                    // the five codes mapped below: fr to 1, ik to 6, km to 7, req to 17 and req2
                    // to 16.
                    int type = 5;

                    if (relationType.equalsIgnoreCase("fr"))
                        type = 1;
                    else if (relationType.equalsIgnoreCase("ik"))
                        type = 6;
                    else if (relationType.equalsIgnoreCase("km"))
                        type = 7;
                    else if (relationType.equalsIgnoreCase("req"))
                        type = 17;
                    else if (relationType.equalsIgnoreCase("req2"))
                        type = 16;

                    // fillBuddy returns null for the logged-in account itself, so that entry is
                    // never added to its own buddy list.
                    BuddyEntry oneEntry = fillBuddy(oneObj, type, context);

                    if (oneEntry != null) {
                        buddies.add(oneEntry);
                    }
                } else if (relationType.equalsIgnoreCase("del") || relationType.equalsIgnoreCase("del2")) {
                    // Both delete and reject codes remove the local buddy the same way.
                    WifiMessage.Buddy.remove(accountName, context);
                } else if (relationType.equalsIgnoreCase("rej") || relationType.equalsIgnoreCase("rej2")) {
                    WifiMessage.Buddy.remove(accountName, context);
                } else if (relationType.equalsIgnoreCase("blo")) {
                    // blo and blo2 build an entry with types 14 and 15 and call blockUser with
                    // true and false respectively.
                    BuddyEntry oneEntry = fillBuddy(oneObj, 14, context);
                    WifiMessage.Buddy.blockUser(new BuddyEntryDetail(oneEntry), true, context);
                } else if (relationType.equalsIgnoreCase("blo2")) {
                    BuddyEntry oneEntry = fillBuddy(oneObj, 15, context);
                    WifiMessage.Buddy.blockUser(new BuddyEntryDetail(oneEntry), false, context);
                }
            }
        }
        sendNewRelationAlert(context, buddies);
        MyLog.v("processFriends in memory costs......" + (System.currentTimeMillis() - mStart));

        // One bulk insert for the whole page. Entries removed or blocked earlier in the loop have
        // already been written by then.
        WifiMessage.Buddy.bulkInsert(context, buddies, trigerByAlert);

        MyLog.v("processFriends costs......" + (System.currentTimeMillis() - mStart));
        return count;
    }

    public static void sendNewRelationAlert(Context context, List<BuddyEntry> buddyEntries) {

    }

    /**
     * Sets the newFriend flag on an entry about to be stored. It becomes 1 only when the relation
     * ts is at or after tslastread, the referer is "auto", the type is 1 or 6, the account is not
     * already a cached buddy, and one of its bound phones is among the local contacts' phone MD5s.
     * Otherwise a cached buddy keeps its cached flag and a new one keeps its own. Returns the same
     * instance.
     */
    public static BuddyEntry newRelationInformation(Context context, long tslastread, BuddyEntry buddyEntry) {
        long ts = buddyEntry.relationTS;
        String refer = buddyEntry.referer;
        int relationType = buddyEntry.type;

        boolean isNewFriend = false;

        List<String> buddyAccountNameList = BuddyCache.getAccounts();

        // Example: ts 1000 with tslastread 900 passes this check. With ts 800 the entry goes
        // straight to the cached-flag branch below.
        if (ts >= tslastread) {
            if (!TextUtils.isEmpty(refer) && refer.equalsIgnoreCase("auto")) {
                if (relationType == 1 || relationType == 6) {
                    // The contacts' phone MD5s are loaded before the bound phones are checked
                    // against them.
                    List<String> phoneMD5s = ContactCache.getAllMd5Phones(true);

                    ArrayList<BuddyEntry.ExternalIdSetting> externalIdSettings = ProfileUtils.getBindedPhoneList(buddyEntry);

                    if (!buddyAccountNameList.contains(buddyEntry.accountName) && externalIdSettings != null) {
                        for (BuddyEntry.ExternalIdSetting externalIdSetting : externalIdSettings) {
                            // Each bound phone value is compared as a string with the contacts'
                            // MD5 list. The loop does not stop early, but one match is enough to
                            // set the flag.
                            if (phoneMD5s.contains(externalIdSetting.contact_value)) {
                                isNewFriend = true;
                            }
                        }
                    }
                }
            }
        }

        if (isNewFriend) {
            buddyEntry.newFriend = 1;
        } else {
            // An existing buddy keeps the flag already in the cache, so a repeated sync neither
            // clears nor sets it.
            if (buddyAccountNameList.contains(buddyEntry.accountName)) {
                BuddyEntry b = BuddyCache.getCachedBuddyEntryFromAccount(buddyEntry.accountName);

                if (buddyEntry != null) {
                    buddyEntry.newFriend = b.newFriend;
                }
            }
        }
        return buddyEntry;
    }

    /**
     * Applies partial profile changes. Only keys present in an item are written, so fields missing
     * from the item keep their stored values. Items with an empty username are skipped, and an
     * item with nothing usable causes no update. Returns the array length.
     */
    protected static int processInfoUpdates(JSONArray infoUpdates, Context context) throws JSONException {
        int count = infoUpdates == null ? 0 : infoUpdates.length();

        if (infoUpdates != null) {
            MyLog.v(String.format("SyncContacts infoupdates count %d", infoUpdates.length()));
            for (int i = 0; i < infoUpdates.length(); i++) {
                JSONObject oneObj = infoUpdates.getJSONObject(i);

                String account = oneObj.getString("username");

                if (!TextUtils.isEmpty(account)) {
                    account = JIDUtils.getFullSmtpName(account);
                    ContentValues cv = new ContentValues();
                    if (oneObj.has("icon")) {
                        String icon = oneObj.optString("icon");
                        // An empty icon is stored and clears the photo. A non-empty icon is stored
                        // only when it is a valid URL; otherwise the existing photo is kept.
                        if (TextUtils.isEmpty(icon) || CommonUtils.isValidUrl(icon)) {
                            cv.put("photo_url", icon);
                        }
                    }

                    if (oneObj.has("signature")) {
                        String signature = oneObj.optString("signature");
                        cv.put("signature", signature);
                    }

                    if (oneObj.has("v")) {
                        // A value that cannot be read as an int falls back to 0.
                        cv.put("verified_type", oneObj.optInt("v", 0));
                    }

                    if (oneObj.has("nickname")) {
                        String nickName = oneObj.getString("nickname");
                        cv.put("display_name", nickName);
                    }

                    if (oneObj.has("comments")) {
                        String comments = oneObj.optString("comments");
                        cv.put("comments", comments);
                    }

                    if (cv.size() > 0) {
                        WifiMessage.Buddy.updateBuddy(context, cv, account);
                    }
                }
            }
        }

        return count;
    }

    /**
     * Each item carries one contact_value. It is hashed twice, once with the "PH" tag and once
     * with the "EM" tag, and each non-empty hash is written to its own column. An item where both
     * are empty is skipped. A missing username throws and stops the rest of the page.
     */
    protected static int processBindUpdates(JSONArray bindUpdates, Context context) throws JSONException {
        int count = bindUpdates == null ? 0 : bindUpdates.length();
        MyLog.v(String.format("SyncContacts bindupdates count %d", count));
        if (bindUpdates != null) {
            for (int i = 0; i < bindUpdates.length(); i++) {
                JSONObject oneObj = bindUpdates.getJSONObject(i);

                String account = JIDUtils.getFullSmtpName(oneObj.getString("username"));

                // A missing contact_value becomes an empty string before hashing, so getMD5 is
                // never given null here.
                String contactValue = oneObj.optString("contact_value", "");
                String phMd5 = CommonUtils.getMD5(contactValue, "PH");
                String emMd5 = CommonUtils.getMD5(contactValue, "EM");

                ContentValues cv = new ContentValues();

                if (!TextUtils.isEmpty(phMd5)) {
                    cv.put("phone_num_md5", phMd5);
                }

                if (!TextUtils.isEmpty(emMd5)) {
                    cv.put("Email_md5", emMd5);
                }

                if (cv.size() > 0) {
                    WifiMessage.Buddy.updateBuddy(context, cv, account);
                }
            }
        }

        return count;
    }

    /**
     * Builds a BuddyEntry of the given type from one friend item, or returns null when the item is
     * the logged-in account. It can also insert a local like message and notify, it sets
     * accountType from the uuid, and it passes the entry through newRelationInformation.
     */
    private static BuddyEntry fillBuddy(JSONObject oneFriend, int type, Context context) throws JSONException {
        String myAccountName = XiaoMiJID.getInstance(context).getSmtpID();
        String uuid = oneFriend.getString("username");
        String accountName = JIDUtils.getFullSmtpName(uuid);
        BuddyEntry entry;
        if (accountName.equalsIgnoreCase(myAccountName)) {
            MyLog.v(String.format("联系人(%s)是本人，忽略", accountName));
            entry = null;
        } else {
            // "nickname" is required. A missing value throws, and the rest of the page is dropped
            // in the update thread.
            String nickName = oneFriend.getString("nickname");
            String contactValue = oneFriend.optString("contact_value", "");

            int verifiedType = oneFriend.optInt("v", 0);
            // All other fields are optional and fall back to 0 or an empty string.
            long relationTS = oneFriend.optLong("ts", 0);
            String relationSource = oneFriend.optString("source");
            String photoUrl = oneFriend.optString("icon");
            String comments = oneFriend.optString("comments");
            String signature = oneFriend.optString("signature");
            String sex = oneFriend.optString("sex");
            String school = oneFriend.optString("school");
            String company = oneFriend.optString("coorp");
            String referer = oneFriend.optString("referer");
            String msg = oneFriend.optString("msg");

            if (!TextUtils.isEmpty(msg)) {
                // Example: msg "{nn} added you" with empty comments and nickname "Nick" becomes
                // "Nick added you". Non-empty comments take the nickname's place.
                msg = msg.replace("{nn}", TextUtils.isEmpty(comments) ? nickName : comments);
            }

            String md5PhoneNum = CommonUtils.getMD5(contactValue, "PH");
            String md5Email = CommonUtils.getMD5(contactValue, "EM");

            // Empty when absent, so the contains check below is always on a non-null string.
            String detailFriendRelation = oneFriend.optString("fr");

            // A new "like" inserts a local message and notifies, if the buddy is a friend or has a thread.
            if (detailFriendRelation.contains("LIKE")) {
                // Only buddies already known locally are considered. For an unknown account be is
                // null and no message is inserted.
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accountName, context);
                boolean insertMsg = false;
                if (be != null) {
                    // A type-1 buddy gets a message only when its stored relation did not already
                    // contain LIKE. A later sync of the same like therefore inserts no second
                    // message.
                    if (be.type == 1
                            && (TextUtils.isEmpty(be.detailFriendRelation) || !be.detailFriendRelation
                            .contains("LIKE"))) {
                        insertMsg = true;
                    }
                    else if (be.type != 1) {
                        // Other buddy types get a message only when a thread row for that buddy id
                        // already exists.
                        Cursor threadCursor = null;
                        try {

                            threadCursor = context.getContentResolver().query(WifiMessage.Threads.CONTENT_URI, new String[]{"_id"},
                                    "buddy_id=?", new String[]{String.valueOf(be.mBuddyId)}, null);
                            if (threadCursor != null && threadCursor.getCount() > 0) {
                                insertMsg = true;
                            }
                        } finally {
                            // The cursor is closed in finally, so a failed query does not leak it.
                            if (threadCursor != null && !threadCursor.isClosed()) {
                                threadCursor.close();
                            }
                        }
                    }
                }

                if (insertMsg) {

                    long now = System.currentTimeMillis();
                    // The same current time is used for both timestamps of the message. It is tied
                    // to the existing buddy's id and account.
                    MessageData data = new MessageData(context.getString(R.string.like_message), true, false, 0,
                            now, now, be.mBuddyId, "", 0, 15, null, 0, 0, null,
                            null, be.accountName);
                    MessageDatabase.newSms(data, context);
                    MLNotificationUtils
                            .doNotify(
                                    new MLNotificationUtils.MLNotificationData(
                                            1, be.mBuddyId, be.displayName,
                                            context.getString(R.string.like_message), 1, true, true, true, true, context),
                                    context);
                }
            }

            // Reads the value the private syncContacts stored before queueing this page.
            long tslasread = NotificationManager.getNewLastRelationUpdateTs(context);
            BuddyEntry b = new BuddyEntry(md5PhoneNum, null, md5Email, type, accountName, nickName, photoUrl,
                    contactValue, comments, detailFriendRelation, msg, verifiedType, relationTS, signature, sex,
                    company, school, relationSource, "", referer);

            // The uuid checks decide the account type. Any other uuid is reset to 0 whatever the
            // server sent.
            if (BuddyEntry.isXiaoIceUUID(uuid)) {
                b.accountType = 3;
            } else if (BuddyEntry.isStarUUID(uuid)) {
                b.accountType = 4;
            } else {
                b.accountType = 0;
            }

            entry = newRelationInformation(context, tslasread, b);
        }
        return entry;
    }

    /**
     * Seeds the built-in robot buddies once, guarded by the "pref_robots_added" preference. Five
     * entries go into one bulk insert, and the flag is set only after it. If the flag is set but
     * the secretary account has no buddy id, a toast is shown, the relation timestamp is set to
     * -1, the flag is cleared and a full sync runs on the calling thread.
     */
    public static void insertRobots(Context context) {
        boolean robotsAdded = PreferenceUtils.getSettingBoolean(context, "pref_robots_added", false);
        if (!robotsAdded) {
            MyLog.v("insertRobots");
            String strMishuId = "114";
            // Every robot uses type 114 and empty optional fields. Their ids double as the first
            // and third constructor arguments.
            BuddyEntry mishuRobot = new BuddyEntry(strMishuId, null, strMishuId, 114, "114@xiaomi.com",
                    context.getString(R.string.miliao_secretary_name), null, null, "",
                    "", "", 0, 0, "", "F", "", "", "", "");
            ArrayList<BuddyEntry> robots = new ArrayList<BuddyEntry>();
            robots.add(mishuRobot);

            String strSinaId = "200";

            String sinaAccount = JIDUtils.getFullSmtpName(strSinaId);

            BuddyEntry sinaRobot = new BuddyEntry(strSinaId, null, strSinaId, 114, sinaAccount,
                    context.getString(MiliaoCustomerService.getDisplayNameId("200")),
                    null, null, "", "", "", 0, 0, "", "F", "", "", "", "");
            robots.add(sinaRobot);

            String SixinAccount = JIDUtils.getFullSmtpName("500");
            BuddyEntry sixinRobot = new BuddyEntry("500", null, "500", 114, SixinAccount,
                    context.getString(R.string.sixin_secretary_name), null, null, "", "",
                    "", 0, 0, "", "F", "", "", "", "");
            robots.add(sixinRobot);

            String pplAcount = JIDUtils.getFullSmtpName("501");
            BuddyEntry pplRobot = new BuddyEntry("501", null, "501", 114, pplAcount,
                    context.getString(R.string.ppl_secretary_name), null, null, "", "", "", 0, 0, "", "F", "", "",
                    "", "");
            robots.add(pplRobot);

            String vipRobotId = "504";
            String vipRobotAccount = JIDUtils.getFullSmtpName(vipRobotId);
            BuddyEntry vipBe = new BuddyEntry(vipRobotId, null, vipRobotId, 114, vipRobotAccount,
                    context.getString(R.string.settings_subcribe_switch), null, null, "", "", "", 0, 0, "", "F", "", "", "", "");
            robots.add(vipBe);


            WifiMessage.Buddy.bulkInsert(context, robots, true);

            // Set only after the insert, so the insert is repeated on a later call if the flag was
            // never stored.
            PreferenceUtils.setSettingBoolean(context, "pref_robots_added", true);
        } else {
            // The secretary robot is missing although it was added: the database was lost, so resync everything.
            int mishuBuddyId = WifiMessage.Buddy.getBuddyIdFromAccount("114@xiaomi.com", context, false);
            if (mishuBuddyId <= 0) {
                // Posted to the global handler so the toast is shown from that handler's thread
                // rather than from the thread running the sync.
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getString(R.string.db_recovery_tip), Toast.LENGTH_LONG)
                                .show();

                    }
                });

                // Reset so the nested sync below starts from -1 and downloads every relation
                // again.
                NotificationManager.setLastRelationTs(context, -1);
                PreferenceUtils.setSettingBoolean(context, "pref_robots_added", false);

                // The nested sync calls insertRobots first. With the flag now cleared, that call
                // takes the insert branch, so the robots are restored before pages are fetched and
                // the recursion stops there.
                syncContacts(context, null, false);
            }
        }
    }

    /**
     * Inserts the archive robot with the same field layout as the other robots. There is no
     * preference guard, so every call issues a bulk insert.
     */
    public static void insertArchivedBuddy(Context context) {
        ArrayList<BuddyEntry> robots = new ArrayList<BuddyEntry>();
        String strArchiveId = "503";

        String strArchiveAccount = JIDUtils.getFullSmtpName(strArchiveId);
        BuddyEntry archiveRobot = new BuddyEntry(strArchiveId, null, strArchiveId, 114, strArchiveAccount,
                context.getString(R.string.archive_robot_displayname), null, null, "", "", "", 0, 0, "", "F", "", "",
                "", "");
        robots.add(archiveRobot);
        WifiMessage.Buddy.bulkInsert(context, robots, true);

    }

    /**
     * Downloads name-card details for the given entries in batches and optionally stores them.
     * Returns null for an empty input, otherwise a list that may be empty. The loop ends only when
     * basicEntries becomes empty, so each getEarliestUpdateTime call has to take entries out of
     * it. It also fills tempBEArray and the id string for the current batch.
     */
    public static ArrayList<BuddyEntryDetail> bulkDownloadBuddyEntriesDetail(Context context,
                                                                             ArrayList<BuddyEntry> basicEntries, boolean updateToDB) {
        ArrayList<BuddyEntryDetail> buddyEntryDetailArylist;
        if (basicEntries.isEmpty()) {
            buddyEntryDetailArylist = null;
        } else {
            String myID = XiaoMiJID.getInstance(context).getUUID();
            String url = String.format(XMConstants.BULK_GET_BUDDIES_NAMECARD, myID);

            buddyEntryDetailArylist = new ArrayList<BuddyEntryDetail>();
            NameValuePair uuID = new BasicNameValuePair("uuid", myID);

            while (!basicEntries.isEmpty()) {

                StringBuilder buddyIDs = new StringBuilder();
                ArrayList<BuddyEntry> tempBEArray = new ArrayList<BuddyEntry>();
                // The earliest update time of the batch is sent as "timestamp", and the joined ids
                // as "friendIds".
                long earliesTimeStamp = WifiMessage.Buddy.getEarliestUpdateTime(context, basicEntries, tempBEArray,
                        buddyIDs);

                NameValuePair timeStamp = new BasicNameValuePair("timestamp", String.valueOf(earliesTimeStamp));
                NameValuePair friendIDs = new BasicNameValuePair("friendIds", buddyIDs.toString());

                List<NameValuePair> postArgs = new ArrayList<NameValuePair>();
                postArgs.add(uuID);
                postArgs.add(friendIDs);
                postArgs.add(timeStamp);

                try {
                    String returnInfo = HttpHelper.httpRequest(GlobalData.app(), url, postArgs,
                            new HttpV3GetProcessorMilink(null));
                    JSONObject jsObj = new JSONObject(returnInfo);
                    String result = jsObj.getString("S");

                    if (result.equalsIgnoreCase("OK")) {
                        // When "R" equals 304 the batch adds nothing. Otherwise "R" must be an
                        // array, and getJSONArray throws if it is not.
                        if (304 != jsObj.optInt("R")) {
                            JSONArray friendJSONAry = jsObj.getJSONArray("R");

                            for (int i = 0; i < friendJSONAry.length(); i++) {
                                JSONObject friend = friendJSONAry.getJSONObject(i);
                                // Each array item is an object whose first key is a buddy id. It
                                // is matched against the batch by local part, and the matched
                                // entry is removed so it cannot be matched twice.
                                String key = String.valueOf(friend.keys().next());
                                BuddyEntryDetail buddyEntryDetail = null;
                                Iterator<BuddyEntry> tempBEIter = tempBEArray.iterator();

                                while (tempBEIter.hasNext()) {

                                    BuddyEntry tempBE = tempBEIter.next();
                                    if (key.equalsIgnoreCase(JIDUtils.getSmtpLocalPart(tempBE.accountName))) {
                                        // If no batch entry matches, the detail stays null. Its
                                        // first use then throws NullPointerException, and the
                                        // catch below drops the rest of this batch.
                                        buddyEntryDetail = new BuddyEntryDetail(tempBE);
                                        tempBEIter.remove();
                                        break;
                                    }
                                }

                                // The value under that key is itself a JSON string and is parsed a
                                // second time.
                                JSONObject detailInfoJSON = new JSONObject(friend.getString(key));

                                if (detailInfoJSON.has("nickname")) {
                                    buddyEntryDetail.basicEntry.displayName = detailInfoJSON.getString("nickname");
                                }

                                if (detailInfoJSON.has("birthday")) {
                                    buddyEntryDetail.birthday = detailInfoJSON.getString("birthday");
                                }

                                if (detailInfoJSON.has("sex")) {
                                    buddyEntryDetail.basicEntry.sex = detailInfoJSON.getString("sex");
                                }

                                if (detailInfoJSON.has("city")) {
                                    buddyEntryDetail.basicEntry.location = detailInfoJSON.getString("city");
                                }

                                if (detailInfoJSON.has("school")) {
                                    buddyEntryDetail.basicEntry.school = detailInfoJSON.getString("school");
                                }

                                // Always assigned, so a reply without "source" clears it to an
                                // empty string.
                                buddyEntryDetail.basicEntry.relationSource = detailInfoJSON.optString("source");

                                if (detailInfoJSON.has("coorp")) {
                                    buddyEntryDetail.basicEntry.company = detailInfoJSON.getString("coorp");
                                }

                                if (detailInfoJSON.has("intro")) {
                                    buddyEntryDetail.bio = detailInfoJSON.getString("intro");
                                }

                                if (detailInfoJSON.has("signature")) {
                                    buddyEntryDetail.basicEntry.signature = detailInfoJSON.getString("signature");
                                }

                                if (detailInfoJSON.has("icon")) {
                                    String photoUrl = detailInfoJSON.getString("icon");
                                    buddyEntryDetail.setBasicPhotoUrl(photoUrl);
                                }

                                if (detailInfoJSON.has("icon2")) {
                                    String photoUrl = detailInfoJSON.getString("icon2");
                                    buddyEntryDetail.setMorePhotoUrl(photoUrl);
                                }

                                if (detailInfoJSON.has("icon3")) {
                                    String photoUrl2 = detailInfoJSON.getString("icon3");
                                    buddyEntryDetail.addMorePhotoUrl(photoUrl2);
                                }

                                if (detailInfoJSON.has("timestamp")) {
                                    buddyEntryDetail.lastUpdate = detailInfoJSON.getLong("timestamp");
                                }
                                buddyEntryDetailArylist.add(buddyEntryDetail);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // JSON errors and null values end only the current batch. The outer loop
                    // continues with the entries still in basicEntries.
                    MyLog.v(e.toString());
                } catch (NullPointerException e) {
                    MyLog.v(e.toString());
                }
            }

            // Writes the collected details in one bulk call, and only when updateToDB is set and
            // at least one detail was parsed.
            if (updateToDB) {
                if (buddyEntryDetailArylist != null && !buddyEntryDetailArylist.isEmpty()) {
                    MyLog.v(String.format("推荐好友信息更新:%d个", buddyEntryDetailArylist.size()));
                    WifiMessage.Buddy.bulkInsertDetailBuddy(buddyEntryDetailArylist, context);
                }
            }
        }
        return buddyEntryDetailArylist;
    }

    /**
     * Same as the four-argument form with a null code.
     */
    public static Pair<BuddyEntryDetail, Integer> tryDownloadBuddyDetail(BuddyEntry basicEntry, long lastUpdate,
                                                                         boolean triggerRelationshipCallbacks) {
        return tryDownloadBuddyDetail(basicEntry, lastUpdate, triggerRelationshipCallbacks, null);
    }

    /**
     * Fetches one buddy's profile over MiLink, using numeric ids taken from the caller's and the
     * target's uuids, and parses it. Returns the detail with 0 on success. A missing reply, a
     * non-success MiLink code, a malformed payload or a JSON error all give null with
     * E_NETWORK_ERROR.
     */
    public static Pair<BuddyEntryDetail, Integer> tryDownloadBuddyDetail(BuddyEntry basicEntry, long lastUpdate,
                                                                         boolean triggerRelationshipCallbacks, String code) {
        Context context = GlobalData.app();
        String myID = XiaoMiJID.getInstance(context).getUUID();
        String targetUUID = JIDUtils.getSmtpLocalPart(basicEntry.accountName);
        try {
            MiliaoUser.UserInfo userInfo = downloadBuddyEntryDetailFromMiLink(Long.parseLong(MucUtils.getMucNumId(myID)),
                    Long.parseLong(MucUtils.getMucNumId(targetUUID)), lastUpdate);
            BuddyEntryDetail bed = null;
            if (userInfo != null) {
                bed = parseBuddyEntryDetail(context, basicEntry, userInfo, triggerRelationshipCallbacks);
            }
            return bed != null ? new Pair<BuddyEntryDetail, Integer>(bed, 0) : new Pair<BuddyEntryDetail, Integer>(
                    null, E_NETWORK_ERROR);
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (InvalidProtocolBufferException e) {
            MyLog.e(e);
        }
        return new Pair<BuddyEntryDetail, Integer>(null, E_NETWORK_ERROR);
    }

    /**
     * Parses the JSON profile reply into a detail object. Returns null when "S" is not ok or when
     * "R" equals 304. Every recognised relation code forces triggerRelCB, so a changed relation is
     * always written to the database at the end. Fields missing from "R" keep the values that came
     * with basicEntry, except "source", which is always overwritten.
     */
    protected static BuddyEntryDetail parseBuddyEntryDetail(Context context, BuddyEntry basicEntry, String info,
                                                            boolean triggerRelationshipCallbacks) throws JSONException {
        String myID = XiaoMiJID.getInstance(context).getUUID();
        String targetUUID = JIDUtils.getSmtpLocalPart(basicEntry.accountName);
        BuddyEntryDetail entryDetail = new BuddyEntryDetail(basicEntry);

        JSONObject obj = new JSONObject(info);
        String result = obj.getString("S");
        boolean triggerRelCB = triggerRelationshipCallbacks;

        if ("ok".equalsIgnoreCase(result)) {
            int relations = obj.optInt("R");
            if (304 == relations) {
                entryDetail = null;
            } else {
                JSONObject infoObj = obj.getJSONObject("R");

                String newNick = infoObj.optString("nickname");
                // An empty or unchanged nickname is ignored. For an entry of type 4, and only when
                // an account exists, the new nickname is also saved to the account.
                if (!TextUtils.isEmpty(newNick) && !newNick.equals(entryDetail.basicEntry.displayName)) {
                    entryDetail.basicEntry.displayName = newNick;
                    if (entryDetail.basicEntry.type == 4 && XiaoMiJID.hasAccount(context)) {
                        XiaoMiJID.getInstance(context).updateNick(newNick);
                    }
                }

                // Customer-service accounts always get type 114 and ignore "r". Their subscribed
                // flag and account type are also left as they were, further below.
                if (MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
                    entryDetail.basicEntry.type = 114;
                } else {
                    if (infoObj.has("r")) {
                        String relation = infoObj.getString("r");

                        // Same mapping as processFriends for fr, ik, km, req and req2. In
                        // addition, blo becomes 14, blo2 becomes 15, and both del codes become 5.
                        if (relation.equalsIgnoreCase("fr")) {
                            entryDetail.basicEntry.type = 1;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("ik")) {
                            entryDetail.basicEntry.type = 6;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("km")) {
                            entryDetail.basicEntry.type = 7;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("req")) {
                            entryDetail.basicEntry.type = 17;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("req2")) {
                            entryDetail.basicEntry.type = 16;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("blo")) {
                            entryDetail.basicEntry.type = 14;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("blo2")) {
                            entryDetail.basicEntry.type = 15;
                            triggerRelCB = true;
                        } else if (relation.equalsIgnoreCase("del") || relation.equalsIgnoreCase("del2")) {
                            entryDetail.basicEntry.type = 5;
                            triggerRelCB = true;
                        }
                    }
                }

                if (infoObj.has("sex")) {
                    entryDetail.basicEntry.sex = infoObj.getString("sex");
                }

                if (infoObj.has("city")) {
                    entryDetail.basicEntry.location = infoObj.getString("city");
                }

                if (infoObj.has("birthday")) {
                    entryDetail.birthday = infoObj.getString("birthday");
                }

                if (infoObj.has("school")) {
                    entryDetail.basicEntry.school = infoObj.getString("school");
                }

                entryDetail.basicEntry.relationSource = infoObj.optString("source");

                if (infoObj.has("coorp")) {
                    entryDetail.basicEntry.company = infoObj.getString("coorp");
                }

                if (infoObj.has("intro")) {
                    entryDetail.bio = infoObj.getString("intro");
                }

                if (infoObj.has("signature")) {
                    entryDetail.basicEntry.signature = infoObj.getString("signature");
                }

                if (infoObj.has("comment")) {
                    entryDetail.basicEntry.comments = infoObj.getString("comment");
                }

                if (infoObj.has("timestamp")) {
                    // Read as a string first, so an empty value is skipped instead of making
                    // getLong throw.
                    String ts = infoObj.getString("timestamp");
                    if (!TextUtils.isEmpty(ts)) {
                        entryDetail.lastUpdate = infoObj.getLong("timestamp");
                    }
                }

                if (infoObj.has("global")) {
                    String global = infoObj.getString("global");
                    if (!TextUtils.isEmpty(global)) {
                        entryDetail.global = infoObj.getInt("global");
                    }
                }

                if (infoObj.has("subscribed")) {
                    String subscribed = infoObj.getString("subscribed");
                    if (!TextUtils.isEmpty(subscribed)) {
                        if (!MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
                            entryDetail.basicEntry.subscribed = infoObj.getInt("subscribed");
                        }
                    }
                }

                if (infoObj.has("type")) {
                    String type = infoObj.getString("type");
                    if (!TextUtils.isEmpty(type)) {
                        if (!MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
                            // The star and special uuid checks take precedence over the server's
                            // "type" value. The server value is used only for other accounts.
                            if (BuddyEntry.isStarUUID(JIDUtils.getSmtpLocalPart(entryDetail.basicEntry.accountName))) {
                                entryDetail.basicEntry.accountType = 4;
                            }

                            else if (BuddyEntry.isXiaoIceUUID(JIDUtils.getSmtpLocalPart(entryDetail.basicEntry.accountName))) {
                                entryDetail.basicEntry.accountType = 3;
                            }

                            else {
                                entryDetail.basicEntry.accountType = infoObj.getInt("type");
                            }
                        }
                    }
                }

                String externalId = infoObj.optString("external_id", "");
                String contactValue = infoObj.optString("contact_value", "");

                // Email and phone bindings missing from the external ids are taken from the contact values.
                BuddyEntry.ExternalIdSettings extSettings = BuddyEntry.parseExternalIdSettingsFromBindValues(externalId);
                BuddyEntry.ExternalIdSettings cntSettings = BuddyEntry.parseExternalIdSettingsFromBindValues(contactValue);
                HashSet<String> emailAndPhoneTypes = new HashSet<String>();
                emailAndPhoneTypes.add("EM");
                emailAndPhoneTypes.add("PH");

                // A type is filled from the contact values only when the external ids have none of
                // it. If the external ids already hold a phone, contact-value phones are not
                // added.
                for (String bindType : emailAndPhoneTypes) {
                    if (!extSettings.containsExternalId(bindType)) {
                        ArrayList<BuddyEntry.ExternalIdSetting> settingArray = cntSettings.get(bindType);
                        if (settingArray != null) {
                            for (BuddyEntry.ExternalIdSetting setting : settingArray) {
                                extSettings.addExternalId(setting);
                            }
                        }
                    }
                }

                entryDetail.basicEntry.setBindValue(extSettings.toString());

                if (infoObj.has("icon")) {
                    String avatarUrl = infoObj.getString("icon");
                    // An empty avatar is stored; a non-empty one only when it is a valid URL.
                    if (TextUtils.isEmpty(avatarUrl) || CommonUtils.isValidUrl(avatarUrl)) {
                        entryDetail.setBasicPhotoUrl(avatarUrl);
                    }
                }

                if (infoObj.has("recommend")) {
                    entryDetail.recommendReason = infoObj.getString("recommend");
                }

                if (infoObj.has("icon2")) {
                    String moreAvatarUrl = infoObj.getString("icon2");
                    entryDetail.setMorePhotoUrl(moreAvatarUrl);
                }

                if (infoObj.has("icon3")) {
                    String photoUrl2 = infoObj.getString("icon3");
                    entryDetail.addMorePhotoUrl(photoUrl2);
                }

                if (infoObj.has("v")) {
                    entryDetail.basicEntry.verifiedType = infoObj.getInt("v");
                }

                if (infoObj.has("hometown")) {
                    entryDetail.hometown = infoObj.getString("hometown");
                }

                if (infoObj.has("industry")) {
                    entryDetail.industry = infoObj.getString("industry");
                }

                if (infoObj.has("correlation")) {
                    entryDetail.correlation = infoObj.getString("correlation");
                }

                if (infoObj.has("referer")) {
                    entryDetail.basicEntry.referer = infoObj.getString("referer");
                }

                // Runs after both the basic and the extra photo fields are set, so the combined
                // list reflects this reply.
                entryDetail.setAllPhotosUrls(entryDetail.basicEntry.photoUrl, entryDetail.getMorePhotoUrl());

                if (triggerRelCB) {
                    // Written only when the caller asked for it or a relation code was recognised
                    // above. Otherwise the parsed detail is only returned.
                    WifiMessage.Buddy.insertDetailBuddy(entryDetail, context);
                }

                // For the own profile, derive the country from the first bound phone if none is known yet.
                if (myID.equals(targetUUID) && TextUtils.isEmpty(CommonUtils.getCountryISO(context))
                        && !TextUtils.isEmpty(basicEntry.getBindValue())) {
                    // Takes the bindings from the basicEntry argument, and only when no country is
                    // known yet and this is the caller's own profile.
                    BuddyEntry.ExternalIdSettings externalIdSettings = basicEntry.getExternalIdSettings();
                    ArrayList<BuddyEntry.ExternalIdSetting> bindedPhones = externalIdSettings.get("PH");
                    if (bindedPhones != null && !bindedPhones.isEmpty()) {
                        // Only the first bound phone is used. An empty result leaves the "country"
                        // setting untouched.
                        String countryISO = PhoneNumUtils.getCountryISOFromPhoneNum(bindedPhones.get(0).contact_value);
                        if (!TextUtils.isEmpty(countryISO)) {
                            PreferenceUtils.setSettingString(context, "country", countryISO);
                        }
                    }
                }
            }
        } else {
            entryDetail = null;
        }
        return entryDetail;

    }

    /**
     * Protobuf counterpart of the JSON parser, with the same nickname, relation, customer-service,
     * binding-fallback, write-trigger and country steps. It never returns null. Repeated messages
     * such as educations, companies, bind accounts, contacts and correlations are turned into JSON
     * array strings and stored in the string fields of the detail.
     */
    protected static BuddyEntryDetail parseBuddyEntryDetail(Context context, BuddyEntry basicEntry, MiliaoUser.UserInfo userInfo,
                                                            boolean triggerRelationshipCallbacks) throws JSONException {
        String myID = XiaoMiJID.getInstance(context).getUUID();
        String targetUUID = JIDUtils.getSmtpLocalPart(basicEntry.accountName);
        BuddyEntryDetail entryDetail = new BuddyEntryDetail(basicEntry);
        boolean triggerRelCB = triggerRelationshipCallbacks;
        String newNick = userInfo.getNickname();
        if (!TextUtils.isEmpty(newNick) && !newNick.equals(entryDetail.basicEntry.displayName)) {
            entryDetail.basicEntry.displayName = newNick;
            if (entryDetail.basicEntry.type == 4 && XiaoMiJID.hasAccount(context)) {
                XiaoMiJID.getInstance(context).updateNick(newNick);
            }
        }

        if (MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
            entryDetail.basicEntry.type = 114;
        } else {
            if (userInfo.hasR()) {
                String relation = userInfo.getR();

                if (relation.equalsIgnoreCase("fr")) {
                    entryDetail.basicEntry.type = 1;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("ik")) {
                    entryDetail.basicEntry.type = 6;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("km")) {
                    entryDetail.basicEntry.type = 7;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("req")) {
                    entryDetail.basicEntry.type = 17;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("req2")) {
                    entryDetail.basicEntry.type = 16;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("blo")) {
                    entryDetail.basicEntry.type = 14;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("blo2")) {
                    entryDetail.basicEntry.type = 15;
                    triggerRelCB = true;
                } else if (relation.equalsIgnoreCase("del") || relation.equalsIgnoreCase("del2")) {
                    entryDetail.basicEntry.type = 5;
                    triggerRelCB = true;
                }
            }
        }

        if (userInfo.hasGender()) {
            entryDetail.basicEntry.sex = userInfo.getGender();
        }

        if (userInfo.hasCity()) {
            entryDetail.basicEntry.location = userInfo.getCity();
        }

        if (userInfo.hasBirthday()) {
            entryDetail.birthday = userInfo.getBirthday();
        }

        if (userInfo.getEducationsCount() > 0) {
            // Example: one education with one school that has only a name gives a one-element
            // array whose "list" value is the school array serialised as a string, not a nested
            // array.
            JSONArray jsonArray = new JSONArray();
            for (MiliaoUser.Education education : userInfo.getEducationsList()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", education.getType());
                List<MiliaoUser.School> schools = education.getSchoolsList();
                JSONArray jsonArray1 = new JSONArray();
                for (MiliaoUser.School school : schools) {
                    JSONObject jsonObject1 = new JSONObject();
                    if (school.hasName()) {
                        jsonObject1.put("name", school.getName());
                    }

                    if (school.hasStart()) {
                        jsonObject1.put("start", school.getStart());
                    }

                    if (school.hasEnd()) {
                        jsonObject1.put("end", school.getEnd());
                    }

                    if (school.hasDepartment()) {
                        jsonObject1.put("department", school.getDepartment());
                    }
                    jsonArray1.put(jsonObject1);
                }
                jsonObject.put("list", jsonArray1.toString());
                jsonArray.put(jsonObject);
            }
            entryDetail.basicEntry.school = jsonArray.toString();
        }

        // Always assigned. When the field is unset, the protobuf default replaces the previous
        // source.
        entryDetail.basicEntry.relationSource = userInfo.getSource();

        if (userInfo.getCompaniesCount() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (MiliaoUser.Company company : userInfo.getCompaniesList()) {
                JSONObject jsonObject = new JSONObject();
                if (company.hasName()) {
                    jsonObject.put("name", company.getName());
                }
                if (company.hasStart()) {
                    jsonObject.put("start", company.getStart());
                }
                if (company.hasEnd()) {
                    jsonObject.put("end", company.getEnd());
                }
                jsonArray.put(jsonObject);
            }
            entryDetail.basicEntry.company = jsonArray.toString();
        }

        if (userInfo.hasIntro()) {
            entryDetail.bio = userInfo.getIntro();
        }

        if (userInfo.hasSignature()) {
            entryDetail.basicEntry.signature = userInfo.getSignature();
        }

        if (userInfo.hasComment()) {
            entryDetail.basicEntry.comments = userInfo.getComment();
        }

        if (userInfo.hasTimestamp()) {
            // Concatenation always yields a non-empty string, so hasTimestamp alone decides
            // whether lastUpdate is set. The same holds for global, subscribed and type below.
            String ts = userInfo.getTimestamp() + "";
            if (!TextUtils.isEmpty(ts)) {
                entryDetail.lastUpdate = userInfo.getTimestamp();
            }
        }

        if (userInfo.hasGlobal()) {
            String global = userInfo.getGlobal() + "";
            if (!TextUtils.isEmpty(global)) {
                entryDetail.global = userInfo.getGlobal();
            }
        }

        if (userInfo.hasSubscribed()) {
            String subscribed = userInfo.getSubscribed() + "";
            if (!TextUtils.isEmpty(subscribed)) {
                if (!MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
                    entryDetail.basicEntry.subscribed = userInfo.getSubscribed();
                }
            }
        }

        if (userInfo.hasType()) {
            String type = userInfo.getType() + "";
            if (!TextUtils.isEmpty(type)) {
                if (!MiliaoCustomerService.isMiliaoCustomerService(basicEntry.accountName)) {
                    // As in the JSON parser, the uuid checks win over the server's type.
                    if (BuddyEntry.isStarUUID(JIDUtils.getSmtpLocalPart(entryDetail.basicEntry.accountName))) {
                        entryDetail.basicEntry.accountType = 4;
                    }

                    else if (BuddyEntry.isXiaoIceUUID(JIDUtils.getSmtpLocalPart(entryDetail.basicEntry.accountName))) {
                        entryDetail.basicEntry.accountType = 3;
                    }

                    else {
                        entryDetail.basicEntry.accountType = userInfo.getType();
                    }
                }
            }
        }

        String externalId = "";
        // Bind accounts are rebuilt as a JSON array string, so they pass through the same
        // parseExternalIdSettingsFromBindValues step as the JSON reply. Only fields that are set
        // become keys.
        if (userInfo.getBindAccountsList().size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (MiliaoUser.BindAccount bindAccount : userInfo.getBindAccountsList()) {
                JSONObject jsonObject = new JSONObject();
                if (bindAccount.hasName()) {
                    jsonObject.put("name", bindAccount.getName());
                }
                if (bindAccount.hasFlags()) {
                    jsonObject.put("flags", bindAccount.getFlags());
                }
                if (bindAccount.hasBinded()) {
                    jsonObject.put("binded", bindAccount.getBinded());
                }
                if (bindAccount.hasVerified()) {
                    jsonObject.put("verified", bindAccount.getVerified());
                }
                if (bindAccount.hasUrl()) {
                    jsonObject.put("url", bindAccount.getUrl());
                }
                if (bindAccount.hasContact()) {
                    jsonObject.put("contact_value", bindAccount.getContact());
                }
                if (bindAccount.hasBindType()) {
                    jsonObject.put("bind_type", bindAccount.getBindType());
                }
                jsonArray.put(jsonObject);
            }
            externalId = jsonArray.toString();
        }

        String contactValue = "";
        // Contacts become objects with only "contact_value" and "bind_type", which is the input
        // for the phone and email fallback below.
        if (userInfo.getContactsList().size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (MiliaoUser.Contact contact : userInfo.getContactsList()) {
                JSONObject jsonObject = new JSONObject();
                if (contact.hasValue()) {
                    jsonObject.put("contact_value", contact.getValue());
                }
                if (contact.hasBindType()) {
                    jsonObject.put("bind_type", contact.getBindType());
                }
                jsonArray.put(jsonObject);
            }
            contactValue = jsonArray.toString();
        }

        BuddyEntry.ExternalIdSettings extSettings = BuddyEntry.parseExternalIdSettingsFromBindValues(externalId);
        BuddyEntry.ExternalIdSettings cntSettings = BuddyEntry.parseExternalIdSettingsFromBindValues(contactValue);
        HashSet<String> emailAndPhoneTypes = new HashSet<String>();
        emailAndPhoneTypes.add("EM");
        emailAndPhoneTypes.add("PH");

        // Contact-value entries fill a type only when the bind accounts have none of it, the same
        // rule as in the JSON parser.
        for (String bindType : emailAndPhoneTypes) {
            if (!extSettings.containsExternalId(bindType)) {
                ArrayList<BuddyEntry.ExternalIdSetting> settingArray = cntSettings.get(bindType);
                if (settingArray != null) {
                    for (BuddyEntry.ExternalIdSetting setting : settingArray) {
                        extSettings.addExternalId(setting);
                    }
                }
            }
        }

        entryDetail.basicEntry.setBindValue(extSettings.toString());

        if (userInfo.hasIcon()) {
            String avatarUrl = userInfo.getIcon();
            if (TextUtils.isEmpty(avatarUrl) || CommonUtils.isValidUrl(avatarUrl)) {
                entryDetail.setBasicPhotoUrl(avatarUrl);
            }
        }

        if (userInfo.hasRecommend()) {
            entryDetail.recommendReason = userInfo.getRecommend();
        }

        if (userInfo.hasIcon2()) {
            String moreAvatarUrl = userInfo.getIcon2();
            entryDetail.setMorePhotoUrl(moreAvatarUrl);
        }

        if (userInfo.hasIcon3()) {
            String photoUrl2 = userInfo.getIcon3();
            entryDetail.addMorePhotoUrl(photoUrl2);
        }

        if (userInfo.hasV()) {
            entryDetail.basicEntry.verifiedType = userInfo.getV();
        }

        if (userInfo.hasHometown()) {
            entryDetail.hometown = userInfo.getHometown();
        }

        if (userInfo.hasIndustry()) {
            entryDetail.industry = userInfo.getIndustry();
        }

        if (userInfo.getCorrelationsList().size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (MiliaoUser.Correlation correlation : userInfo.getCorrelationsList()) {
                JSONObject jsonObject = new JSONObject();
                if (correlation.hasType()) {
                    jsonObject.put("type", correlation.getType());
                }
                if (correlation.hasName()) {
                    jsonObject.put("name", correlation.getName());
                }

                if (correlation.hasIcon()) {
                    jsonObject.put("icon", correlation.getIcon());
                }
                jsonArray.put(jsonObject);
            }
            entryDetail.correlation = jsonArray.toString();
        }

        if (userInfo.hasReferer()) {
            entryDetail.basicEntry.referer = userInfo.getReferer();
        }

        // Combines the basic photo and the extra photos after all photo fields from this reply are
        // set.
        entryDetail.setAllPhotosUrls(entryDetail.basicEntry.photoUrl, entryDetail.getMorePhotoUrl());

        if (triggerRelCB) {
            WifiMessage.Buddy.insertDetailBuddy(entryDetail, context);
        }

        // For the caller's own profile with no known country, the first bound phone of the
        // basicEntry argument sets the "country" setting.
        if (myID.equals(targetUUID) && TextUtils.isEmpty(CommonUtils.getCountryISO(context))
                && !TextUtils.isEmpty(basicEntry.getBindValue())) {
            BuddyEntry.ExternalIdSettings externalIdSettings = basicEntry.getExternalIdSettings();
            ArrayList<BuddyEntry.ExternalIdSetting> bindedPhones = externalIdSettings.get("PH");
            if (bindedPhones != null && !bindedPhones.isEmpty()) {
                String firstPhoneNum = bindedPhones.get(0).contact_value;
                String countryISO = PhoneNumUtils.getCountryISOFromPhoneNum(firstPhoneNum);
                if (!TextUtils.isEmpty(countryISO)) {
                    PreferenceUtils.setSettingString(context, "country", countryISO);
                }
            }
        }
        return entryDetail;
    }

    /**
     * Same as the context form, using the application context.
     */
    public static BuddyEntryDetail tryDownloadMyProfile(BuddyEntry basicEntry, long lastUpdate,
                                                        boolean triggerRelationshipCallbacks) {
        Context context = GlobalData.app();
        return tryDownloadMyProfile(context, basicEntry, lastUpdate, triggerRelationshipCallbacks);
    }

    /**
     * Fetches the caller's own profile over HTTP, sending lastUpdate as "timestamp", and parses
     * the JSON reply. Returns null when there is no account instance, the reply is empty, parsing
     * fails, the status is not ok, or "R" equals 304.
     */
    public static BuddyEntryDetail tryDownloadMyProfile(Context context, BuddyEntry basicEntry, long lastUpdate,
                                                        boolean triggerRelationshipCallbacks) {
        BuddyEntryDetail detail = null;
        if (XiaoMiJID.getInstance(context) != null) {
            String myUUID = XiaoMiJID.getInstance(context).getUUID();
            String getUrl = String.format(XMConstants.GET_PROFILE, myUUID);
            try {
                List<NameValuePair> postBody = new ArrayList<NameValuePair>(1);
                postBody.add(new BasicNameValuePair("uuid", myUUID));
                postBody.add(new BasicNameValuePair("timestamp", Long.toString(lastUpdate)));
                String info = HttpHelper.httpRequest(GlobalData.app(), getUrl, postBody,
                        new HttpV3GetProcessorMilink(null));
                if (!TextUtils.isEmpty(info)) {
                    detail = parseBuddyEntryDetail(context, basicEntry, info, triggerRelationshipCallbacks);
                }
            } catch (JSONException e) {

                MyLog.e(e);
            }
        }

        return detail;


    }

    /**
     * Sends a synchronous user-info request over MiLink for the given pair of numeric ids and
     * timestamp. Returns the user info only when the response code is SUCCESS. A null response or
     * any other code gives null, and a payload that cannot be parsed throws
     * InvalidProtocolBufferException to the caller.
     */
    public static MiliaoUser.UserInfo downloadBuddyEntryDetailFromMiLink(long uuid, long friend, long timestamp)
            throws InvalidProtocolBufferException {

        MiliaoUser.UserInfo info = null;

        PacketData packetData = new PacketData();
        packetData.setCommand("miliao.user.getuserinfo");
        MiliaoUser.UserInfoRequest request = MiliaoUser.UserInfoRequest.newBuilder().setUuid(uuid).setFriend(friend).setTimestamp(timestamp)
                .build();
        packetData.setData(request.toByteArray());

        // Blocks the calling thread until a reply arrives or sendSync gives up, so it must not run
        // on a thread that cannot wait.
        PacketData responseData = MiLinkClientIpc.sendSync(packetData, 10000);

        if (responseData != null) {
            MiliaoUser.UserInfoResponse responsePacket = MiliaoUser.UserInfoResponse.parseFrom(responseData.getData());
            // Any code other than SUCCESS is logged with its number and leaves info null.
            if (responsePacket.getCode().equals(MiliaoUser.ErrorCode.SUCCESS)) {
                MyLog.v("MiLink sendSync result SUCCESS");
                info = responsePacket.getUserInfo();

            } else {
                MyLog.v("MiLink sendSync result Fail data:" + responsePacket.getCode().getNumber());

            }

        } else {

            MyLog.v("MiLink sendSync result Fail data: 获取空值");

        }

        return info;
    }

}
