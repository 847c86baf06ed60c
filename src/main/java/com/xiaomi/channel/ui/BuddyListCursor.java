/*
 * Exposes a list of buddy entries as an Android cursor whose rows are the entries in
 * mResultContacts, read by position through the typed column getters. Reset and add methods fill
 * mAllContacts from the buddy cache, the message threads provider, the member database or caller
 * lists, dropping entries whose type is not visible or whose account is excluded. Search then
 * copies either all of mAllContacts or the keyword matches from the search index into the results.
 * After the results change, a rebuild method recounts rows per first letter, and the section
 * lookups turn those counts into row offsets for a fast scroller.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.CollectionBuddy;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.BuddySearchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Methods marked synchronized hold this cursor's monitor, while the unsynchronized ones read and
 * write the same lists without it.
 */
public class BuddyListCursor extends AbstractCursor {
    private static final String TAG = BuddyListCursor.class.getSimpleName();
    /**
     * Column positions in the projection returned by getColumnNames; the getters switch on these
     * values and throw for any column they do not map.
     */
    public static final int ID_INDEX = 0;
    public static final int DISPLAY_NAME_INDEX = 1;
    public static final int TYPE_INDEX = 2;
    public static final int PHONE_NUMBER_INDEX = 3;
    public static final int PHONE_NUMBER_MD5_INDEX = 4;
    public static final int ACCOUNT_NAME_INDEX = 5;
    public static final int PHOTO_PATH_INDEX = 6;
    /**
     * Rows per first letter of the current results: slots 0 to 25 count A to Z, and slot 26 counts
     * every other first character. A rebuild method has to run after mResultContacts changes, or
     * the section offsets point at the wrong rows.
     */
    private final int[] mCountFirstLetter = new int[27]; // "a"..."z" and "other"

    private final Context mContext;

    /**
     * The rows the cursor exposes; getCount, getBuddyEntry and the column getters all read this
     * list, and it is cleared and refilled rather than reassigned, so a list obtained from
     * getResultList stays live.
     */
    private final List<BuddyEntry> mResultContacts = new ArrayList<BuddyEntry>();
    /**
     * The candidate set before searching; initForSearch replaces this reference with whatever list
     * the cache returns, so a list taken earlier from getAllContactsList stops reflecting the
     * cursor.
     */
    private List<BuddyEntry> mAllContacts = new ArrayList<BuddyEntry>();
    /**
     * Search keys per entry, used by the keyword search; regenSearchIndex and initForSearch
     * replace the map, while the rebuild methods clear and refill it in place.
     */
    private ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> mSearchIndex = new ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem>();
    /**
     * Type to sort weight. When empty, every type is visible; otherwise only listed types pass
     * isInvisibleType, and keyword results are ordered by the weights.
     */
    private final SparseIntArray mVisibleTypes = new SparseIntArray();
    /**
     * Optional extra test applied by resetOnVisibleTypes and passed into search by
     * requeryForSearch.
     */
    private BuddySearchUtils.BuddySearchFilter mVisibleFilter = null;
    /**
     * Raw keyword; search trims and lowercases it in place before use, so getSearchKey afterwards
     * returns the normalized form.
     */
    private String mSearchKeyword = "";

    /**
     * Filter handed to newDoSearch when asked to filter: it accepts an entry only when its type is
     * visible and its account is not excluded.
     */
    BuddySearchUtils.BuddySearchFilter mBuddyFilter = new BuddySearchUtils.BuddySearchFilter() {

        @Override
        public boolean isLegal(BuddyEntry be) {
            return !isInvisibleType(be.type)
                    && (mExcludedAccounts == null || !mExcludedAccounts
                            .contains(be.accountName));
        }
    };

    /**
     * Accounts to leave out; null until setExculdedAccounts receives a non-empty list. The group
     * and muc member paths compare JIDUtils.getSmtpLocalPart of the account, while the other paths
     * compare the full account name.
     */
    private Set<String> mExcludedAccounts;

    /**
     * Number of entries with a muc role of 3 or more seen by the last resetLatestMucAndGroupBuddy;
     * zero before it runs.
     */
    private int mAdminMucCount = 0;

    /**
     * Returns the live list rather than a copy, so a caller that modifies it changes the cursor's
     * candidates.
     */
    public List<BuddyEntry> getAllContactsList() {
        return mAllContacts;
    }

    public Set<String> getExcludeAccounts() {
        return mExcludedAccounts;
    }

    /**
     * Copies the given entries in; a null list just leaves the candidates empty. Results and
     * letter counts stay as they were until a search or switch runs.
     */
    public void setAllContactsList(List<BuddyEntry> memberList) {
        mAllContacts.clear();
        if (memberList != null)
            mAllContacts.addAll(memberList);
    }
    
    //need to sync
    synchronized public void addAllContactsList(List<BuddyEntry> al) {
        if (al != null && mAllContacts != null)
            mAllContacts.addAll(al);
        regenSearchIndex();
        search();
        rebuildScrollerIndex();
    }
    
    //need to sync
    synchronized public void addAllMucMemberList(List<BuddyEntry> al) {
        if (al != null && mAllContacts != null)
            mAllContacts.addAll(al);
    }

    public ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> getSearchIndex() {
        return mSearchIndex;
    }
    
    /**
     * Leaves the search index, the letter counts and the keyword unchanged.
     */
    public void clearAll() {
        mAllContacts.clear();
        mResultContacts.clear();
    }

