package com.xiaomi.channel.util;

import android.database.Cursor;

import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.relationservice.data.BuddyData;

/**
 * Builds BuddyEntry objects from buddy-table rows.
 */
public class MLBuddyEntryHelper {

    /** The entry for the row the cursor is on, read by column name through BuddyData. */
    public static BuddyEntry fromCursor(Cursor cursor) {
        return new BuddyEntry(new BuddyData(cursor));
    }
}
