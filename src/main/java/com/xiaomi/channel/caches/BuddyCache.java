/*
 * Keeps an in-memory copy of the buddy table for a fixed set of buddy types, indexed both by buddy
 * id and by account name, plus a per-account search index and a lazily built name-ordered list.
 * ensureBuddyCacheLoaded fills the maps from the database once and registers sBuddyChangeListener
 * with the DAO, so later inserts, updates and deletes flow through onNewBuddyAdded,
 * onBuddyEntryUpdated and onBuddyDeletedByAccount. Those handlers also keep the search index and
 * sorted list in step, then tell every registered BuddyDataChangeListener which accounts changed.
 * Single lookups fall back to the database on a cache miss and store what they find. Ordering
 * everywhere uses the pinyin of a name's first character, compared with a Chinese-locale collator,
 * with '#' names placed last.
 */
package com.xiaomi.channel.caches;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.localcontact.ContactCache;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.mocks.MockBuddyCreater;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.relationservice.dao.BuddyDao;
import com.xiaomi.channel.relationservice.data.BuddyColumns;
import com.xiaomi.channel.relationservice.data.BuddyData;
import com.xiaomi.channel.sixin.SixinManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * this class caches the buddy entry in memory
 */
public class BuddyCache {
    /**
     * Prefix for the verbose log lines written by the DAO observer callbacks.
     */
    private static final String TAG = "BuddyCache";

    /**
     * Callback for cache changes; implementations run synchronously on the thread that changed the
     * cache, while the listener set is locked.
     */
    public static interface BuddyDataChangeListener {
        final static int DATA_CHANGE_LOAD = 1;
        final static int DATA_CHANGE_ADD = 2;
        final static int DATA_CHANGE_UPDATE = 3;
        final static int DATA_CHANGE_DELETE = 4;
        /**
         * change is one of the DATA_CHANGE_* constants and changedBuddyList holds the account
         * names affected; it can be empty when nothing matched.
         */
        public void onBuddyDataChanged(int change, HashSet<String> changedBuddyList);
    }

    // buddy types that are kept in memory
    private static final ArrayList<Integer> S_CACHED_TYPES = new ArrayList<Integer>();
    static {
        // Only entries whose type is in this list are loaded, added or updated; isBuddyCached and
        // getBuddyCount test against the same list.
        S_CACHED_TYPES.add(8);
        S_CACHED_TYPES.add(1);
        S_CACHED_TYPES.add(18);
        S_CACHED_TYPES.add(9);
        S_CACHED_TYPES.add(12);
        S_CACHED_TYPES.add(114);
        S_CACHED_TYPES.add(14);
        S_CACHED_TYPES.add(20);
        S_CACHED_TYPES.add(4);
    }

    /**
     * Returns the live index, so readers see later puts and removes made by the change handlers.
     */
    public static ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> getSearchIndex() {
        return mSearchIndex;
    }

    /**
     * putAll copies the mappings only, so the returned map is independent of later cache changes
     * while its item objects are still shared with the live index.
     */
    public static ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> duplicateAndReturnSearchIndex() {
        ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> newSearchIndex = new ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem>();
        newSearchIndex.putAll(mSearchIndex);
        return newSearchIndex;
    }

    /**
     * we only care about account<->buddyid map
     * need to make sure it's thread safe
     */
    private static Map<Long, BuddyEntry> mID2BuddyEntryMap = new ConcurrentHashMap<Long, BuddyEntry>();
    /**
     * Must hold the same entries as mID2BuddyEntryMap; every put and remove in this class updates
     * both maps together.
     */
    private static Map<String, BuddyEntry> mAccountName2BuddyEntryMap = new ConcurrentHashMap<String, BuddyEntry>();
    /**
     * Keyed by account name; filled by the add and update handlers and by generateSearchingKeys,
     * emptied per account on delete.
     */
    private static final ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> mSearchIndex
            = new ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem>();
    /**
     * Set after the first ensureBuddyCacheLoaded and after reInit; read and written only under
     * mLoadingLock.
     */
    private static boolean mInitialized = false;
    private static boolean mSorted = false;
    private static HashSet<BuddyDataChangeListener> sListenerList = new HashSet<BuddyCache.BuddyDataChangeListener>();

    /**
     * Shared by compareBuddy and compareMucMember to order the pinyin strings under Chinese
     * collation rules.
     */
    static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /**
     * Null until the first ensureBuddySorted builds it from the id map; the add, update and delete
     * handlers call ensureBuddySorted first so it is never null when they touch it.
     */
    private static SortedBuddyEntrySet mSortedBuddies = null;
    /**
     * Maps a name's first character to its uppercase pinyin or "#"; only getPinyinByName touches
     * it, and that method is synchronized on the class.
     */
    private static HashMap<Character, String> mPinyinCache = new HashMap<Character, String>();

    /**
     * Entry match type
     */
    public static enum EntryMatchType {
        Account, Email, PhoneMd5, EmailMd5
    }

    /**
     * mLoadingLock guards loading and mSortingLock guards mSorted; reInit takes them in that
     * order, loading lock first.
     */
    private static Object mLoadingLock = new Object();
    private static Object mSortingLock = new Object();

    /**
     * Idempotent: the observer is registered and the database read only on the first call, and
     * later calls just take the lock and return.
     */
    public static void ensureBuddyCacheLoaded() {
        synchronized (mLoadingLock){
            if (!mInitialized) {
                // The observer is registered before the initial load, so DAO change callbacks are
                // routed into this cache from then on.
                BuddyDao.getInstance(GlobalData.app()).setBuddyCacheObserver(sBuddyChangeListener);
                loadBuddies();
            }
            // The flag is set even when loadBuddies kept the old maps, so a failed first load is
            // not retried here; reInit forces another load.
            mInitialized = true;
        }
    }