    /**
     * A null argument keeps the current index.
     */
    public void setSearchIndex(
            ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> searchList) {
        if (searchList != null)
            mSearchIndex = searchList;
    }

    public BuddyListCursor(Context context) {
        this.mContext = context;
        this.mAllContacts.clear();
        this.mResultContacts.clear();
    }

    /**
     * Copies the pairs, so later changes to the caller's array do not affect visibility; an empty
     * array makes every type visible again.
     */
    public void setVisibleTypes(SparseIntArray visibleTypes) {
        mVisibleTypes.clear();
        for (int i = 0; i < visibleTypes.size(); i++) {
            Integer k = visibleTypes.keyAt(i);
            Integer v = visibleTypes.valueAt(i);
            mVisibleTypes.put(k, v);
        }
    }

    /**
     * A null or empty list leaves any earlier exclusion set in place rather than clearing it.
     */
    public void setExculdedAccounts(List<String> invisibleTypes) {
        if (invisibleTypes != null && invisibleTypes.size() > 0) {
            mExcludedAccounts = new HashSet<String>();
            mExcludedAccounts.addAll(invisibleTypes);
        }
    }

    /**
     * Returns null for any position outside the results, including -1 before the cursor has moved.
     */
    public BuddyEntry getBuddyEntry(int position) {
        if (position >= 0 && position < mResultContacts.size())
            return mResultContacts.get(position);
        else
            return null;
    }

    /**
     * The row's buddy as a com.xiaomi.channel.common.data.BuddyEntry (GroupListActivity); null
     * outside the results, as getBuddyEntry.
     */
    public com.xiaomi.channel.common.data.BuddyEntry getEntry(int position) {
        return com.xiaomi.channel.common.data.BuddyEntry.fromBuddyEntry(getBuddyEntry(position));
    }

    /**
     * Returns an empty string rather than null when the position is outside the results.
     */
    public String getName(int position) {
        BuddyEntry be = getBuddyEntry(position);
        if (be == null)
            return "";
        return be.getLocalDisplayName();
    }

    public void search() {
        search(null);
    }


    /**
     * With a keyword, gathers matches among mAllContacts from the index, passing the optional
     * filter through, orders them by visible-type weight when weights are set, and replaces the
     * results. With an empty or null keyword, the results become a copy of all candidates and the
     * filter is not used. For example, the key " Li " becomes "li" before matching.
     */
    public void search(BuddySearchUtils.BuddySearchFilter bf) {
        ArrayList<BuddyEntry> results = new ArrayList<BuddyEntry>();
        if (!TextUtils.isEmpty(mSearchKeyword)) {
            mSearchKeyword = mSearchKeyword.trim().toLowerCase(Locale.ENGLISH);
            BuddySearchUtils.doSearch(results, mSearchIndex, mSearchKeyword,
                    mAllContacts, bf);
            sortSearchResultsByType(results);
            mResultContacts.clear();
            mResultContacts.addAll(results);
        } else {
            switchResultOnAllBuddies();
        }
    }

    /**
     * Does not search; call search or requeryForSearch afterwards.
     */
    public void setSearchKey(String key) {
        mSearchKeyword = key;
    }

    public String getSearchKey() {
        return mSearchKeyword;
    }

    /**
     * Recent contacts limited to types 1 and 6; the private overload does the work.
     */
    public void resetOnRecentContacts(int maxCount) {
        Set<Integer> typeRuleSet = new HashSet<Integer>();
        typeRuleSet.add(1);
        typeRuleSet.add(6);
        resetOnRecentContacts(maxCount, typeRuleSet);
    }

    public void resetOnRecentBigGroup(int maxCount) {
        Set<Integer> typeRuleSet = new HashSet<Integer>();
        typeRuleSet.add(18);
        resetOnRecentContacts(maxCount, typeRuleSet);
    }
    
    public void resetOnAllRecent(int maxCount) {
        Set<Integer> typeRuleSet = new HashSet<Integer>();
        typeRuleSet.add(1);
        typeRuleSet.add(18);
        resetOnRecentContacts(maxCount, typeRuleSet);
    }
 

    /**
     * Walks message threads newest first by sms_time, looks each buddy_id up in the cache, and
     * keeps entries whose type is in typeRuleSet and whose account is not excluded, stopping once
     * maxCount are kept. For maxCount 3, with threads for ids 7, 9, 4 and 2 of matching type where
     * 9 is missing from the cache, the kept list is 7, 4, 2. With maxCount zero or below, nothing
     * changes, not even the results.
     */
    private void resetOnRecentContacts(int maxCount, Set<Integer> typeRuleSet) {
        if (maxCount > 0) {
            String[] proj = new String[] { "buddy_id" };
            Cursor threadsCursor = mContext.getContentResolver().query(
                    WifiMessage.Threads.CONTENT_URI, proj, null, null,
                    "sms_time DESC");
            if (threadsCursor != null) {
                try {
                    if (!threadsCursor.moveToFirst()) {
                        // Cursor is empty, so we have no buddies.
                    } else {
                        // Candidates are cleared only when the query yields at least one thread; a
                        // null or empty cursor keeps the previous candidates, which
                        // switchResultOnAllBuddies then still exposes.
                        mAllContacts.clear();
                        int index = 0;
                        Map<Long, BuddyEntry> localCache = BuddyCache
                                .getmID2BuddyEntryMap();
                        do {
                            long id = threadsCursor.getLong(0);
                            BuddyEntry be = localCache.get(id);
                            if (be != null) {
                                int type = be.type;
                                if (!typeRuleSet.contains(type)) {
                                    // A continue in a do-while jumps to the moveToNext condition,
                                    // so a skipped row advances normally and bypasses the maxCount
                                    // check, whose count has not changed.
                                    continue;
                                }
                                // 如果配置了黑名单的，就不要了。
                                if (mExcludedAccounts != null
                                        && mExcludedAccounts
                                                .contains(be.accountName)) {
                                    continue;
                                }
                                mAllContacts.add(be);
                                ++index;
                            }
                            if (index >= maxCount) {
                                break;
                            }
                        } while (threadsCursor.moveToNext());
                    }
                } finally {
                    if (threadsCursor != null) {
                        threadsCursor.close();
                    }
                }
            }

            // Runs even when the query returned nothing; the letter counts are not rebuilt here.
            switchResultOnAllBuddies();
        }
    }

