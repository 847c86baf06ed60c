/*
 * Keeps the set of archived buddies as account local parts, and stores it as a ";"-joined string
 * in the bind value of a dedicated holder buddy entry. load() fills the set from that string.
 * loadFromServer() first merges server additions and removals, then runs load() again. add() and
 * remove() edit the set, save it and rebuild the single synthetic conversation thread that stands
 * for all archived buddies. updateThread() looks up the newest thread and the unread threads of
 * the archived accounts, then decides whether to rewrite the holder thread's summary, time and
 * unread count. Every edit of the set holds its monitor, load() is serialized by sLoadingLock, and
 * listeners are told about load, add, remove and server-load events.
 */
package com.xiaomi.channel.data;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ArchivedConversationListActivity;
import com.xiaomi.channel.ui.conversation.NotOftenSeeSettingActivity;
import com.xiaomi.channel.ui.ConversationListItemData;
import com.xiaomi.channel.util.ArchivedNetWorkUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.webservice.MLBuddyDownloader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reached only through getInstance(), so all archived-buddy state lives in this one shared
 * instance.
 */
public class ArchivedBuddyManagement {
    /**
     * Used both to split the stored bind value in load() and to join the set in saveData(), so a
     * local account containing ";" would come back as two entries.
     */
    private static final String SEPERATOR = ";";
    private static ArchivedBuddyManagement sInstance;
    /**
     * Full SMTP account built from a fixed id. Its buddy entry's bind value holds the saved list,
     * and its thread is the one conversation row shown for all archived buddies.
     */
    private static final String mBuddyAccount = JIDUtils.getFullSmtpName("503");
    //永久归档联系人   
    private final Set<String> mArchivedBuddies = new HashSet<String>();

    /**
     * Checked by ensureLoaded() and load(). loadFromServer() clears it so that load() runs its
     * body again after the server merge.
     */
    private volatile boolean mHasInitialized = false;
    /**
     * Set while load() runs its body, so a nested call made under the same reentrant lock skips
     * the body.
     */
    private volatile boolean mIsLoading = false;
    /**
     * Keeps load() from registering more than one BuddyCache listener across reloads.
     */
    private boolean mBuddyListenerAdded = false;
    private long mLastNotifyTime = 0L; //上一次提醒的时间
    private long mArchivedTime = -1L; //归档联系人最后一条会话的时间
    /**
     * Guarded by its own monitor in the add, remove and notify methods.
     */
    private List<ArchivedBuddyChangeListener> mChangeListeners = new ArrayList<ArchivedBuddyChangeListener>();
    /**
     * Serializes load() and ensureLoaded(). Both take it, and Java monitors are reentrant, so
     * ensureLoaded() calling load() does not deadlock.
     */
    private final Object sLoadingLock = new Object();
    /**
     * Up to three buddy_account values of archived threads with unread messages, newest first, as
     * of the last published thread update. It is filled lazily by getLatestBuddyIds() and compared
     * with fresh query results to detect new messages.
     */
    private List<String> mLatestBuddyIds;

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ArchivedBuddyManagement getInstance() {
        if (sInstance == null) {
            sInstance = new ArchivedBuddyManagement();
        }
        return sInstance;
    }

    public String getBuddyAccount() {
        return mBuddyAccount;
    }
    
    /**
     * While false, loadFromServer() goes ahead with its fetch.
     */
    public static volatile boolean sHasLoadSuccess = false;
    /**
     * Set around the background fetch so that overlapping loadFromServer() calls skip the work.
     */
    public boolean isLoadingFromServer = false;
    