    /**
     * Always reloads, unlike ensureBuddyCacheLoaded, and marks the sorted list stale so the next
     * ensureBuddySorted rebuilds it from the new maps.
     */
    public static void reInit() {
        synchronized (mLoadingLock){
            BuddyDao.getInstance(GlobalData.app()).setBuddyCacheObserver(sBuddyChangeListener);
            loadBuddies();
            mInitialized = true;
            synchronized (mSortingLock) {
                mSorted = false;
            }
        }
    }
    /**
     * Loads the cache if needed, then builds the sorted list once; later calls reuse it until
     * reInit resets mSorted.
     */
    public static void ensureBuddySorted() {
        ensureBuddyCacheLoaded();
        synchronized (mSortingLock) {
            if (!mSorted) {
                // sort buddy map
                createSortingTree();
            }
            mSorted = true;
        }
    }

    /**
     * Empties the listener set, both maps, the search index and the sorted list but leaves
     * mInitialized and mSorted unchanged, so ensureBuddyCacheLoaded will not reload afterwards;
     * reInit does.
     */
    public static void clear() {
        synchronized (sListenerList){
            sListenerList.clear();
        }

        // After a successful load these are synchronizedMap wrappers, whose clear takes the
        // wrapper's own lock.
        mID2BuddyEntryMap.clear();
        mAccountName2BuddyEntryMap.clear();
        mSearchIndex.clear();
        if (mSortedBuddies != null) {
            mSortedBuddies.clear();
        }
    }

    /**
     * get current user accounts
     */
    public static ArrayList<String> getAccounts() {
        // Copies the keys under the map lock so the caller gets a snapshot that later cache
        // changes do not affect.
        synchronized (mAccountName2BuddyEntryMap) {
            return new ArrayList<String>(mAccountName2BuddyEntryMap.keySet());
        }
    }

    public static ArrayList<BuddyEntry> getBuddyList(){
        synchronized (mAccountName2BuddyEntryMap){
            return new ArrayList<BuddyEntry>(mAccountName2BuddyEntryMap.values());
        }
    }

    /**
     * Memory only: there is no database fallback here, unlike getBuddyEntry.
     */
    public static BuddyEntry getBuddyEntryFromId(long id, Context context) {
        BuddyEntry be = mID2BuddyEntryMap.get(id);
        return be;
    }

    public static boolean buddyExists(long id) {
        return mID2BuddyEntryMap.containsKey(id);
    }

    public static boolean buddyExists(String account) {
        return mAccountName2BuddyEntryMap.containsKey(account);
    }

    /**
     * The uuid is expanded to a full account name first, then looked up with the database
     * fallback.
     */
    public static BuddyEntry getBuddyEntryFromUuid(String uuid) {
        String account = JIDUtils.getFullSmtpName(uuid);
        return getBuddyEntryFromAccount(account, GlobalData.app());
    }

    /**
     * Multi-user chat accounts are reduced to their local part and group accounts to their group
     * id, because cached entries for those are stored under the short form.
     */
    public static BuddyEntry getBuddyEntryFromAccount(String account) {
        String searchAccount = account;
        if (JIDUtils.isMucAccount(account)) {
            searchAccount = JIDUtils.getSmtpLocalPart(account);
        }else if(JIDUtils.isGroupAccount(account)){
            searchAccount = JIDUtils.getGroupAccountId(account);
        }
        return getBuddyEntryFromAccount(searchAccount, GlobalData.app());
    }

    /**
     * Memory only; returns null for any account not yet cached, even if it is in the database.
     */
    public static BuddyEntry getCachedBuddyEntryFromAccount(String account) {
        return mAccountName2BuddyEntryMap.get(account);
    }



    /**
     * Cache first; on a miss the database row is read and stored in both maps, but not in the
     * sorted list or the search index.
     */
    public static BuddyEntry getBuddyEntryFromAccount(String account, Context context) {
        BuddyEntry be = mAccountName2BuddyEntryMap.get(account);
        if (be == null) {
            // A null result here leaves both maps unchanged, so the next call queries the database
            // again.
            be = WifiMessage.Buddy.getBuddyEntryByAccount(account, context);
            if (be != null) {
                mID2BuddyEntryMap.put(be.mBuddyId, be);
                mAccountName2BuddyEntryMap.put(account, be);
            }

            //处理meBuddyEntry不存在的情况，要不然程序会死的，注意此处没有放到db中，放到db中没有意义,又查询不到
            if(be == null && XiaoMiJID.getInstance() != null && XiaoMiJID.getInstance().isMySelf(account)){
                MyLog.e(new Exception("meBuddyEntry not Exist,create it!"));
                BuddyEntry nbe = new BuddyEntry();
                nbe.accountName = XiaoMiJID.getInstance().getSmtpID();;
                nbe.displayName = XiaoMiJID.getInstance().getNick();
                // This fallback entry is built anew on each call and is never put in either map.
                nbe.type = 4;
                be = nbe;
            }
        }
        return be;
    }

    /**
     * Cache first, then the database; a hit from the database is stored in both maps under its id
     * and account name.
     */
    public static BuddyEntry getBuddyEntry(long buddyId, Context context) {
        BuddyEntry be = mID2BuddyEntryMap.get(buddyId);
        if (be == null) {
            be = WifiMessage.Buddy.getBuddyEntryFromId(buddyId, context);
            if (be != null) {
                mID2BuddyEntryMap.put(buddyId, be);
                mAccountName2BuddyEntryMap.put(be.accountName, be);
            }
        }
        return be;
    }

