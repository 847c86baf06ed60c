/*
 * Callers reach the buddy loading, saving, removal, flag and sync-state operations only through
 * the static slot. The slot holds whichever subclass was last passed to setInstance.
 */
package com.xiaomi.channel.common.utils;

import android.content.ContentValues;
import android.content.Context;

import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntryDetail;

import java.util.List;

/**
 * Holds one globally registered implementation of the buddy relationship operations.
 */
public abstract class RelationshipCallbacks {

    /**
     * Null until setInstance runs, so getInstance() returns null before registration. Access is
     * unsynchronized, and each later setInstance replaces the earlier instance.
     */
    private static RelationshipCallbacks instance = null;

    public static RelationshipCallbacks getInstance() {
        return instance;
    }

    public static void setInstance(RelationshipCallbacks instance) {
        RelationshipCallbacks.instance = instance;
    }

    public abstract BuddyEntryDetail loadBuddyDetail(String buddyAccount, Context context);

    public abstract void removeBuddy(String buddyAccount, Context context);

    public abstract void saveBuddyDetail(BuddyEntryDetail buddy, Context context);

    public abstract int updateBuddyRecord(Context context, ContentValues cv, String accountname);

    public abstract void setBuddyFlag(String buddyAccount, boolean flagValue, Context context);

    public abstract int saveBuddyList(List<BuddyEntry> buddylist, Context context);

    public abstract void onSyncStateChanged(Context context, boolean state);

}