    @Override
    public void close() {
        super.close();
    }

    /**
     * Returns the row offset of the non-empty letter slot nearest to section, or -1 when section
     * is outside 0 to 26. The upward scan finds the first non-empty slot at or above section; the
     * downward scan stops at slot 0 without testing it. Ties go to the lower slot. For counts A=2
     * and C=3 and a request for section 1, i is 2 and j is 0, both distances are 1, so j wins and
     * the offset is 0.
     */
    public int findNearestSection(int section) {
        if (section >= mCountFirstLetter.length || section < 0) {
            return -1;
        }
        int len = mCountFirstLetter.length;
        int nearest = section;
        int i;
        for (i = section; i < len; ++i)
            if (mCountFirstLetter[i] > 0)
                break;
        int j;
        for (j = section; j > 0; --j)
            if (mCountFirstLetter[j] > 0)
                break;

        if (i == len || i - section >= section - j) {
            nearest = j;
        } else {
            nearest = i;
        }

        int sectionPos = 0;
        for (i = 0; i < nearest; ++i)
            sectionPos += mCountFirstLetter[i];

        return sectionPos;
    }

    /**
     * Takes a slot number, finds the first non-empty slot after it, and returns the number of rows
     * before that slot, or -1 when none follows. With counts A=2, B=0 and C=3 and offset 0, slot 2
     * is found and the result is 2.
     */
    public int findNextSectionPosition(int offset) {
        int len = mCountFirstLetter.length;
        int i;
        for (i = offset + 1; i < len; ++i)
            if (mCountFirstLetter[i] > 0)
                break;
        if (i >= len)
            offset = -1;
        else {
            offset = 0;
            for (int j = 0; j < i; ++j)
                offset += mCountFirstLetter[j];
        }
        return offset;
    }

    @Override
    public synchronized boolean requery() {
        return requery(false);
    }

    /**
     * Differs from search in two ways: there is no type ordering, and an empty keyword leaves the
     * results empty instead of showing all candidates. With filter_buddy true, matches must also
     * pass mBuddyFilter. Letter counts are not rebuilt, and the method always returns true.
     */
    public synchronized boolean newDoSearch(boolean filter_buddy) {
        ArrayList<BuddyEntry> results = new ArrayList<BuddyEntry>();
        if (!TextUtils.isEmpty(mSearchKeyword)) {
            mSearchKeyword = mSearchKeyword.trim().toLowerCase(Locale.ENGLISH);
            BuddySearchUtils.doSearchWithFilter(results, mSearchIndex,
                    mSearchKeyword, mAllContacts, filter_buddy ? mBuddyFilter
                            : null);
            mResultContacts.clear();
            mResultContacts.addAll(results);
        } else {
            mResultContacts.clear();
        }
        return true;
    }
    //need to sync
    public synchronized boolean requery(boolean joinedMucFilterShowInGroup) {
        resetOnVisibleTypes(joinedMucFilterShowInGroup);
        regenSearchIndex();
        search(); // 填充mResultContacts
        rebuildScrollerIndex(); // 生成一份新的字母索引，要在填充mResultContacts之后执行
        return true;
    }
    //need to sync
    public synchronized boolean requeryForSearch() {
        search(mVisibleFilter);
        return true;
    }

    /**
     * Copies the entries, so later changes to mAllContacts show up only after another switch or
     * search.
     */
    public void switchResultOnAllBuddies() {
        mResultContacts.clear();
        mResultContacts.addAll(mAllContacts);
    }

    public List<BuddyEntry> getResultList() {
        return mResultContacts;
    }

    /**
     * Replaces the reference with the cache's duplicate, so a map handed out earlier by
     * getSearchIndex no longer tracks the cursor.
     */
    synchronized public void regenSearchIndex() {
        mSearchIndex = BuddyCache.duplicateAndReturnSearchIndex();
    }
    
    /**
     * Points the candidates and index at what the cache returns; the results are not rebuilt until
     * search runs.
     */
    public void initForSearch(boolean checkMucInfo){
        mAllContacts.clear();
        BuddyCache.ensureBuddyCacheLoaded();
        mAllContacts = BuddyCache.getBuddyList();
        mSearchIndex = BuddyCache.getSearchIndex();
    }