    /**
     * Returns 0 when the account is found neither in memory nor in the database.
     */
    public static int getBuddyEntryTypeFromAccount(String account, Context context) {
        BuddyEntry be = getBuddyEntryFromAccount(account, context);
        return be == null ? 0 : be.type;
    }

    /**
     * Returns 0 when the current user's entry cannot be found in memory or the database.
     */
    public static long getMyBuddyId(Context context) {
        BuddyEntry be = getBuddyEntryFromAccount(XiaoMiJID.getInstance(context).getSmtpID(), context);
        return be == null ? 0 : be.mBuddyId;
    }

    public static BuddyEntry getMyBuddyEntry(Context context) {
        return getBuddyEntryFromAccount(XiaoMiJID.getInstance(context).getSmtpID(), context);
    }

    /**
     * Memory only, unlike getBuddyEntryFromAccount; returns 0 for an uncached account.
     */
    public static long getBuddyIdFromAccount(String account, Context context) {
        BuddyEntry be = mAccountName2BuddyEntryMap.get(account);
        return be == null ? 0 : be.mBuddyId;
    }

    /** Same as {@link #getBuddyEntryFromAccount(String, Context)} (the form the older screens call). */
    public static BuddyEntry getBuddy(String account, Context context) {
        return getBuddyEntryFromAccount(account, context);
    }

    /** Same as {@link #getBuddyEntry(long, Context)} (the form the older screens call). */
    public static BuddyEntry getBuddy(long buddyId, Context context) {
        return getBuddyEntry(buddyId, context);
    }

    /** Same as {@link #addBuddyDataChangeListener(BuddyDataChangeListener)}. */
    public static void addObserver(BuddyDataChangeListener l) {
        addBuddyDataChangeListener(l);
    }

    /** Same as {@link #removeBuddyDataChangeListener(BuddyDataChangeListener)}. */
    public static void removeObserver(BuddyDataChangeListener l) {
        removeBuddyDataChangeListener(l);
    }

    /** Same as {@link #addBuddyDataChangeListener(BuddyDataChangeListener)}. */
    public static void addListener(BuddyDataChangeListener l) {
        addBuddyDataChangeListener(l);
    }

    /** Same as {@link #removeBuddyDataChangeListener(BuddyDataChangeListener)}. */
    public static void removeListener(BuddyDataChangeListener l) {
        removeBuddyDataChangeListener(l);
    }

    /**
     * Registering the same listener twice keeps a single copy, so it is notified once per change.
     */
    public static void addBuddyDataChangeListener(BuddyDataChangeListener l) {
        synchronized (sListenerList){
            if (!sListenerList.contains(l)){
                sListenerList.add(l);
            }
        }
    }

    public static void removeBuddyDataChangeListener(BuddyDataChangeListener l) {
        synchronized (sListenerList){
            sListenerList.remove(l);
        }
    }

