/*
 * A BuddyListCursor that takes its visible types at construction and can start from contacts and a
 * search index that are already loaded.
 */
package com.xiaomi.channel.buddysearch;

import android.content.Context;
import android.util.SparseIntArray;

import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.BuddyListCursor;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class BuddySearchCursor extends BuddyListCursor {
  public BuddySearchCursor(Context context, SparseIntArray visibleTypes) {
    super(context);
    setVisibleTypes(visibleTypes);
  }
  
  /**
   * Seeds the cursor with data so a search can run over it without loading the contacts again.
   */
  public BuddySearchCursor(Context context, SparseIntArray visibleTypes,
      List<BuddyEntry> allContacts, ConcurrentHashMap<String, BuddyEntry.BuddySearchIndexItem> searchIndex) {
    this(context, visibleTypes);
    setAllContactsList(allContacts);
    setSearchIndex(searchIndex);
  }
}