    /**
     * Builds the candidates from every cached account. It skips entries missing from the cache, of
     * an invisible type, excluded, rejected by the visible filter, or, when
     * joinedMucFilterShowInGroup is set, of type 18 without group verification. Entries from
     * getUnCachedBuddyEntry are then appended, and the whole list is sorted with the cache's buddy
     * comparison.
     */
    public void resetOnVisibleTypes(boolean joinedMucFilterShowInGroup) {
        mAllContacts.clear();
        BuddyCache.ensureBuddyCacheLoaded();
        ArrayList<BuddyEntry> xiaomiContacts = new ArrayList<BuddyEntry>();
        List<String> account = BuddyCache.getAccounts();
        for (String account2 : account) {
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account2);
            if (be == null) {
                continue;
            }
            if (isInvisibleType(be.type)) {
                continue;
            }
            if (null != mExcludedAccounts) {
                // 如果配置了黑名单的，就不要了。
                if (mExcludedAccounts.contains(be.accountName)
                        || mExcludedAccounts.contains(be.accountName)) {
                    continue;
                }
            }
            if (mVisibleFilter != null && !mVisibleFilter.isLegal(be)) {
                continue;
            }
            if (joinedMucFilterShowInGroup && be.type == 18) {
                MucInfo m = new MucInfo(be.getBindValue());
                if (!m.isGroupVerified()) {
                    // 不是审核通过的群不显示在群页面
                    continue;
                }
            }
            xiaomiContacts.add(be);
        }

        // 将小米好友与未从网络缓存中获取到信息的手机通讯录联系人进行合并。
        xiaomiContacts.addAll(getUnCachedBuddyEntry());