    /**
     * Scans the cached entries first and returns the first match; the id map's iteration order
     * decides which one if several match.
     */
    public static BuddyEntry getXiaoIceBuddy(Context context) {
        synchronized (mID2BuddyEntryMap) {
            Iterator<Map.Entry<Long, BuddyEntry>> iterator = mID2BuddyEntryMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, BuddyEntry> e = iterator.next();
                BuddyEntry be = e.getValue();
                if (be != null && be.isXiaoIceAccount()) {
                    return be;
                }
            }
        }
        // not cached, look it up by its special property
        BuddyEntry be = WifiMessage.Buddy.getBuddyEntryByProperty(3, context);
        if (be != null) {
            mID2BuddyEntryMap.put(be.mBuddyId, be);
            mAccountName2BuddyEntryMap.put(be.accountName, be);
        }
        return be;
    }

    public static ArrayList<BuddyEntry> getAllGroupBuddy() {
        return getAllGroupBuddy(null);
    }

    /**
     * Linear scan of the id map under its lock; it does not load the cache itself, so callers such
     * as getAllSubscribeBuddies call ensureBuddyCacheLoaded first.
     */
    public static ArrayList<BuddyEntry> getAllBuddyOfType(Set<Integer> types) {
        synchronized (mID2BuddyEntryMap) {
            ArrayList<BuddyEntry> list = new ArrayList<BuddyEntry>();
            for (Map.Entry<Long, BuddyEntry> e : mID2BuddyEntryMap.entrySet()) {
                if (types.contains(e.getValue().type)) {
                    list.add(e.getValue());
                }
            }
            return list;
        }
    }

    /**
     * An entry is kept when it reports itself as a group and, when filter is non-null, is not
     * contained in filter by its equals method.
     */
    public static ArrayList<BuddyEntry> getAllGroupBuddy(ArrayList<BuddyEntry> filter) {
        synchronized (mID2BuddyEntryMap) {
            ArrayList<BuddyEntry> list = new ArrayList<BuddyEntry>();
            for (Map.Entry<Long, BuddyEntry> e : mID2BuddyEntryMap.entrySet()) {
                if (e.getValue().isGroup()
                        && (filter == null || !filter.contains(e.getValue()))) {
                    list.add(e.getValue());
                }
            }
            return list;
        }
    }

    //获得所用的大群(包括公有和私有)
    public static ArrayList<BuddyEntry> getAllMucBuddies() {
        // The clone is iterated instead of the live list so concurrent adds and removes cannot
        // disturb the loop.
        ensureBuddySorted();
        SortedBuddyEntrySet sortedSet = (SortedBuddyEntrySet)mSortedBuddies.clone();

        ArrayList<BuddyEntry> list = new ArrayList<BuddyEntry>();

        ArrayList<BuddyEntry> bigGroupList = new ArrayList<BuddyEntry>();

        for (BuddyEntry be : sortedSet) {
            if (18 == be.type) {
                bigGroupList.add(be);
            }
        }
        if (bigGroupList.size() > 0) {
            // list is empty at this point, so the result is the type 18 entries in sorted order.
            list.addAll(0, bigGroupList);
        }
        return list;
    }

    /**
     * Returns type 18 entries with a non-zero group category in sorted order, skipping accounts in
     * excludeList; a null or empty excludeList excludes nothing.
     */
    public static ArrayList<BuddyEntry> getAllUnionBuddies(Set<String> excludeList) {
        ensureBuddySorted();
        SortedBuddyEntrySet sortedSet = (SortedBuddyEntrySet) mSortedBuddies.clone();

        ArrayList<BuddyEntry> bigGroupList = new ArrayList<BuddyEntry>();

        Set<String> beSet = new HashSet<String>();
        for (BuddyEntry be : sortedSet) {
            if (18 == be.type) {
                // Category 0 goes to getAllPrivateMucBuddies; any other value lands here.
                if (be.getMucInfo().getGroupCategory() != 0) {
                    if (excludeList == null || excludeList.size() <= 0
                            || !excludeList.contains(be.accountName)) {
                        // beSet keeps one entry per account name even if the sorted list holds the
                        // same account more than once.
                        if (!beSet.contains(be.accountName)) {
                            bigGroupList.add(be);

                            beSet.add(be.accountName);
                        }
                    }
                }
            }
        }

        return bigGroupList;
    }

    /**
     * Counterpart of getAllUnionBuddies for category 0 entries; it has no per-account check, so an
     * account repeated in the sorted list is repeated in the result.
     */
    public static ArrayList<BuddyEntry> getAllPrivateMucBuddies(Set<String> excludeList) {
        ensureBuddySorted();
        SortedBuddyEntrySet sortedSet = (SortedBuddyEntrySet) mSortedBuddies.clone();
        ArrayList<BuddyEntry> bigGroupList = new ArrayList<BuddyEntry>();
        for (BuddyEntry be : sortedSet) {
            if (18 == be.type) {
                if (be.getMucInfo().getGroupCategory() == 0) {
                    if (excludeList == null || excludeList.size() <= 0
                            || !excludeList.contains(be.accountName)) {
                        bigGroupList.add(be);
                    }
                }
            }
        }
        return bigGroupList;
    }

    /**
     * Same selection as getAllUnionBuddies(Set) with nothing excluded and no per-account check.
     */
    public static ArrayList<BuddyEntry> getAllUnionBuddies() {
        ensureBuddySorted();
        SortedBuddyEntrySet sortedSet = (SortedBuddyEntrySet) mSortedBuddies.clone();
        ArrayList<BuddyEntry> bigGroupList = new ArrayList<BuddyEntry>();
        for (BuddyEntry be : sortedSet) {
            if (18 == be.type) {
                if (be.getMucInfo().getGroupCategory() != 0) {
                    bigGroupList.add(be);
                }
            }
        }
        return bigGroupList;
    }

    // 获取已关注
    public static ArrayList<BuddyEntry> getAllSubscribeBuddies() {
        // The set holds the single type passed to getAllBuddyOfType.
        Set<Integer> typeSet = new HashSet<Integer>();
        typeSet.add(12);
        ensureBuddyCacheLoaded();
        return getAllBuddyOfType(typeSet);
    }

    /**
     * Same pattern as getAllSubscribeBuddies with type 1.
     */
    public static ArrayList<BuddyEntry> getAllContactBuddies() {
        Set<Integer> typeSet = new HashSet<Integer>();
        typeSet.add(1);
        ensureBuddyCacheLoaded();
        return getAllBuddyOfType(typeSet);
    }

    /**
     * get group memebers
     */
    public static ArrayList<BuddyEntry> getGroupMemebers(String groupId) {
        // Returns an empty list when the group itself is unknown.
        ArrayList<BuddyEntry> memberList = new ArrayList<BuddyEntry>();
        BuddyEntry buddy = getBuddyEntryFromAccount(groupId, GlobalData.app());
        if (buddy == null) {
            return memberList;
        }
        // The group's bind value holds its member ids separated by commas; a value "a,b" gives two
        // lookups.
        String[] members = buddy.getBindValue().split(",");
        for (String oneMember : members) {
            // Each member id is expanded to a full account name before lookup; members not found
            // in memory or the database are left out.
            String account = JIDUtils.getFullSmtpName(oneMember);
            BuddyEntry entry = getBuddyEntryFromAccount(account, GlobalData.app());
            if (entry != null) {
                memberList.add(entry);
            }
        }
        return memberList;
    }

    /**
     * get big group info by group account.
     */
    public static MucInfo getBigGroupInfos(String groupId) {
        MucInfo bGinfo = null;
        BuddyEntry buddy = getBuddyEntryFromAccount(groupId, GlobalData.app());
        if (buddy == null) {
            return null;
        }
        String bindValue = buddy.getBindValue();
        // Returns null both for an unknown group and for a group whose bind value is empty.
        if (!TextUtils.isEmpty(bindValue)) {
            bGinfo = new MucInfo(bindValue);
            bGinfo.setGroupId(groupId);
        }
        return bGinfo;
    }

    /**
     * Account matches on a substring of the account name; the other kinds need an exact match,
     * where TextUtils.equals also treats two nulls as equal.
     */
    private static boolean matchBuddyEntry(EntryMatchType type, BuddyEntry entry, String value) {
        switch (type) {
            case Account:
                return entry.accountName.contains(value);
            case Email:
                return TextUtils.equals(entry.email, value);
            case PhoneMd5:
                return TextUtils.equals(entry.md5PhoneNum, value);
            case EmailMd5:
                return TextUtils.equals(entry.emailMd5, value);
            default:
                break;
        }
        return false;
    }

    /**
     * Returns the uppercased first character when it is A to Z, otherwise '#'; "zhang" gives 'Z'
     * and "#" or an empty string gives '#'.
     */
    private static char getFirstLetterFromPinyin(String pinyin) {
        char rv = '#';
        if (!TextUtils.isEmpty(pinyin)) {
            char firstLetter = pinyin.toUpperCase().charAt(0);
            if (firstLetter >= 'A' && firstLetter <= 'Z') {
                rv = firstLetter;
            }

        }
        return rv;
    }

    /**
     * Only the first character of name is converted, so two names sharing a first character get
     * the same letter.
     */
    public static char getFirstLetterByName(String name) {
        String pinYin = getPinyinByName(name);
        return getFirstLetterFromPinyin(pinYin);
    }

    /** The columns read from the buddy table to build cache entries (every column, _id first). */
    public static final String[] PROJECTION = BuddyColumns.Buddy_FULL_PROJECTION;

    /** Puts the rewritten entries back into the cache, as onBuddyEntryUpdated does. */
    public static void updateBuddies(ArrayList<BuddyEntry> bes) {
        // Runs the update path: each entry of a cached type replaces the old one in both maps, the
        // sorted list and the search index, then DATA_CHANGE_UPDATE is sent.
        onBuddyEntryUpdated(bes);
    }

    /** Drops the cached entries with these buddy ids; ids not in the cache are ignored. */
    public static void removeBuddies(ArrayList<Long> buddyIds) {
        // Ids are mapped to account names because the delete handler works by account.
        ArrayList<String> accounts = new ArrayList<String>();
        for (Long id : buddyIds) {
            BuddyEntry be = mID2BuddyEntryMap.get(id);
            if (be != null) {
                accounts.add(be.accountName);
            }
        }
        onBuddyDeletedByAccount(accounts);
    }

    /**
     * Entries whose type is not in S_CACHED_TYPES are skipped and not reported; the rest go into
     * both maps, the sorted list and the search index before listeners are told.
     */
    public static void onNewBuddyAdded(ArrayList<BuddyEntry> bes) {
        ensureBuddySorted();
        HashSet<String> accountsChanged = new HashSet<String>();
        for (BuddyEntry be : bes) {
            if (S_CACHED_TYPES.contains(be.type)) {
                mID2BuddyEntryMap.put(be.mBuddyId, be);
                mAccountName2BuddyEntryMap.put(be.accountName, be);
                {
                    // Inserted into its ordered position, so the list needs no full re-sort.
                    mSortedBuddies.add(be);
                    accountsChanged.add(be.accountName);
                }

                // The search keys are rebuilt for every added entry of a cached type, without the
                // autoGenerateSearchIndex check that generateSearchingKeys makes.
                BuddyEntry.BuddySearchIndexItem buddySearchIndexItem = be.generateSearchKeys();
                mSearchIndex.put(be.accountName, buddySearchIndexItem);
            }

        }
        notifyAllListeners(BuddyDataChangeListener.DATA_CHANGE_ADD, accountsChanged);
    }

    /**
     * Runs under the id map lock, taken first as in onBuddyEntryUpdated, so each lookup and
     * removal pair sees a consistent entry.
     * Accounts not in the cache are ignored.
     */
    private static void onBuddyDeletedByAccount(List<String> accountList) {
        // The sorted list must exist before entries are removed from it, hence the call before the
        // lock.
        ensureBuddySorted();
        HashSet<String> accountsChanged = new HashSet<String>();
        synchronized (mID2BuddyEntryMap) {
            for (String account : accountList) {
                if (mAccountName2BuddyEntryMap.containsKey(account)) {
                    BuddyEntry be = mAccountName2BuddyEntryMap.get(account);
                    mAccountName2BuddyEntryMap.remove(account);
                    mID2BuddyEntryMap.remove(be.mBuddyId);
                    mSortedBuddies.remove(be);
                    accountsChanged.add(be.accountName);
                    mSearchIndex.remove(be.accountName);
                }
            }
        }
        notifyAllListeners(BuddyDataChangeListener.DATA_CHANGE_DELETE, accountsChanged);
    }

    /**
     * Handles database updates by replacing the cached entries; only types in S_CACHED_TYPES are
     * applied and reported.
     */
    private static void onBuddyEntryUpdated(ArrayList<BuddyEntry> bes) {
        ensureBuddySorted();
        HashSet<String> accountsChanged = new HashSet<String>();
        synchronized (mID2BuddyEntryMap) {
            for (BuddyEntry be : bes) {
                if (S_CACHED_TYPES.contains(be.type)) {
                    mID2BuddyEntryMap.put(be.mBuddyId, be);
                    mAccountName2BuddyEntryMap.put(be.accountName, be);

                    // The entry is removed by account name and added again, so a change of display
                    // name moves it to its new place in the order.
                    mSortedBuddies.remove(be);
                    mSortedBuddies.add(be);
                    accountsChanged.add(be.accountName);

                    BuddyEntry.BuddySearchIndexItem buddySearchIndexItem = be.generateSearchKeys();
                    mSearchIndex.put(be.accountName, buddySearchIndexItem);
                }
            }
        }
        notifyAllListeners(BuddyDataChangeListener.DATA_CHANGE_UPDATE, accountsChanged);
    }

    /**
     * Runs on the serialized background executor so the contact lookups and database writes stay
     * off the caller's thread; an empty or null list schedules nothing.
     */
    private static void updateMayKnow(final Context context,
                                      final ArrayList<BuddyEntry> mayKnowBuddies) {
        if (mayKnowBuddies != null && mayKnowBuddies.size() > 0) {
            ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {

                @Override
                public void process() {
                    for (BuddyEntry be : mayKnowBuddies) {
                        String phoneMD5 = be.md5PhoneNum;
                        ContactPhoneInfo cpi = ContactCache.getFromMD5Phone(phoneMD5);
                        ContentValues cv = new ContentValues();
                        if (cpi != null) {
                            // The type written depends on whether the buddy's hashed phone number
                            // is found in the local contact cache: 6 when found, 7 when not.
                            cv.put("type", 6);
                        } else {
                            cv.put("type", 7);
                        }
                        WifiMessage.Buddy.updateBuddy(context, cv, be.accountName);
                    }
                }
            }, 1);
        }
    }

    /**
     * In unit tests the maps are replaced with plain HashMaps filled by the mock creator, and no
     * listeners are notified.
     */
    private static void loadBuddies() {
        if (GlobalData.isForUnitTest) {
            mID2BuddyEntryMap = new HashMap<Long, BuddyEntry>();
            mAccountName2BuddyEntryMap = new HashMap<String, BuddyEntry>();
            MockBuddyCreater.fillMockBuddyData(mID2BuddyEntryMap, mAccountName2BuddyEntryMap);
        } else {
            HashMap<Long, BuddyEntry> buddyIdMap = new HashMap<Long, BuddyEntry>();
            HashMap<String, BuddyEntry> buddyAccountMap = new HashMap<String, BuddyEntry>();
            ArrayList<BuddyEntry> mayKnowBuddies = new ArrayList<BuddyEntry>();
            HashSet<String> accountsChanged = new HashSet<String>();
            // The new maps replace the live ones only when the loader reports success; otherwise
            // the current maps stay as they were.
            if (WifiMessage.Buddy.loadBuddiesByType(S_CACHED_TYPES, buddyIdMap, buddyAccountMap,
                    mayKnowBuddies, accountsChanged)) {
                // Wrapping keeps the later synchronized(map) blocks consistent, because a
                // synchronizedMap wrapper locks on itself.
                mID2BuddyEntryMap = Collections.synchronizedMap(buddyIdMap);
                mAccountName2BuddyEntryMap = Collections.synchronizedMap(buddyAccountMap);
                // The loader fills accountsChanged, so DATA_CHANGE_LOAD carries the accounts it
                // loaded.
                notifyAllListeners(BuddyDataChangeListener.DATA_CHANGE_LOAD, accountsChanged);
                updateMayKnow(GlobalData.app(), mayKnowBuddies);
            }
        }
    }

    /**
     * Builds a fresh sorted list from a snapshot of the id map and swaps it in under the map lock.
     */
    private static void createSortingTree() {
        synchronized (mID2BuddyEntryMap) {
            SortedBuddyEntrySet sortedBuddies
                    = new SortedBuddyEntrySet(new HashSet<BuddyEntry>(mID2BuddyEntryMap.values()));
            mSortedBuddies = sortedBuddies;
        }
    }

    /**
     * Rebuilds the search keys for all cached entries whose type allows automatic indexing;
     * entries of other types keep any keys already in the index.
     */
    public static void generateSearchingKeys() {
        synchronized (mID2BuddyEntryMap){
            Vector<BuddyEntry> buddySet = new Vector<BuddyEntry>(mID2BuddyEntryMap.values());
            for (BuddyEntry be : buddySet) {
                // Iterates a Vector copy of the values taken while the map is locked.
                if (BuddyEntry.autoGenerateSearchIndex(be.type)) {
                    BuddyEntry.BuddySearchIndexItem buddySearchIndexItem = be.generateSearchKeys();
                    mSearchIndex.put(be.accountName, buddySearchIndexItem);
                }
            }
        }

    }

    /**
     * Listeners are called while the listener set is locked, so a listener that adds or removes
     * listeners from another thread blocks until the loop ends.
     */
    private static void notifyAllListeners(int type, HashSet<String> accountsChanged) {
        synchronized (sListenerList){
            for (BuddyDataChangeListener l : sListenerList) {
                l.onBuddyDataChanged(type, accountsChanged);
            }
        }
    }

    /**
     * Returns "#" for null, blank or unconvertible names, otherwise the uppercase pinyin of the
     * first character after trimming; synchronized on the class because mPinyinCache is a plain
     * HashMap.
     */
    public static synchronized String getPinyinByName(String name) {
        String pinYin = null;
        if (name == null) {
            pinYin = "#";
        } else {
            String noSpace = name.trim();
            if (TextUtils.isEmpty(noSpace)) {
                pinYin = "#";
            } else {
                char firstChar = noSpace.charAt(0);
                // Each distinct first character is converted once; later names starting with it
                // reuse the stored value.
                if (mPinyinCache.containsKey(firstChar)) {
                    try {
                        pinYin = mPinyinCache.get(firstChar);
                    } catch (NullPointerException e) {
                        throw new NullPointerException("the hashmap is " + mPinyinCache + ", the key:" + firstChar + ", the value:" + mPinyinCache.get(firstChar));
                    }
                } else {
                    // If the converted first character yields a string that does not start with A
                    // to Z, such as one starting with a digit, "#" is stored instead.
                    pinYin = AppCommonUtils.hanziToPinyin(String.valueOf(firstChar)).toUpperCase();
                    if (TextUtils.isEmpty(pinYin)) {
                        pinYin = "#";
                    } else {
                        char firstLetter = pinYin.charAt(0);
                        if (!(firstLetter >= 'A' && firstLetter <= 'Z')) {
                            pinYin = "#";
                        }
                    }
                    // The value is stored even when it is "#", so failed conversions are not
                    // retried.
                    mPinyinCache.put(Character.valueOf(firstChar), pinYin);
                }
            }

        }
        return pinYin;
    }

    /**
     * Registered with the DAO by ensureBuddyCacheLoaded and reInit; each callback turns the DAO
     * rows into BuddyEntry objects and passes them to the matching cache handler.
     */
    private static final BuddyDao.IBuddyCacheObserver sBuddyChangeListener
            = new BuddyDao.IBuddyCacheObserver() {

        @Override
        public void onBuddyDataInsert(List<BuddyData> bdList) {
            MyLog.v(TAG + " sBuddyChangeListener onBuddyDataInsert");
            if (bdList != null) {
                ArrayList<BuddyEntry> beList = new ArrayList<BuddyEntry>();
                for (BuddyData bd : bdList) {
                    // A new BuddyEntry is made for each row, so the cache holds entries distinct
                    // from the DAO's data objects.
                    beList.add(new BuddyEntry(bd));
                }
                BuddyCache.onNewBuddyAdded(beList);
            }
        }

        @Override
        public void onBuddyDataUpdate(List<BuddyData> bdList) {
            MyLog.v(TAG + " sBuddyChangeListener onBuddyDataUpdate");

            if (bdList != null) {
                ArrayList<BuddyEntry> beList = new ArrayList<BuddyEntry>();
                for (BuddyData bd : bdList) {
                    beList.add(new BuddyEntry(bd));
                }
                BuddyCache.onBuddyEntryUpdated(beList);
            }
        }

        @Override
        public void onBuddyDelete(List<String> accountList) {
            MyLog.v(TAG + " sBuddyChangeListener onBuddyDelete");

            if (accountList != null) {
                BuddyCache.onBuddyDeletedByAccount(accountList);
            }
        }

        @Override
        public void onNewContactBuddy(List<BuddyData> newContactList) {
            MyLog.v(TAG + " sBuddyChangeListener onNewContactBuddy");
            if (newContactList != null) {
                for (BuddyData bd : newContactList) {
                    final BuddyEntry be = new BuddyEntry(bd);
                    // Each new contact is handed to the private-message manager one second later
                    // on the background executor, one task per contact.
                    ChannelApplication.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // the sixin store takes the buddy as a UserBuddy: hand it the uuid and name
                            UserBuddy buddy = new UserBuddy();
                            buddy.setUuid(be.getMiId());
                            buddy.setName(be.displayName);
                            SixinManager.getInstance().insertIntoSms(buddy, GlobalData.app(), SixinManager.getInstance().getComposes(be.getMiId()));

                        }
                    }, 1000L, 2);
                }
            }
        }
    };

    /**
     * Returns the live map itself, not a copy; callers that iterate it should lock it as this
     * class does.
     */
    public static Map<Long, BuddyEntry> getmID2BuddyEntryMap() {
        return mID2BuddyEntryMap;
    }

    /**
     * Orders members by the pinyin of the first character of their nick, with '#' nicks after all
     * others; equal pinyin puts the member with the later or equal join time first.
     */
    public static int compareMucMember(MucMember lhs,
                                       MucMember rhs) {
        String LocalName1 = lhs.getMemberNick();
        String LocalName2 = rhs.getMemberNick();

        String pinyin1 = getPinyinByName(LocalName1);
        String pinyin2 = getPinyinByName(LocalName2);
        pinyin1 = pinyin1 == null ? "" : pinyin1;
        pinyin2 = pinyin2 == null ? "" : pinyin2;

        int res = 0;
        // Both strings are non-null here, so only the equals test decides this branch.
        if (pinyin1 == null || pinyin2 == null || !pinyin1.equals(pinyin2)) {
            if (!pinyin1.contains("#") || pinyin2.contains("#")) {
                if (pinyin1.contains("#")  || !pinyin2.contains("#")) {
                    res = COLLATOR.compare(pinyin1, pinyin2);
                } else {
                    res = -1;
                }
            } else {
                res = 1;
            }
        } else {
            // A tie in join time still returns -1, so this order never reports two members as
            // equal.
            if (lhs.getJoinTime() >= rhs.getJoinTime()) {
                res = -1;
            } else {
                res = 1;
            }
        }
        return res;
    }

    /**
     * Uses getBuddyEntry, so an uncached id is read from the database and cached before the check.
     */
    public static boolean isVip(long buddyId) {
        BuddyEntry buddyEntry = getBuddyEntry(buddyId, GlobalData.app());
        if (buddyEntry != null) {
            return buddyEntry.isVipAccount();

        }
        return false;
    }

    public static boolean isBuddyCached(int type) {
        return S_CACHED_TYPES.contains(type);
    }

    /**
     * Counts cached entries of one type by scanning the id map; a type outside S_CACHED_TYPES logs
     * a warning and returns 0.
     */
    public static int getBuddyCount(int type) {
        if (!S_CACHED_TYPES.contains(type)) {
            MyLog.warn("the buddy cache does not support requested type. " + type);
            return 0;
        }

        int cnt = 0;
        synchronized (mID2BuddyEntryMap) {
            for (Map.Entry<Long, BuddyEntry> e: mID2BuddyEntryMap.entrySet()){
                if (e.getValue().type == type){
                    cnt ++;
                }
            }
        }
        return cnt;
    }

    /**
     * A list kept in compareBuddy order; callers iterate a clone because the iterator walks the
     * live Vector without locking.
     */
    public static class SortedBuddyEntrySet implements Iterable<BuddyEntry> {

        /**
         * Guarded by its own monitor in every method that changes or copies it.
         */
        private final Vector<BuddyEntry> mEntries = new Vector<BuddyEntry>();

        public SortedBuddyEntrySet() {
        }

        /**
         * The TreeSet sorts the entries with compareBuddy and drops any that compare equal, so an
         * account appears once.
         */
        public SortedBuddyEntrySet(Collection<BuddyEntry> entries) {
            TreeSet<BuddyEntry> ts = new TreeSet<BuddyEntry>(new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry object1, BuddyEntry object2) {
                    return compareBuddy(object1, object2);
                }
            });
            ts.addAll(entries);
            synchronized (mEntries) {
                mEntries.addAll(ts);
            }
        }

        public int size() {
            return mEntries.size();
        }

        /**
         * Narrows a search range over the list by comparing with compareBuddy, steps one place
         * further when the new entry compares greater than the entry at the found index, and
         * inserts there; an equal entry is inserted beside the existing one rather than replacing
         * it.
         */
        private void add(BuddyEntry be) {
            synchronized (mEntries) {
                int start = 0;
                int end = mEntries.size();
                while (start < end) {
                    int mid = (start + end) / 2;
                    BuddyEntry midBe = mEntries.elementAt(mid);
                    int compResult = compareBuddy(be, midBe);
                    if (compResult == 0) {
                        start = mid;
                        break;
                    } else if (compResult > 0) {
                        start = mid + 1;
                    } else {
                        end = mid - 1;
                    }
                }
                // start can equal the list size, meaning append at the end; the check avoids
                // reading past the last element.
                if (start < mEntries.size()) {
                    BuddyEntry curBe = mEntries.elementAt(start);
                    if (compareBuddy(be, curBe) > 0) {
                        start++;
                    }
                }
                mEntries.add(start, be);
            }
        }

        /**
         * Matches by account name, not by order or object identity, so an entry whose name has
         * changed is still found; only the first match is removed.
         */
        private void remove(BuddyEntry be) {
            synchronized (mEntries) {
                int pos = -1;
                for (int i = 0; i < mEntries.size(); i++) {
                    if (be.accountName.equals(mEntries.get(i).accountName)) {
                        pos = i;
                        break;
                    }
                }
                if (pos >= 0) {
                    mEntries.remove(pos);
                }
            }
        }

        /**
         * Empties the list in place, so holders of this instance see it empty; clones made earlier
         * keep their entries.
         */
        public void clear() {
            synchronized (mEntries) {
                mEntries.clear();
            }
        }

        /**
         * Entries with the same account compare equal; null sorts first; otherwise names are
         * ordered by the pinyin of their first character, with '#' names last; equal pinyin is
         * ordered by buddy id.
         */
        public static int compareBuddy(BuddyEntry be1,
                                       BuddyEntry be2) {
            int res = -1;
            if (be1 == null && be2 != null) {
                res = -1;
            } else if (be1 != null && be2 == null) {
                res = 1;
            } else if (be1 == null && be2 == null) {
                res = 0;
            } else {
                // Equal account names return 0 before any name comparison, which is what lets
                // TreeSet drop duplicates.
                if (be1.accountName.equals(be2.accountName)) {
                    return 0;
                } else {
                    String LocalName1 = be1.getLocalDisplayName();
                    String LocalName2 = be2.getLocalDisplayName();

                    String pinyin1 = getPinyinByName(LocalName1);
                    String pinyin2 = getPinyinByName(LocalName2);
                    pinyin1 = pinyin1 == null ? "" : pinyin1;
                    pinyin2 = pinyin2 == null ? "" : pinyin2;

                    // Example: pinyin1 "#" and pinyin2 "ZHANG" gives 1, the reverse gives -1, and
                    // two strings without '#' are compared by the collator.
                    if (pinyin1 == null || pinyin2 == null || !pinyin1.equals(pinyin2)) {
                        if (pinyin1.contains("#")  && !pinyin2.contains("#")) {
                            res = 1;
                        } else if (pinyin1.contains("#") || !pinyin2.contains("#")) {
                            res = COLLATOR.compare(pinyin1, pinyin2);
                        } else {
                            res = -1;
                        }
                    } else {
                        // res keeps its initial -1 when be1's id is not greater, so equal pinyin
                        // never yields 0.
                        if (be1.mBuddyId > be2.mBuddyId) {
                            res = 1;
                        }
                    }
                }
            }
            return res;
        }

        /**
         * The iterator is not synchronized; changes to the list during iteration can disturb it.
         */
        @Override
        public Iterator<BuddyEntry> iterator() {
            return mEntries.iterator();
        }

        @Override
        public Object clone(){
            SortedBuddyEntrySet newSet = new SortedBuddyEntrySet();
            synchronized (mEntries) {
                newSet.mEntries.addAll(mEntries);
            }
            return newSet;
        }
    }

    /** The thread of a buddy is keyed by its buddy id; 0 when the account is unknown. */
    public static long getThreadId(String account, Context context) {
        // Returns 0 when the account is found neither in memory nor in the database.
        BuddyEntry entry = getBuddyEntryFromAccount(account, context);
        return entry == null ? 0L : entry.mBuddyId;
    }

}
