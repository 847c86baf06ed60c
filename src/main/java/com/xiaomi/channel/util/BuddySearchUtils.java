/*
 * Filters a buddy list by a lowercased search string, using per-buddy search index items memoized
 * in a map the caller supplies, and rebuilds a BuddyListCursor from a chosen contact source. The
 * two filtered searches differ only in when the filter runs. doSearch rejects buddies before any
 * index is built, while doSearchWithFilter builds an index for every non-recommend buddy and
 * checks the filter only on matches. Both reset methods drive the cursor in the same fixed order:
 * visibility, contact list, sort, search index, result switch, scroller index.
 */
package com.xiaomi.channel.util;

import android.util.SparseIntArray;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.BuddyListCursor;

import java.util.List;
import java.util.Map;

public class BuddySearchUtils {

    public interface BuddySearchFilter {
        public boolean isLegal(BuddyEntry be);
    }

    /**
     * Clears results first, so old hits never remain; input must be non-null because it is
     * lowercased, and recommend accounts are always left out.
     */
    public static void doSearch(List<BuddyEntry> results,
                                Map<String, BuddyEntry.BuddySearchIndexItem> indexMap,
                                String input, List<BuddyEntry> allBuddies, BuddySearchFilter filter) {
        CommonUtils.DebugAssert(results != null && allBuddies != null);
        results.clear();
        input = input.toLowerCase();
        for (BuddyEntry be : allBuddies) {
            if (MiliaoCustomerService.isRecommend(be.accountName)
                    || (filter != null && !filter.isLegal(be))) {
                continue;
            }

            // An index item is generated only on a miss and stored in indexMap, so calls that
            // share the map reuse it.
            BuddyEntry.BuddySearchIndexItem indexItem = indexMap.get(be
                    .getSearchIndexKey());
            if (indexItem == null) {
                indexItem = be.generateSearchKeys();
                indexMap.put(be.getSearchIndexKey(), indexItem);
            }

            if (indexItem.isMatch(input)) {
                results.add(be);
            }
        }
    }

    public static void doSearch(List<BuddyEntry> results,
                                Map<String, BuddyEntry.BuddySearchIndexItem> indexMap,
                                String input, List<BuddyEntry> allBuddies) {
        doSearch(results, indexMap, input, allBuddies, null);
    }

    /**
     * Buddies the filter rejects still get their index item built and cached; isLegal runs only
     * for buddies whose index matches the input.
     */
    public static void doSearchWithFilter(List<BuddyEntry> results,
                                          Map<String, BuddyEntry.BuddySearchIndexItem> indexMap,
                                          String input, List<BuddyEntry> allBuddies,
                                          BuddySearchFilter filter) {
        CommonUtils.DebugAssert(results != null && allBuddies != null);
        results.clear();
        input = input.toLowerCase();
        for (BuddyEntry be : allBuddies) {
            if (MiliaoCustomerService.isRecommend(be.accountName)) {
                continue;
            }

            BuddyEntry.BuddySearchIndexItem indexItem = indexMap.get(be
                    .getSearchIndexKey());
            if (indexItem == null) {
                indexItem = be.generateSearchKeys();
                indexMap.put(be.getSearchIndexKey(), indexItem);
            }

            if (indexItem.isMatch(input)
                    && (filter == null || filter.isLegal(be))) {
                results.add(be);
            }
        }
    }

    /**
     * 通知联系人列表显示微聊
     */
    public static void resetUnion(BuddyListCursor cursor) {
        SparseIntArray visibleTypes = new SparseIntArray();
        // The array maps only key 18, to the value 0.
        visibleTypes.put(18, 0);
        cursor.setVisibleTypes(visibleTypes);
        cursor.setAllContactsList(BuddyCache.getAllUnionBuddies(cursor.getExcludeAccounts()));
        cursor.resortAllContacts();
        cursor.rebuildSearchIndex();
        cursor.switchResultOnAllBuddies();
        cursor.rebuildScrollerIndex();
    }

    /**
     * Uses the same step order as resetUnion, but the contact list comes from
     * BuddyCache.getAllPrivateMucBuddies.
     */
    public static void resetPrivateGroup(BuddyListCursor cursor) {
        SparseIntArray visibleTypes = new SparseIntArray();
        visibleTypes.put(18, 0);
        cursor.setVisibleTypes(visibleTypes);
        cursor.setAllContactsList(BuddyCache.getAllPrivateMucBuddies(cursor.getExcludeAccounts()));
        cursor.resortAllContacts();
        cursor.rebuildSearchIndex();
        cursor.switchResultOnAllBuddies();
        cursor.rebuildScrollerIndex();
    }
}