    /**
     * Runs on ChannelApplication's executor. Order: make sure the buddy cache is loaded, merge
     * server changes into the set and save them, clear mHasInitialized, then call load() so the
     * saved string is read back into the set.
     */
    public void loadFromServer(){
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                if (!sHasLoadSuccess && isLoadingFromServer == false) {
                    MyLog.v("ArchivedBuddyManager loadFromServer");
                    isLoadingFromServer = true; 
                    // Both the fetch and load() resolve the holder entry and each buddy's type
                    // through BuddyCache, so the cache must be populated first.
                    BuddyCache.ensureBuddyCacheLoaded();
                    retrieveDataFromServer();
                    mHasInitialized = false;
                    load(); 
                    isLoadingFromServer = false;
                }

            }
        }, 2);
    }
    
    
    public void ensureLoaded() {
        synchronized (sLoadingLock) {
            if (!mHasInitialized) {
                load();
            }
        }
    }
    
    /**
     * 从本地加载
     */
    public void load() {

        // With no stored account and password, nothing is loaded and mHasInitialized stays false,
        // so a later ensureLoaded() tries again.
        if (!XiaoMiJID.hasXMAccountAndPassword(GlobalData.app())) {
            return;
        }
        synchronized (sLoadingLock) {
            // The body runs once per initialization. When it is skipped, control falls through to
            // mark the manager initialized.
            if (mHasInitialized == false && mIsLoading == false) {
                mIsLoading = true;
                BuddyEntry buddyEntry = BuddyCache
                        .getBuddyEntryFromAccount(mBuddyAccount);

                // Creates the holder buddy when it is missing, then looks it up again through the
                // cache.
                if (buddyEntry == null) {
                    MLBuddyDownloader.insertArchivedBuddy(GlobalData.app());
                    buddyEntry = BuddyCache
                            .getBuddyEntryFromAccount(mBuddyAccount);
                }

                // If the archive holder buddy still cannot be created, the manager is marked
                // initialized with an empty set. mIsLoading is cleared, so a later load() after
                // mHasInitialized is reset can try again.
                if (buddyEntry == null) {
                    mHasInitialized = true;
                    mIsLoading = false;
                    return;
                }
                
                // The bind value is a ";"-joined list of local accounts. For example, "a;b.group"
                // splits into "a" and "b.group", and both go through loadArray's type filter.
                String archivedData = buddyEntry.getBindValue();
                MyLog.v("ArchivedBuddyManager load data=" + archivedData);

                if (!TextUtils.isEmpty(archivedData)) {
                    String[] buddies = archivedData.split(SEPERATOR);
                    if (buddies != null && buddies.length > 0) {
                        synchronized (mArchivedBuddies) {
                            loadArray(buddies);
                        }

                    }
                }

                // When the saved string is non-empty, listeners receive ARCHIVED_BUDDY_ADDED from
                // loadArray first and then LOAD_COMPLETED.
                notifyArchivedBuddyChangeListener(ArchivedBuddyChangeListener.ARCHIVED_BUDDY_LOAD_COMPLETED);
                // The change listener is registered only on the first pass through this block,
                // so a server reload that clears mHasInitialized does not add another one.
                if (!mBuddyListenerAdded) {
                mBuddyListenerAdded = true;
                BuddyCache
                        .addBuddyDataChangeListener(new BuddyCache.BuddyDataChangeListener() {

                            @Override
                            public void onBuddyDataChanged(int messageType,
                                    HashSet<String> setAccounts) {
                                // Only message types 4 and 3 are handled. An account whose cache
                                // entry is gone, or whose type is no longer archivable, is dropped
                                // from the archive if it is present.
                                if (messageType == 4
                                        || messageType == 3) {
                                    List<String> removeAccounts = new ArrayList<String>();
                                    for (String account : setAccounts) {
                                        BuddyEntry entry = BuddyCache
                                                .getBuddyEntryFromAccount(account);
                                        if (entry != null
                                                && ArchivedBuddyManagement
                                                        .isArchivableBuddyType(entry.type)) {
                                            continue;
                                        }

                                        // Change events carry full accounts. Converting them to
                                        // the local part matches how the set stores its entries.
                                        String localAccount = getLocalAccountFromBuddySearchAccount(account);
                                        if (!TextUtils.isEmpty(localAccount)
                                                && isContains(localAccount)) {
                                            MyLog.v("Archived: the account removed is: " + localAccount);
                                            removeAccounts.add(localAccount);
                                        }
                                    }
                                    if (removeAccounts.size() > 0) {
                                        String[] accounts = new String[removeAccounts
                                                .size()];
                                        int index = 0;
                                        for (String acc : removeAccounts) {
                                            accounts[index++] = acc;
                                        }
                                        // The removals are batched into one call because remove()
                                        // saves the data and rebuilds the thread each time it
                                        // runs.
                                        synchronized (mArchivedBuddies) {
                                            remove(accounts);
                                        }
                                    }
                                }

                            }
                        });
                }
                mIsLoading = false;
            }
            // Also reached when the body was skipped because another load was in progress, so
            // mHasInitialized ends up true on every path that gets past the account check.
            mHasInitialized = true;
        }
    }
    
    /**
     * Asks for changes after timeStamp by passing timeStamp + 1. Additions are applied before
     * removals, so an account listed in both ends up removed. Nothing happens when the query
     * reports failure.
     */
    private void retrieveDataFromServer(long timeStamp){
        ArchivedNetWorkUtils.ArchivedQueryResult queryResult = ArchivedNetWorkUtils.getArchivedBuddies(timeStamp + 1);
        if(queryResult.result){
            synchronized (mArchivedBuddies) {
                for(String account : queryResult.addedAccounts){
                    mArchivedBuddies.add(account);
                }
                for(String account : queryResult.removedAccounts){
                    mArchivedBuddies.remove(account);
                }
            }
            
            MLPreferenceUtils.setSettingLong(GlobalData.app(),
                    "pref_archived_query_time", queryResult.latestTimeStamp);
            
            // The thread is rebuilt only when the server sent changes, but saving and notifying
            // happen after every successful query.
            boolean isChanged = queryResult.addedAccounts.size() > 0 || queryResult.removedAccounts.size() > 0;
            if(isChanged){
                updateThread(true);
            }
            
            saveData();
            notifyArchivedBuddyChangeListener(ArchivedBuddyChangeListener.ARCHIVED_BUDDY_LOAD_FROM_SERVER);
        }
    }
    
    /**
     * Passes 0, so the query receives 1. Without a network the fetch is skipped entirely, and
     * loadFromServer() still reloads from local data.
     */
    public void retrieveDataFromServer(){
        MyLog.v("ArchivedBuddyManager retrieveDataFromServer");
        if (Network.hasNetwork(GlobalData.app())) {
            retrieveDataFromServer(0);
        }
    }

    /**
     * Caller must hold the mArchivedBuddies monitor. Each entry is expanded to a full account for
     * the lookup. It is kept only if the buddy exists in the cache with an archivable type, and it
     * is stored as its SMTP local part. ADDED is sent even when nothing was added.
     */
    private void loadArray(String[] buddies) {
        if (buddies != null) {
            for (String buddy : buddies) {
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(
                        getAccountForBuddySearch(buddy));
                if (be != null && isArchivableBuddyType(be.type)) {
                    String acc = JIDUtils.getSmtpLocalPart(buddy);
                    mArchivedBuddies.add(acc);
                }
            }
            MyLog.v("ArchivedBuddyManager loadArray,mArchivedBuddies=" + TextUtils.join(SEPERATOR,mArchivedBuddies));
            notifyArchivedBuddyChangeListener(ArchivedBuddyChangeListener.ARCHIVED_BUDDY_ADDED);
        }
    }

    /**
     * Strips the argument to its local part, so full and local forms of an account both match.
     * Null or empty input returns false. This read does not take the set's monitor.
     */
    public boolean isContains(String account) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(account)) {
            String acc = JIDUtils.getSmtpLocalPart(account);
            isExists = mArchivedBuddies.contains(acc);
        }

        return isExists;
    }

    /**
     * Resolves the id through BuddyCache. An unknown id returns false.
     */
    public boolean isContains(long buddyId) {
        BuddyEntry be = BuddyCache.getBuddyEntry(buddyId, GlobalData.app());
        if (be != null) {
            return isContains(be.accountName);
        }
        return false;
    }

    /**
     * Local accounts are derived per buddy type, filtered by loadArray, saved, and then the thread
     * is rebuilt with isArchivedBuddyChange true, which forces a rewrite.
     */
    public void add(List<BuddyEntry> buddies) {
        String[] accounts = ArchivedBuddyManagement.getLocalAccounts(buddies);
        synchronized (mArchivedBuddies) {
            loadArray(accounts);
        }
        saveData();
        updateThread(true);
    }

    /**
     * An empty set is saved as an empty bind value, which load() skips through its isEmpty check.
     * The holder entry is created here as well if it is missing.
     */
    private void saveData() {
        String data = "";
        synchronized (mArchivedBuddies) {
            if (mArchivedBuddies.size() > 0) {
                data = XMStringUtils.join(mArchivedBuddies, SEPERATOR);
            }
        }
        MyLog.v("ArchivedBuddyManager saveData data=" + data);
        BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(mBuddyAccount);
        if (buddyEntry == null) {
            MLBuddyDownloader.insertArchivedBuddy(GlobalData.app());
            buddyEntry = BuddyCache.getBuddyEntryFromAccount(mBuddyAccount);
        }

        if (buddyEntry != null) {
            buddyEntry.setBindValue(data);
            WifiMessage.Buddy.insertBuddy(buddyEntry, GlobalData.app(), false);
        }
    }

    /**
     * Caller must hold the mArchivedBuddies monitor. Order: notify listeners, persist, then
     * rebuild the thread. saveData() takes the same monitor again, which the reentrant lock
     * allows.
     */
    private void remove(String[] buddies) {
        for (String buddy : buddies) {
            mArchivedBuddies.remove(buddy);
        }
        Log.d("startQueryForAll","call ArchivedBuddyChangeListener() From remove() ARCHIVED_BUDDY_REMOVED");
        notifyArchivedBuddyChangeListener(ArchivedBuddyChangeListener.ARCHIVED_BUDDY_REMOVED);
        saveData();
        updateThread(true);
    }

    /**
     * Null or empty input is ignored. Accounts are mapped through getLocalAccount, the same way
     * add() maps them.
     */
    public void remove(List<BuddyEntry> buddies) {
        if (buddies == null || buddies.isEmpty()) {
            return;
        }
        synchronized (mArchivedBuddies) {
            String[] accounts = new String[buddies.size()];
            int index = 0;
            for (BuddyEntry buddy : buddies) {
                accounts[index++] = getLocalAccount(buddy);
            }
            remove(accounts);
        }

    }
    
    /**
     * Counts only archived accounts that still resolve in BuddyCache, so it can be smaller than
     * the stored set.
     */
    public int getSize() {
        return getArchivedBuddyEntries().size();
    }

    /**
     * Passes false, so the thread is rewritten only for a new message that arrives after the
     * configured wait.
     */
    public synchronized void refreshArchivedThread() {
        updateThread(false);
    }
    
    /**
     * Additionally rewrites the thread when the set of unread archived accounts has changed, and
     * keeps its unread count at 0.
     */
    public synchronized void forceUpdateThread() {
        updateThread(false, true);
    }
    
    /**
     * Passes true, so the thread is rewritten and its unread count is set to 0.
     */
    public void markArchivedAsRead() {
        updateThread(true);
    }
    
    /**
     * Looks up the newest thread among the archived accounts and the current unread list, then
     * rewrites the holder thread only when one of three triggers holds. When no trigger holds,
     * nothing is written and mLatestBuddyIds is left unchanged.
     */
    private void updateThread(boolean isArchivedBuddyChange, boolean isForceUpdate) {
        Context context = GlobalData.app();

        // Entries are SQL-quoted full accounts, ready for the IN clauses of the thread queries.
        String[] accounts = convertToBuddyAccount();
        ConversationListItemData data = WifiMessage.Threads
                .queryLatestThread(accounts, context);
        long archivedTime = getArchiveTime();
        // With no thread at all, the current time counts as the latest time. For example, if the
        // frequency setting is 1000, archivedTime is 5000 and the latest thread is at 6500, then
        // 6500 − 5000 = 1500 > 1000, so the wait is long enough.
        long latestThreadTime = data == null ? System.currentTimeMillis() : data.getDateTime();
        boolean isWaitEnoughTime = (latestThreadTime - archivedTime > NotOftenSeeSettingActivity
                .getFrequenceSetting());

        List<String> latestUnreadThreads = queryArchivedUnReadThreads(context, accounts);
        boolean shouldUpdateDesc = shouldUpdateDesc(context,accounts, latestUnreadThreads);
        //最新的有未读会话的归档联系人ID和原来的归档联系人ID最大接收消息时间不同，说明有新消息进来
        boolean isNewComming = isNewMsgComing(mLatestBuddyIds,latestUnreadThreads);
        // Triggers: the archive membership changed, a new unread message arrived after the wait,
        // or a forced update found the unread list changed.
        if (isArchivedBuddyChange 
                || (isNewComming && isWaitEnoughTime) 
                || (isForceUpdate && shouldUpdateDesc)) {
            setLastNotifyTime(System.currentTimeMillis());
            boolean isInbound;
            if (data != null) {
                isInbound = data.getIsInbound();
            } else {
                isInbound = false;
            }

            // With no thread left for any archived account, the holder thread is deleted.
            // mArchivedTime and mLatestBuddyIds are kept as they were.
            if (data == null) {
                WifiMessage.Threads.deleteThread(mBuddyAccount, context);

            } else {
                
                String threadDesc = MLCommonUtils.getThreadDescByMsgType(data.getSubject(), data.getMessageType(), data.getSubject());
                //会话摘要的前缀显示真实发送人
                BuddyEntry sender = BuddyCache.getBuddyEntryFromAccount(data.getBuddyAccount());
                // The summary shows the real sender in front, as in "Name: text", or the plain
                // text when the sender is not in the cache.
                data.setSubject((sender != null ? sender.getLocalDisplayNameForAllType() + ": " : "")
                    + threadDesc);
                data.setDateTime(latestThreadTime);
                data.setMessageType(1);

                // The count is 1 only when the archived list screen is not in the foreground, the
                // newest message is inbound, it is new and came after the wait, and the call was
                // neither a membership change nor forced. Every other case gets 0.
                if (!ArchivedConversationListActivity.sForground && isInbound && isNewComming
                        && isWaitEnoughTime) {
                    data.setUnreadMessageCount(!isArchivedBuddyChange && !isForceUpdate ? 1 : 0);
                } else {
                    data.setUnreadMessageCount(0);
                }
                data.setBuddyAccount(mBuddyAccount);
                // Stores the unread list for the next comparison and moves mArchivedTime forward,
                // so the next wait is measured from this thread's time.
                mLatestBuddyIds = latestUnreadThreads;
                WifiMessage.Threads.insertOrUpdateArchivedThread(context, data);
                mArchivedTime = latestThreadTime;
                return;
            }
            
        }
        
        
    }
    
    public void updateThread(boolean isArchivedBuddyChange) {
        updateThread(isArchivedBuddyChange, false);
    }
    
    /**
     * Empties the list in place. getLatestBuddyIds() then returns it without querying, and
     * isNewMsgComing() compares against a send time of 0, so any unread thread counts as new.
     */
    public void resetArchivedThreadData() {
    	if(mLatestBuddyIds != null) {
    		mLatestBuddyIds.clear();
    	}
    	
    }

    /**
     * Only when the holder has no thread (send time 0): inserts a default-hint thread marked
     * inbound with one unread message.
     */
    public void generateNewThread() {
        Context context = GlobalData.app();
        long sendTime = WifiMessage.Threads.getThreadSendTime(getBuddyAccount(), context);
        //归档联系人还没有会话记录时，生成一条新的会话记录
        if (0 == sendTime && null != context) {
            ConversationListItemData data = new ConversationListItemData(
                    context);
            data = new ConversationListItemData(context);
            data.setSubject(context.getString(R.string.conversation_archive_default_hint));
            data.setIsInbound(true);
            data.setDeliveryStatus(1);
            data.setDateTime(System.currentTimeMillis());
            data.setMessageType(1);
    
            data.setUnreadMessageCount(1);
    
            data.setBuddyAccount(mBuddyAccount);
    
            WifiMessage.Threads.insertOrUpdateArchivedThread(context, data);
        }
    }

    /**
     * Compares only the send times of the first, newest accounts in each list. An empty old list
     * counts as time 0. For example, old 100 against new 150 is new, while the same account at the
     * same time is not.
     */
    private boolean isNewMsgComing(List<String> oldUnreadBuddyIds, List<String> latestUnreadBuddyIds) {
        Context context = GlobalData.app();
        boolean isNewMsg = false;
        if (latestUnreadBuddyIds.size() > 0) {
            long oldSendTime = 0;
            if(oldUnreadBuddyIds.size() > 0){
                oldSendTime = WifiMessage.Threads.getThreadSendTime(oldUnreadBuddyIds.get(0), context);
            }
                
            long latestSendTime = WifiMessage.Threads.getThreadSendTime(latestUnreadBuddyIds.get(0), context);
            isNewMsg = latestSendTime > oldSendTime;
        }
        return isNewMsg;
    }
    
    /**
     * -1 marks the value as not yet read. The holder thread's send time is fetched once and then
     * updated by updateThread().
     */
    private long getArchiveTime() {
        if (mArchivedTime == -1) {
            mArchivedTime = WifiMessage.Threads.getThreadSendTime(getBuddyAccount(), GlobalData.app());
        }
        return mArchivedTime;
    }
    private List<String> getLatestBuddyIds() {
        if (mLatestBuddyIds == null) {
            mLatestBuddyIds = queryArchivedUnReadThreads(GlobalData.app(),
                    convertToBuddyAccount());
        }
        return mLatestBuddyIds;
    }

    /**
     * defaultDesc must not be null. If it equals the default hint, ignoring case, the hint is
     * returned. Otherwise the result is the new-message hint followed by comma-joined names of the
     * archivable unread buddies, or the no-message hint when there are none. A null context
     * returns "".
     */
    public String getDesc(String defaultDesc) {
        StringBuilder sb = null;
        List<String> latestBuddyIds = getLatestBuddyIds();
        Context context = GlobalData.app();
        if(context != null){
            String defaultHint = context.getResources().getString(
                    R.string.conversation_archive_default_hint);
            if (defaultDesc.equalsIgnoreCase(defaultHint)) {
                sb = new StringBuilder(defaultHint);
            } else {
                if (latestBuddyIds.size() > 0) {
                    BuddyEntry buddy;
                    for (String acc : latestBuddyIds) {
                        buddy = BuddyCache.getBuddyEntryFromAccount(acc);
                        if (buddy != null && isArchivableBuddyType(buddy.type)) {
                            if (sb == null) {
                                sb = new StringBuilder();
                                sb.append(context.getResources().getString(
                                        R.string.archived_new_msg_hint));
                            } else {
                                sb.append(",");
                            }
                            sb.append(buddy.getLocalDisplayNameForAllType());
                        }
                    }
                }
                if(sb == null){
                    sb = new StringBuilder();
                    sb.append(context.getResources().getString(
                            R.string.archived_no_msg_hint));
                }
            }
            return sb.toString();
        }else{
            return "";
        }
    }
    

    /**
     * The array is sized to the set, and every non-empty entry becomes a full account quoted by
     * sqlEscapeString. Empty entries leave null slots at the end.
     */
    private String[] convertToBuddyAccount() {
        synchronized (mArchivedBuddies) {
            String acc;
            int index = 0;
            String[] account = new String[mArchivedBuddies.size()];
            for (String buddyaccount : mArchivedBuddies) {
                if (!TextUtils.isEmpty(buddyaccount)) {
                    String fullName = getAccountForBuddySearch(buddyaccount);
                    acc = DatabaseUtils.sqlEscapeString(fullName);
                    account[index++] = acc;
                }
            }
            return account;
        }
    }

    /**
     * Rejects null buddies, ids ≤ 0, types 20 and 12, account types 1 and 2, and the ids of four
     * fixed accounts, which include the holder. The fixed ids are resolved once, narrowed to int
     * and cached in sNoArchiveBuddyIds.
     */
    public static boolean canBeArchivedBuddy(BuddyEntry buddy) {
        boolean result = true;

        if (buddy == null || buddy.mBuddyId <= 0) {
            return false;
        }
        final long buddyId = buddy.mBuddyId;

        if (sNoArchiveBuddyIds == null) {
            String[] noArchiveBuddies = { "503", "501", "500", "504" };
            sNoArchiveBuddyIds = new int[noArchiveBuddies.length];
            int index = 0;
            for (String buddyAccount : noArchiveBuddies) {
                String robotAccountName = JIDUtils
                        .getFullSmtpName(buddyAccount);
                sNoArchiveBuddyIds[index++] = (int) BuddyCache
                        .getBuddyIdFromAccount(robotAccountName, GlobalData.app());
            }
        }

        if (buddy != null) {
            if (buddy.type == 20 || buddy.type == 12
                    || buddy.accountType == 1
                    || buddy.accountType == 2) {
                result = false;
            }
        }

        if (result == false) {
            return false;
        }

        for (int noArchivedBuddyId : sNoArchiveBuddyIds) {
            if (noArchivedBuddyId == buddyId) {
                return false;
            }
        }
        return result;
    }

    private static int[] sNoArchiveBuddyIds;
    /**
     * True when more than the frequency setting has passed since the last notify time, so it is
     * true on the first call because the time starts at 0.
     */
    public boolean shouldNotifiy() {
        return (System.currentTimeMillis() - mLastNotifyTime > NotOftenSeeSettingActivity
                .getFrequenceSetting());
    }
    
    /**
     * Order-insensitive comparison of the account lists. For example, [a, b] against [b, a]
     * returns false, while a different size or any account missing from the old list returns true.
     */
    public boolean shouldUpdateDesc(Context context, String[] accounts, List<String> latestUnreadThreads) {
        List<String> originalUnreadThreads = getLatestBuddyIds();
        if (latestUnreadThreads.size() != originalUnreadThreads.size()) {
            return true;
        }
        for (String acc : latestUnreadThreads) {
            if (originalUnreadThreads.contains(acc) == false) {
                return true;
            }
        }
        return false;
    }

    public void setLastNotifyTime(long time) {
        mLastNotifyTime = time;
    }
    
    /**
     * The holder buddy's id, narrowed to int.
     */
    public int getArchivedBuddyId() {
        int mBuddyId = (int) BuddyCache
                .getBuddyIdFromAccount(mBuddyAccount, GlobalData.app());
        return mBuddyId;
    }

    /**
     * Copies the set under its monitor, then resolves the accounts outside it, so the cache
     * lookups do not hold the set lock.
     */
    public List<BuddyEntry> getArchivedBuddyEntries() {
        String[] accounts;
        synchronized (mArchivedBuddies) {
            accounts = new String[mArchivedBuddies.size()];
            int index = 0;
            for(String buddyAccount : mArchivedBuddies){
                accounts[index++] = buddyAccount;
            }
        }
        return getArchivedBuddyEntries(accounts);
    }

    /**
     * ".group" entries become group account ids, ".muc" entries are used unchanged, and all others
     * get a full SMTP name. Accounts missing from the cache are skipped.
     */
    public static List<BuddyEntry> getArchivedBuddyEntries(String[] accounts) {
        List<BuddyEntry> buddyEntries = new ArrayList<BuddyEntry>();
        for (String account : accounts) {
            String fullAccount;
            if (account.endsWith(".group")) {
                fullAccount = JIDUtils.getGroupAccountId(account);
            } else if (account.endsWith(".muc")) {
                fullAccount = account;
            } else {
                fullAccount = JIDUtils.getFullSmtpName(account);
            }
            BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(fullAccount, GlobalData.app());
            if (buddy != null) {
                buddyEntries.add(buddy);
            }
        }
        return buddyEntries;
    }

    /**
     * buddies must not be null. A null entry yields a null slot.
     */
    public static String[] getLocalAccounts(List<BuddyEntry> buddies) {
        String[] localAccounts = new String[buddies.size()];
        int index = 0;
        for (BuddyEntry buddy : buddies) {
            localAccounts[index++] = getLocalAccount(buddy);
        }
        return localAccounts;
    }

    /**
     * Type 8 uses the group local part, and every other type uses the SMTP local part.
     */
    public static String getLocalAccount(BuddyEntry buddyEntry) {
        if (buddyEntry == null) {
            return null;
        }
        if(buddyEntry.type == 8){
            return JIDUtils.getGroupSmtpLocalPart(buddyEntry.accountName);
        }else {
            return JIDUtils.getSmtpLocalPart(buddyEntry.accountName);
        }
    }
    
    public static String getLocalAccount(String fullSmtpAccount) {
        String ret = null;
        if(JIDUtils.isGroupAccount(fullSmtpAccount)){
            ret = JIDUtils.getGroupSmtpLocalPart(fullSmtpAccount);
        }else{
            ret = JIDUtils.getSmtpLocalPart(fullSmtpAccount);
        }
        return ret;
    }
    
    /**
     * Reverses getAccountForBuddySearch(). Empty input or input containing "," returns null.
     * Accounts ending in "xiaomi.com" or ".muc" take the SMTP local part, and all others take the
     * group local part.
     */
    public static String getLocalAccountFromBuddySearchAccount(String buddySearchAccount) {
        if(TextUtils.isEmpty(buddySearchAccount) || buddySearchAccount.contains(",")){
            return null;
        }
        if(buddySearchAccount.endsWith("xiaomi.com")){
            return JIDUtils.getSmtpLocalPart(buddySearchAccount);
        }else if (buddySearchAccount.endsWith(".muc")) {
            return JIDUtils.getSmtpLocalPart(buddySearchAccount);
        }else {
            return JIDUtils.getGroupSmtpLocalPart(buddySearchAccount);
        }
    }
    
    /**
     * Uses the same suffix mapping as getArchivedBuddyEntries(String[]). The argument must not be
     * null.
     */
    public static String getAccountForBuddySearch(String localAccount) {
        String result;
        if (localAccount.endsWith(".muc")) {
            result = localAccount;
        } else if (localAccount.endsWith(".group")) {
            result = JIDUtils.getGroupAccountId(localAccount);
        } else {
            result = JIDUtils.getFullSmtpName(localAccount);
        }
        return result;
    }
    
    /**
     * Only types 1, 8, 18 and 114 can be archived. The array is built again on each call.
     */
    public static boolean isArchivableBuddyType(int buddyType){
        int[] supportedTypes = new int[] { 1, 8, 18, 114 };
        boolean ret = false;
        for(int type : supportedTypes){
            if(type == buddyType){
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Holds the database lock and reads up to three buddy_account values with unread_count > 0,
     * newest sms_time first, with "limit 3" placed in the sort clause. accounts must already be
     * SQL-quoted, as convertToBuddyAccount() returns them.
     */
    private static List<String> queryArchivedUnReadThreads(Context context, String[] accounts) {
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            List<String> result = new ArrayList<String>();
            String[] proj = new String[] {
                    "buddy_account"
            };
            String where = "buddy_account in (" + XMStringUtils.join(accounts, ",")
                    + ") and unread_count > 0";

            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(WifiMessage.Threads.CONTENT_URI,
                        proj, where, null, 
                        "sms_time DESC limit 3"); 
                if (cursor != null && cursor.moveToFirst()) {
                    String acc;
                    do {
                        acc = cursor.getString(0);
                        result.add(acc);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return result;
        }
    }
    
    /**
     * Callbacks receive one of the four type constants below.
     */
    public static interface ArchivedBuddyChangeListener {
        public static final int ARCHIVED_BUDDY_LOAD_COMPLETED = 0;    //完成初始化时通知
        public static final int ARCHIVED_BUDDY_ADDED = 1;           //归档的联系人增加时通知
        public static final int ARCHIVED_BUDDY_REMOVED = 2;         //归档的联系人移除时通知
        public static final int ARCHIVED_BUDDY_LOAD_FROM_SERVER = 3;//归档的联系人从服务端更新时通知
        public void onArchivedBuddyChanged(int type);
    }
    
    public void addArchivedBuddyLoadListener(ArchivedBuddyChangeListener listener) {
        if (listener != null) {
            synchronized (mChangeListeners) {
                mChangeListeners.add(listener);
            }
        }
    }

    public void removeArchivedBuddyLoadListener(ArchivedBuddyChangeListener listener) {
        if (listener != null) {
            synchronized (mChangeListeners) {
                mChangeListeners.remove(listener);
            }
        }
    }
    
    /**
     * Listeners are called on the caller's thread while the list's monitor is held.
     */
    private void notifyArchivedBuddyChangeListener(int type) {
        synchronized (mChangeListeners) {
            MyLog.v("ArchivedBuddyManager notifyArchivedBuddyChangeListener");
            for (ArchivedBuddyChangeListener listener : mChangeListeners) {
                listener.onArchivedBuddyChanged(type);
            }
        }
    }
    
}