        // A failure is only logged, so a comparator that throws does not stop the gathered entries
        // from becoming candidates.
        try {
            Collections.sort(xiaomiContacts, new Comparator<BuddyEntry>() {

                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    return BuddyCache.SortedBuddyEntrySet.compareBuddy(lhs, rhs);
                }
            });
        } catch (Exception e) {
        	MyLog.e(e);
        }
        if (xiaomiContacts.size() > 0)
            mAllContacts.addAll(xiaomiContacts);
    }

    public void setVisibleFilter(BuddySearchUtils.BuddySearchFilter visibleFilter) {
        mVisibleFilter = visibleFilter;
    }

    /**
     * Keeps only type 18 entries whose group category is 0, and, when joinedMucFilterShowInGroup
     * is set, only verified ones; other types never enter the list. Unlike resetOnVisibleTypes, it
     * applies no visible filter, adds no uncached entries, does not sort, and does not switch the
     * results.
     */
    public void resetPrivateGroup(boolean joinedMucFilterShowInGroup) {
        mAllContacts.clear();
        BuddyCache.ensureBuddyCacheLoaded();

        ArrayList<BuddyEntry> xiaomiContacts = new ArrayList<BuddyEntry>();
        List<String> account = BuddyCache.getAccounts();
        for (String account2 : account) {
            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account2);
            if (be == null) {
                continue;
            }
            if (isInvisibleType(be.type)) {
                continue;
            }
            if (null != mExcludedAccounts) {
                // 如果配置了黑名单的，就不要了。
                if (mExcludedAccounts.contains(be.accountName)
                        || mExcludedAccounts.contains(be.accountName)) {
                    continue;
                }
            }
            if (be.type == 18) {
                MucInfo m = new MucInfo(be.getBindValue());
                if (m.getGroupCategory() != 0) {
                    continue;
                }

                if (joinedMucFilterShowInGroup && !m.isGroupVerified()) {
                    // 不是审核通过的群不显示在群页面
                    continue;
                }
                xiaomiContacts.add(be);
            }
        }

        if (xiaomiContacts.size() > 0)
            mAllContacts.addAll(xiaomiContacts);
    }

    /*
     *  获取缓存中没有的好友信息
     */
    private ArrayList<BuddyEntry> getUnCachedBuddyEntry() {
        // Hands the provider the live visibility map and exclusion set.
        return WifiMessage.Buddy.getUnCachedBuddyEntry(mVisibleTypes, mExcludedAccounts);
    }

    /**
     * According to groupId : get the group's Members and Add them All to
     * mAllContacts
     */
    public void addGroupMembersOnAllContactByGroupId(String groupId,
            Comparator<BuddyEntry> comparator) {
        // get the groupMembers(from the buddyListCache) with the given group id
        ArrayList<BuddyEntry> groupMemberList = BuddyCache
                .getGroupMemebers(groupId);
        // Does nothing when the group has no members. Excluded members, compared by the local part
        // of the account, are removed in place, so i steps back to recheck the entry that slid
        // into the freed slot. For members a, b and c with b excluded, i=1 removes b, i drops to
        // 0, and the next pass at i=1 checks c.
        if (groupMemberList != null && groupMemberList.size() != 0
                && mAllContacts != null) {

            for (int i = 0; i < groupMemberList.size(); i++) {
                BuddyEntry beTmp = groupMemberList.get(i);
                String accountTmp = JIDUtils.getSmtpLocalPart(beTmp.accountName);
                // 移除Excluded accounts of the groupMembers
                if (mExcludedAccounts != null) {
                    if (mExcludedAccounts.contains(accountTmp)) {
                        groupMemberList.remove(i);
                        i--;
                    }
                }
            }

            // sort the group member accord the comparator
            if (comparator != null) {
                // Sorting happens before the append, so only the new members are ordered; existing
                // candidates keep their place ahead of them.
                if (groupMemberList.size() > 1)
                    Collections.sort(groupMemberList, comparator);
            }
            // add the group member to the AllContacList
            if (groupMemberList.size() > 0) {
                // addAllContactsList also refreshes the search index, results and letter counts.
                addAllContactsList(groupMemberList);
            }
        }
    }

    /**
     * According to mucId : get the muc's Members and Add them All to
     * mAllContacts
     */
    public void addMucMembersOnAllContactByMucId(String mucId,
            Comparator<BuddyEntry> comparator) {
        // get the MucMembers with the given muc id
        List<MucMember> mucMembersList = MucMemberDbAdapter.getInstance()
                .getMembersOfMuc(mucId);
        // MucMember entries are gathered as buddy entries so the same exclusion and append steps
        // as the group path apply; a null or empty member list changes nothing.
        List<BuddyEntry> mucMemberBdddyList = null;
        if (mucMembersList != null && mucMembersList.size() > 0) {
            mucMemberBdddyList = new ArrayList<BuddyEntry>();
            for (MucMember mm : mucMembersList) {
                mucMemberBdddyList.add(mm);
            }
        }
        if (mucMemberBdddyList != null && mucMemberBdddyList.size() != 0
                && mAllContacts != null) {

            // Same in-place removal with a stepped-back index as the group path.
            for (int i = 0; i < mucMemberBdddyList.size(); i++) {
                BuddyEntry beTmp = mucMemberBdddyList.get(i);
                String accountTmp = JIDUtils.getSmtpLocalPart(beTmp.accountName);
                // 移除Excluded accounts of the groupMembers
                if (mExcludedAccounts != null) {
                    if (mExcludedAccounts.contains(accountTmp)) {
                        mucMemberBdddyList.remove(i);
                        i--;
                    }
                }
            }

            // sort the group member accord the comparator
            if (comparator != null) {
                if (mucMemberBdddyList.size() > 1)
                    Collections.sort(mucMemberBdddyList, comparator);
            }
            // add the group member to the AllContacList
            if (mucMemberBdddyList.size() > 0) {
                // This refreshes the results as well, see addAllContactsList.
                addAllContactsList((ArrayList<BuddyEntry>) mucMemberBdddyList);
            }
        }
    }

    //need to sync
    synchronized public void resetGroupMemebers(String groupId) {
        mAllContacts.clear();
        ArrayList<BuddyEntry> allMembers = BuddyCache.getGroupMemebers(groupId);
        for (BuddyEntry be : allMembers) {
            String account = JIDUtils.getSmtpLocalPart(be.accountName);
            if (null != mExcludedAccounts) {
                if (mExcludedAccounts.contains(account)) {
                    continue;
                }
            }
            mAllContacts.add(be);
        }
        switchResultOnAllBuddies();
        rebuildScrollerIndex();
    }

    // need to sync
    synchronized public void resetMucMembers(List<MucMember> allMembers,
            final Comparator<MucMember> comparator, BuddySearchUtils.BuddySearchFilter mmf) {
        mAllContacts.clear();
        if (allMembers != null) {
            if (null == mmf
                    && (mExcludedAccounts == null || mExcludedAccounts.size() <= 0)) {
                mAllContacts.addAll(allMembers);
            } else {
                for (BuddyEntry be : allMembers) {
                    String account = be.accountName;
                    if (mExcludedAccounts != null) {
                        // 如果配置了黑名单的，就不要了。
                        if (mExcludedAccounts.contains(account)) {
                            continue;
                        }
                    }
                    if (mmf != null && !mmf.isLegal(be)) {
                        continue;
                    }
                    mAllContacts.add(be);
                }
            }
        }

        try {
            // The property is set for the whole process and is not reset afterwards; any exception
            // from the sort is only logged.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    MucMember lent = (MucMember) lhs;
                    MucMember rrent = (MucMember) rhs;
                    int r = 0;
                    if (lent.equals(rrent)) {
                        r = 0;
                    } else {
                        if (comparator != null) {
                            r = comparator.compare(lent, rrent);
                        }
                        if (r == 0) {
                            r = BuddyCache.compareMucMember(lent, rrent);
                        }
                    }
                    return r;
                }
            });
        } catch (Exception e) {
        	MyLog.e(e);
        }


        // Wraps the switch and recount in the logger's start and end markers; the results become
        // all members, and the letter counts cover only those with a member role below 3.
        int idx = MyLog.ps("genNewCursor::rebuildMucMemberScrollerIndex");
        switchResultOnAllBuddies();
        rebuildMucMemberScrollerIndex();
        MyLog.pe(idx);
    }

    /**
     * With isbuildIndex, sorts with the caller's comparator and uses compareMucMember to break
     * ties, then switches the results and recounts letters. Without it, ties stay 0, so with a
     * null comparator the stable sort keeps the order, and the letter counts are not refreshed.
     * Both branches cast every candidate to MucMember.
     */
    public void reSortMucMembers(final Comparator<MucMember> comparator, boolean isbuildIndex) {
        if (isbuildIndex) {
            Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    MucMember lent = (MucMember) lhs;
                    MucMember rrent = (MucMember) rhs;

                    int r = 0;
                    if (lent.equals(rrent)) {
                        r = 0;
                    } else {
                        if (comparator != null) {
                            r = comparator.compare(lent, rrent);
                        }
                        if (r == 0) {
                            r = BuddyCache.compareMucMember(lent, rrent);
                        }
                    }
                    return r;
                }
            });
            switchResultOnAllBuddies();
            rebuildMucMemberScrollerIndex();
        } else {
            Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    MucMember lent = (MucMember) lhs;
                    MucMember rrent = (MucMember) rhs;
                    int r = 0;

                    if (lent.equals(rrent)) {
                        r = 0;
                    } else {
                        if (comparator != null) {
                            r = comparator.compare(lent, rrent);
                        }
                    }
                    return r;
                }
            });
            switchResultOnAllBuddies();
        }
    }

    public int getMyAdminMucCnt() {
        return mAdminMucCount;
    }

    // need to sync
    synchronized public void resetLatestMucAndGroupBuddy(List<BuddyEntry> al) {
        mAllContacts.clear();
        mAdminMucCount = 0;
        // Account names already kept, used to drop repeats.
        Set<String> idSet = new HashSet<String>();
        
        if (al != null) {
            for (BuddyEntry be : al) {
                String account = be.accountName;
                if (mExcludedAccounts != null) {
                    // 如果配置了黑名单的，就不要了。
                    if (mExcludedAccounts.contains(account)) {
                        continue;
                    }
                }
                if (be.isMuc() && be.getMucInfo().getMyRole() >= 3) {
                    ++mAdminMucCount;
                }
                if (be.getMucInfo().isInMuc()) {
                    if(be.getMucInfo()!=null && be.getMucInfo().getGroupStatus()==3){
                        MyLog.e("BuddyListCursor resetLatestMucAndGroupBuddy ");
                        continue;
                    }
                    if(!idSet.contains(be.accountName)) {
                        mAllContacts.add(be);
                        idSet.add(be.accountName);
                    }
                }
            }
        }
        
        sortMucBuddyList();
    }

    /**
     * Puts entries with a muc role of 3 or more first, higher roles before lower, with ties broken
     * by the cache's buddy comparison. The rest follow by that comparison, and when it calls two
     * entries equal, a muc goes before a non-muc. For two mucs with roles 5 and 3, the role 5 one
     * comes first whatever their names.
     */
    public void sortMucBuddyList() {
        final BuddyCache.SortedBuddyEntrySet set = new BuddyCache.SortedBuddyEntrySet();
        Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
            @Override
            public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                boolean lBuddyType;
                boolean rBuddyType;
                lBuddyType = lhs.isMuc() && lhs.getMucInfo().getMyRole() >= 3;
                rBuddyType = rhs.isMuc() && rhs.getMucInfo().getMyRole() >= 3;
                
                if (lBuddyType && rBuddyType) {
                    if (lhs.getMucInfo().getMyRole() > rhs.getMucInfo().getMyRole()) {
                        return -1;
                    } else if (lhs.getMucInfo().getMyRole() < rhs.getMucInfo().getMyRole()) {
                        return 1;
                    } else {
                        return BuddyCache.SortedBuddyEntrySet.compareBuddy(lhs, rhs);
                    }
                } else {
                    if (lBuddyType) {
                        return -1;
                    } else if (rBuddyType) {
                        return 1;
                    }
                }
                
                int value = BuddyCache.SortedBuddyEntrySet.compareBuddy(lhs, rhs);
                if (0 == value) {
                    if (lhs.isMuc() && !rhs.isMuc())
                        return -1;
                    else if (!lhs.isMuc() && rhs.isMuc())
                        return 1;
                }

                return value;
            }
        });
        // Results are switched and counted with the muc list rules, which leave mucs with role 3
        // or more out of the letter counts.
        switchResultOnAllBuddies();
        rebuildMucListScrollerIndex();
    }


    /**
     * Every type is visible while no types are set; otherwise a type is invisible when it has no
     * key in mVisibleTypes, whatever its weight.
     */
    protected boolean isInvisibleType(int type) {
        return (mVisibleTypes.size() > 0)
                && (mVisibleTypes.indexOfKey(type) < 0);
    }

    /**
     * Counts the first letters of member nicknames for rows with a member role below 3; rows with
     * higher roles or empty nicknames add to no slot, so the slots can sum to less than the row
     * count. Every row is cast to MucMember.
     */
    private void rebuildMucMemberScrollerIndex() {

        for (int i = 0; i < mCountFirstLetter.length; ++i)
            mCountFirstLetter[i] = 0;
        int len = mResultContacts.size();
        
        for (int i = 0; i < len; ++i) {
            MucMember be = (MucMember) mResultContacts.get(i);
            CommonUtils.DebugAssert(be != null);
            if (be == null)
                continue;
            if (be.getMemberRole() < 3) { // 管理员单独显示
                String name = be.getMemberNick();
                if (!TextUtils.isEmpty(name)) {
                    char ch = BuddyCache.getFirstLetterByName(name);
                    if (ch >= 'A' && ch <= 'Z')
                        ++mCountFirstLetter[ch - 'A'];
                    else
                        ++mCountFirstLetter[26];
                }
            }
        }
    }

    /**
     * Counts rows other than mucs with role 3 or more, using the group name for mucs and
     * displayName otherwise; a first letter outside A to Z goes to slot 26.
     */
    private void rebuildMucListScrollerIndex() {
        for (int i = 0; i < mCountFirstLetter.length; ++i)
            mCountFirstLetter[i] = 0;
        int len = mResultContacts.size();
        for (int i = 0; i < len; ++i) {
            BuddyEntry be = mResultContacts.get(i);
            CommonUtils.DebugAssert(be != null);
            if (be == null)
                continue;
            if (be.isMuc() && be.getMucInfo().getMyRole() >= 3) { // 管理员单独显示
                continue;
            }
            String name = be.isMuc() ? be.getMucInfo().getGroupName() : be.displayName;
            if (!TextUtils.isEmpty(name)) {
                char ch = BuddyCache.getFirstLetterByName(name);
                if (ch >= 'A' && ch <= 'Z')
                    ++mCountFirstLetter[ch - 'A'];
                else
                    ++mCountFirstLetter[26];
            }
            
        }
    }

    /**
     * Counts every row with a non-empty name: MucMember rows use displayName, other rows the local
     * display name, and accounts flagged by isXiaoIceAccount always count under A. A name whose
     * first letter maps to 'M' adds to slot 12, which is 'M' minus 'A'.
     */
    public void rebuildScrollerIndex() {
        for (int i = 0; i < mCountFirstLetter.length; ++i)
            mCountFirstLetter[i] = 0;
        int len = mResultContacts.size();
        for (int i = 0; i < len; ++i) {
            BuddyEntry be = mResultContacts.get(i);
            CommonUtils.DebugAssert(be != null);
            if (be == null)
                continue;
            String name;
            if (be instanceof MucMember) {
                name = be.displayName;
            } else {
                name = be.getLocalDisplayName();
            }
            if (!TextUtils.isEmpty(name)) {
                char ch = 0;
                if(be.isXiaoIceAccount())
                    ch = 'A';
                else
                    ch = BuddyCache.getFirstLetterByName(name);
                if (ch >= 'A' && ch <= 'Z')
                    ++mCountFirstLetter[ch - 'A'];
                else
                    ++mCountFirstLetter[26];
            }
            
        }
    }

    /**
     * The index constants are used against this projection, so the two have to stay in the same
     * order.
     */
    @Override
    public String[] getColumnNames() {
        return WifiMessage.Buddy.Buddy_BASIC_PROJECTION;
    }

    /**
     * Only int, long and String columns are served; the other numeric getters always throw.
     */
    @Override
    public double getDouble(int column) {
        throw new IllegalStateException("unsupported operation: " + column);
    }

    @Override
    public float getFloat(int column) {
        throw new IllegalStateException("unsupported operation: " + column);
    }

    @Override
    public short getShort(int column) {
        throw new IllegalStateException("unsupported operation: " + column);
    }

    /**
     * Variants that read a caller-supplied entry instead of the current row; only ID and TYPE are
     * numeric columns.
     */
    public int getInt(int column, BuddyEntry be) {
        return getIntColumnValue(column, be);
    }

    public long getLong(int column, BuddyEntry be) {
        return getIntColumnValue(column, be);
    }

    /**
     * The long buddy id is cast to int, keeping its low 32 bits, and getLong returns that same int
     * widened, so id 4294967297 reads as 1.
     */
    private int getIntColumnValue(int column, BuddyEntry be) {
        int value;
        switch (column) {
        case ID_INDEX:
            value = (int) be.mBuddyId;
            break;
        case TYPE_INDEX:
            value = be.type;
            break;
        default:
            throw new IllegalStateException("unsupported operation: " + column);
        }
        return value;
    }

    /**
     * Serves the display name, local phone number, phone hash, account and photo URL; ID and TYPE
     * are not served as strings and throw here.
     */
    public String getString(int column, BuddyEntry be) {
        String value;
        switch (column) {
        case DISPLAY_NAME_INDEX:
            value = be.displayName;
            break;
        case PHONE_NUMBER_INDEX:
            value = be.getLocalPhoneNumber();
            break;
        case PHONE_NUMBER_MD5_INDEX:
            value = be.md5PhoneNum;
            break;
        case ACCOUNT_NAME_INDEX:
            value = be.accountName;
            break;
        case PHOTO_PATH_INDEX:
            value = be.photoUrl;
            break;
        default:
            throw new IllegalStateException("unsupported operation: " + column);
        }
        return value;
    }

    private int getCountMi() {
        return mResultContacts.size();
    }

    /**
     * Reads the entry at the position that AbstractCursor's move methods have set.
     */
    @Override
    public int getInt(int column) {
        int pos = getPosition();
        BuddyEntry be = getBuddyEntry(pos);
        return getIntColumnValue(column, be);
    }

    @Override
    public long getLong(int column) {
        int pos = getPosition();
        BuddyEntry be = getBuddyEntry(pos);
        return getIntColumnValue(column, be);
    }

    @Override
    public String getString(int column) {
        int pos = getPosition();
        BuddyEntry be = getBuddyEntry(pos);
        return getString(column, be);
    }

    /**
     * The row count is the result size, so AbstractCursor's moves stay within the results.
     */
    @Override
    public int getCount() {
        return getCountMi();
    }

    /**
     * No column is reported as null, although getString can still return a null field from the
     * entry.
     */
    @Override
    public boolean isNull(int column) {
        return false;
    }

    /**
     * Orders the results by relationTS, largest first; equal stamps keep their order because the
     * sort is stable. The candidates and letter counts are left unchanged.
     */
    public void sortResultsNewestFirst() {
        Collections.sort(mResultContacts, new Comparator<BuddyEntry>() {
            @Override
            public int compare(BuddyEntry lent, BuddyEntry rrent) {
                return lent.relationTS > rrent.relationTS ? -1 : (lent.relationTS < rrent.relationTS ? 1 : 0);
            }
            });
    }

    /**
     * Orders matches by the weight mapped to their type, smallest first, and only when weights are
     * set. With type 1 weighted 2 and type 6 weighted 1, a type 6 match comes before a type 1
     * match.
     */
    private void sortSearchResultsByType(ArrayList<BuddyEntry> searchResults) {
        if (mVisibleTypes != null && mVisibleTypes.size() > 0) {
            Collections.sort(searchResults, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry rent, BuddyEntry rrent) {
                    Integer el = mVisibleTypes.get(rent.type);
                    Integer er = mVisibleTypes.get(rrent.type);
                    return el > er ? 1 : (el < er ? -1 : 0);
                }

        	});
        }
    }
 
    /**
     * Empties only the results; the candidates and index remain, so switchResultOnAllBuddies can
     * restore them.
     */
    public synchronized void clear() {
        mResultContacts.clear();
    }
    
    /**
     * Replaces the candidates with the collection entries sorted by the caller's comparator, then
     * shows them all; any exception from the sort is logged and the entries are still shown.
     * Letter counts are not rebuilt.
     */
    public synchronized void resetCollectionBuddies(List<CollectionBuddy> allMembers,final Comparator<CollectionBuddy> comparator){
        mAllContacts.clear();
        if (allMembers != null) {
                mAllContacts.addAll(allMembers);
        }
        try {
            Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    CollectionBuddy lcb = (CollectionBuddy) lhs;
                    CollectionBuddy rcb = (CollectionBuddy) rhs;
                    return comparator.compare(lcb, rcb);
                }
            });
        } catch (Exception e) {
        	MyLog.e(e);
        }

        switchResultOnAllBuddies();
    }
    /**
     * Appends rather than replaces, then resorts the whole candidate list, so every candidate must
     * be a CollectionBuddy for the casts.
     */
    public synchronized void addCollectionBuddies(List<CollectionBuddy> allMembers,final Comparator<CollectionBuddy> comparator){
        if (allMembers != null) {
            mAllContacts.addAll(allMembers);
        }
        try {
            Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    CollectionBuddy lcb = (CollectionBuddy) lhs;
                    CollectionBuddy rcb = (CollectionBuddy) rhs;
                    return comparator.compare(lcb, rcb);
                }
            });
        } catch (Exception e) {
        	MyLog.e(e);
        }

        switchResultOnAllBuddies();
    }
    
    /**
     * Unlike the reset and add versions, this lets a sort failure propagate to the caller.
     */
    public void resortCollectionBuddies(final Comparator<CollectionBuddy> comparator){
        Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
            @Override
            public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                CollectionBuddy lcb = (CollectionBuddy) lhs;
                CollectionBuddy rcb = (CollectionBuddy) rhs;
                return comparator.compare(lcb, rcb);
            }
        });
        
        switchResultOnAllBuddies();
    }
    
    /**
     * Clears and refills the current index map in place, keyed by account name, from a snapshot of
     * the candidates, while holding the map's lock so other code synchronizing on it waits. With
     * no candidates, the old keys stay. Entries that share an account keep only the last one's
     * keys.
     */
    public void rebuildSearchIndex(){
        if(mAllContacts.size()>0) {
            
            synchronized (mSearchIndex) {
                mSearchIndex.clear();
                if (mAllContacts.size() > 0) {
                    ArrayList<BuddyEntry> tmpContact = new ArrayList<BuddyEntry>(mAllContacts);
                    for (final BuddyEntry be: tmpContact) {
                        BuddyEntry.BuddySearchIndexItem item = be.generateSearchKeys();
                        mSearchIndex.put(be.accountName, item);
                    }
                }
            }
        }
    }
    /**
     * Works like rebuildSearchIndex, but indexes only MucMember candidates, each under its own
     * search key; other entries are left out of the new index.
     */
    public void rebuildMucMemberSearchIndex(){
        if(mAllContacts.size()>0) {
            synchronized (mSearchIndex) {
                mSearchIndex.clear();
                if (mAllContacts.size() > 0) {
                    ArrayList<BuddyEntry> tmpContact = new ArrayList<BuddyEntry>(mAllContacts);
                    for (final BuddyEntry be: tmpContact) {
                        if(be instanceof MucMember) {
                            MucMember mm = (MucMember)be;
                            BuddyEntry.BuddySearchIndexItem item = mm.generateSearchKeys();
                            mSearchIndex.put(mm.getSearchIndexKey(), item);
                        }
                    }
                }
            }
        }
    }
    /**
     * Sorts the candidates with the cache's buddy comparison but leaves the results and letter
     * counts alone; call switchResultOnAllBuddies or search afterwards.
     */
    public void resortAllContacts() {
        if(mAllContacts!=null && mAllContacts.size()>0) {
            final BuddyCache.SortedBuddyEntrySet set = new BuddyCache.SortedBuddyEntrySet();
            Collections.sort(mAllContacts, new Comparator<BuddyEntry>() {
                @Override
                public int compare(BuddyEntry lhs, BuddyEntry rhs) {
                    return BuddyCache.SortedBuddyEntrySet.compareBuddy(lhs, rhs);
                }
            });
        }
    }
}
