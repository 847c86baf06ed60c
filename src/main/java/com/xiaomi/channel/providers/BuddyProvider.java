/*
 * Content provider over the buddy table of the database that SmsDatabaseHelper opens, exposing a
 * plain buddy URI and an add_buddy_with_conversation URI that only inserts accept. Every database
 * step runs under SmsDatabaseHelper.DataBaseLock. Single and bulk inserts both go through
 * insertBuddies, which updates rows whose account name is already stored and inserts the rest in
 * one transaction, then notifies observers and, for the second URI, creates conversations for new
 * type 1 buddies. Each write path then mirrors its rows into BuddyCache after leaving the lock.
 */
package com.xiaomi.channel.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.core.util.CredentialCrypto;
import com.xiaomi.channel.util.MLBuddyEntryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class BuddyProvider extends ContentProvider {
    public static final String ACCOUNT_SELECTION = "ACCOUNT_NAME= ?";
    public static final String AUTHORITY = "com.xiaomi.channel.providers.BuddyProvider";
    public static final Uri BUDDY_URI = Uri.parse("content://" + AUTHORITY + "/" + "buddy");
    public static final Uri ADD_BUDDY_URI = Uri.parse("content://" + AUTHORITY + "/" + "add_buddy_with_conversation");
    private static final int MATCH_ADD_BUDDY = 2;
    private static final int MATCH_BUDDY = 1;
    public static final String MIME_TYPE_DIR = "vnd.android.cursor.dir/vnd.xiaomi.buddies";
    public static final String TABLE_NAME = "buddy";
    /**
     * -1 is the code returned for unmatched URIs; every switch and if below treats it as unknown
     * and throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    private SQLiteOpenHelper dbHelper;

    static {
        // Codes 1 and 2 equal MATCH_BUDDY and MATCH_ADD_BUDDY; the methods compare against these
        // literal numbers rather than the constants.
        URI_MATCHER.addURI(AUTHORITY, "buddy", 1);
        URI_MATCHER.addURI(AUTHORITY, "add_buddy_with_conversation", 2);
    }

    /**
     * Returns the size of changedIds, so rows written with no counted change are not included.
     * When resultIds is non-null it receives changedIds followed by otherIds. An empty array
     * returns 0 at once, without taking the lock, notifying or touching the cache.
     */
    private int insertBuddies(Uri uri, ContentValues[] valuesArray, ArrayList<Long> resultIds) {
        int size;
        if (valuesArray.length == 0) {
            return 0;
        }
        // The changed lists are filled together, one element each per counted row, and so are the
        // new lists; only the new lists are handed to NewBuddyHandler.
        ArrayList<Long> changedIds = new ArrayList<>();
        ArrayList<String> newReasons = new ArrayList<>();
        ArrayList<String> changedAccounts = new ArrayList<>();
        ArrayList<Integer> changedTypes = new ArrayList<>();
        ArrayList<String> changedNames = new ArrayList<>();
        ArrayList<String> changedReasons = new ArrayList<>();
        ArrayList<String> newNames = new ArrayList<>();
        ArrayList<Integer> newTypes = new ArrayList<>();
        ArrayList<Long> newIds = new ArrayList<>();
        ArrayList<Long> otherIds = new ArrayList<>();
        ArrayList<String> newAccounts = new ArrayList<>();
        ArrayList<BuddyEntry> otherEntries = new ArrayList<>();
        ArrayList<BuddyEntry> updatedEntries = new ArrayList<>();
        ArrayList<BuddyEntry> insertedEntries = new ArrayList<>();
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                ArrayList<ContentValues> newValues = new ArrayList<>();
                ArrayList<ContentValues> existingValues = new ArrayList<>();
                HashMap<String, ContentValues> valuesByAccount = new HashMap<>();
                ArrayList<String> accountNames = new ArrayList<>();
                // Values with an empty account name can never match a stored row and go straight
                // to insert. Two values with the same account name keep only the later one in the
                // map.
                for (ContentValues values : valuesArray) {
                    String accountName = values.getAsString("ACCOUNT_NAME");
                    if (TextUtils.isEmpty(accountName)) {
                        newValues.add(values);
                    } else {
                        valuesByAccount.put(accountName, values);
                        // quotes are doubled because the names go into a quoted SQL literal
                        accountNames.add(accountName.replace("'", "''"));
                    }
                }
                if (!accountNames.isEmpty()) {
                    // Builds the IN list by hand: accounts a and o'k become ('a','o''k').
                    StringBuilder stringBuilder = new StringBuilder("('");
                    stringBuilder.append(XMStringUtils.join(accountNames, "','"));
                    stringBuilder.append("')");
                    Cursor query = null;
                    try {
                        query = writableDatabase.query(TABLE_NAME, BuddyCache.PROJECTION, "ACCOUNT_NAME IN " + stringBuilder.toString(), null, null, null, null);
                        if (query != null) {
                            if (query.moveToFirst()) {
                                do {
                                    int storedType = query.getInt(query.getColumnIndex("type"));
                                    long id = query.getLong(query.getColumnIndex("_id"));
                                    String string = query.getString(query.getColumnIndex("ACCOUNT_NAME"));
                                    ContentValues values = valuesByAccount.remove(string);
                                    int intValue = values.getAsInteger("type");
                                    // A type change is only counted when the incoming type is 1 or
                                    // 12: stored 12 with incoming 1 is counted, while stored 1
                                    // with incoming 5 is written but not counted.
                                    if ((intValue == 1 || intValue == 12) && storedType != intValue) {
                                        changedIds.add(Long.valueOf(id));
                                        changedTypes.add(Integer.valueOf(intValue));
                                        changedNames.add(values.getAsString("display_name"));
                                        changedAccounts.add(string);
                                        changedReasons.add(values.containsKey("reason_msg") ? values.getAsString("reason_msg") : "");
                                    }
                                    // The cache entry starts from the stored row, is passed to
                                    // fillEntry with the incoming values, and keeps the stored
                                    // _id.
                                    BuddyEntry entry = MLBuddyEntryHelper.fromCursor(query);
                                    WifiMessage.Buddy.fillEntry(entry, values);
                                    entry.mBuddyId = id;
                                    updatedEntries.add(entry);
                                    existingValues.add(values);
                                } while (query.moveToNext());
                            }
                        }
                    } finally {
                        if (query != null) {
                            query.close();
                        }
                    }
                }
                // New-row candidates are now the empty-account values plus accounts the lookup did
                // not find.
                newValues.addAll(valuesByAccount.values());
                // Updates and inserts share one transaction; an SQLiteException ends it without
                // success, so none of the writes are kept and the cache lists already filled are
                // cleared.
                writableDatabase.beginTransaction();
                try {
                    Iterator<ContentValues> it = existingValues.iterator();
                    while (it.hasNext()) {
                        ContentValues values = it.next();
                        writableDatabase.update(TABLE_NAME, values, "ACCOUNT_NAME= ?", new String[]{values.getAsString("ACCOUNT_NAME")});
                    }
                    it = newValues.iterator();
                    while (it.hasNext()) {
                        ContentValues values = it.next();
                        String accountName = values.getAsString("ACCOUNT_NAME");
                        String displayName = values.getAsString("display_name");
                        // The default name is put back into values so the inserted row, the cache
                        // entry and the conversation lists all carry the same name.
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = getContext().getString(R.string.default_buddy_name);
                            values.put("display_name", displayName);
                        }
                        String reasonMsg = values.containsKey("reason_msg") ? values.getAsString("reason_msg") : "";
                        // display_name is the null-column hack for an otherwise empty insert;
                        // SQLiteDatabase.insert returns -1 on failure, and that row is then
                        // skipped, adding nothing to any list or count.
                        long rowId = writableDatabase.insert(TABLE_NAME, "display_name", values);
                        if (rowId == -1) {
                            continue;
                        }
                        BuddyEntry buddyEntry = new BuddyEntry();
                        WifiMessage.Buddy.fillEntry(buddyEntry, values);
                        buddyEntry.mBuddyId = rowId;
                        insertedEntries.add(buddyEntry);
                        int newType = values.getAsInteger("type");
                        // Only inserted type 1 rows feed conversation creation; a type change on
                        // an existing row adds to changedIds but not to these lists.
                        if (newType == 1) {
                            newAccounts.add(accountName);
                            newIds.add(Long.valueOf(rowId));
                            newTypes.add(Integer.valueOf(newType));
                            newNames.add(displayName);
                            newReasons.add(reasonMsg);
                        }
                        // Inserted type 6 or 7 rows are set aside in the other lists unless their
                        // account is the customer-service one; such rows reach resultIds but not
                        // the return value.
                        if (!((7 == buddyEntry.type || 6 == buddyEntry.type) && !MiliaoCustomerService.isMiliaoCustomerService(buddyEntry.accountName))) {
                            changedNames.add(displayName);
                            changedAccounts.add(accountName);
                            changedReasons.add(reasonMsg);
                            changedTypes.add(Integer.valueOf(buddyEntry.type));
                            changedIds.add(Long.valueOf(rowId));
                        } else {
                            otherEntries.add(buddyEntry);
                            otherIds.add(Long.valueOf(rowId));
                        }
                    }
                    writableDatabase.setTransactionSuccessful();
                } catch (SQLiteException e) {
                    MyLog.error(e);
                    changedIds.clear();
                    otherIds.clear();
                    updatedEntries.clear();
                    insertedEntries.clear();
                } finally {
                    writableDatabase.endTransaction();
                }
            } catch (SQLiteException e) {
                MyLog.error(e);
                changedIds.clear();
                otherIds.clear();
                updatedEntries.clear();
                insertedEntries.clear();
            }
            // Both counts are taken after any failure has cleared the lists, so a rolled-back
            // batch logs zero.
            MyLog.info(String.format("update %s buddies", new Object[]{Integer.valueOf(updatedEntries.size())}));
            MyLog.info(String.format("insert %s buddies", new Object[]{Integer.valueOf(insertedEntries.size())}));
            // Changed ids come before the set-aside ids, which is the order insert relies on when
            // it takes the first id.
            if (resultIds != null) {
                Iterator<Long> it2 = changedIds.iterator();
                while (it2.hasNext()) {
                    resultIds.add(it2.next());
                }
                it2 = otherIds.iterator();
                while (it2.hasNext()) {
                    resultIds.add(it2.next());
                }
            }
            // Observers of the calling URI hear of the change only when at least one row was
            // updated or inserted.
            if (!updatedEntries.isEmpty() || !insertedEntries.isEmpty()) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
            // Conversations are created only for the add_buddy_with_conversation URI and only when
            // something was counted. The parallel lists become arrays in the same index order.
            if (changedIds.size() > 0 && URI_MATCHER.match(uri) == 2) {
                NewBuddyHandler.insertNewBuddyConversations(XMStringUtils.toStrArray(newAccounts), CredentialCrypto.toLongArray(newIds), CredentialCrypto.toIntArray(newTypes), XMStringUtils.toStrArray(newNames), XMStringUtils.toStrArray(newReasons), getContext());
            }
            size = changedIds.size();
        }
        // Cache updates run after the lock is released and are called even with empty lists.
        BuddyCache.updateBuddies(updatedEntries);
        BuddyCache.onNewBuddyAdded(insertedEntries);
        return size;
    }

    /**
     * Both URIs accept bulk inserts; the result is the count of changed rows, not of values
     * written.
     */
    public int bulkInsert(Uri uri, ContentValues[] valuesArray) {
        if (URI_MATCHER.match(uri) == 1 || URI_MATCHER.match(uri) == 2) {
            return insertBuddies(uri, valuesArray, null);
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /**
     * The matching ids are read before the delete so the cache can drop the same rows afterwards.
     * Observers are notified even when nothing was deleted.
     */
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int delete;
        ArrayList<Long> removedIds = new ArrayList<>();
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
            switch (URI_MATCHER.match(uri)) {
                case 1:
                    Cursor query = null;
                    try {
                        query = writableDatabase.query(TABLE_NAME, new String[]{"_id"}, selection, selectionArgs, null, null, null);
                        if (query != null) {
                            if (query.moveToFirst()) {
                                do {
                                    removedIds.add(Long.valueOf(query.getLong(0)));
                                } while (query.moveToNext());
                            }
                        }
                    } finally {
                        if (query != null) {
                            query.close();
                        }
                    }
                    delete = writableDatabase.delete(TABLE_NAME, selection, selectionArgs);
                    MyLog.info(String.format("%d Buddies removed", new Object[]{Integer.valueOf(delete)}));
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        // BuddyCache is pruned outside the lock, and only when rows were actually removed.
        if (delete > 0) {
            BuddyCache.removeBuddies(removedIds);
        }
        return delete;
    }

    /**
     * Only the buddy URI has a type; asking for the add_buddy_with_conversation URI throws.
     */
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case 1:
                return MIME_TYPE_DIR;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * Returns the URI unchanged when no id came back, as when the insert failed or an existing
     * account was updated without a counted type change. Otherwise it appends the first id, which
     * for an existing account is its stored _id.
     */
    public Uri insert(Uri uri, ContentValues values) {
        if (URI_MATCHER.match(uri) != 1 && URI_MATCHER.match(uri) != 2) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        ArrayList<Long> insertedIds = new ArrayList<>();
        insertBuddies(uri, new ContentValues[]{values}, insertedIds);
        if (insertedIds.size() <= 0) {
            return uri;
        } else {
            return ContentUris.withAppendedId(uri, insertedIds.get(0).longValue());
        }
    }

    public boolean onCreate() {
        this.dbHelper = new SmsDatabaseHelper(getContext());
        return true;
    }

    /**
     * Uses the writable database while holding the same lock as the writes. The notification URI
     * lets cursors refresh on the notifyChange calls made by the write methods.
     */
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor query;
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            switch (URI_MATCHER.match(uri)) {
                case 1:
                    queryBuilder.setTables(TABLE_NAME);
                    query = queryBuilder.query(this.dbHelper.getWritableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                    query.setNotificationUri(getContext().getContentResolver(), uri);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
        }
        return query;
    }

    /**
     * Returns the number of rows updated; an SQLiteException is logged and swallowed, while the
     * IllegalArgumentException for an unknown URI still propagates.
     */
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int i = 0;
        ArrayList<BuddyEntry> updatedEntries = new ArrayList<>();
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            try {
                SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
                switch (URI_MATCHER.match(uri)) {
                    case 1:
                        i = writableDatabase.update(TABLE_NAME, values, selection, selectionArgs);
                        break;
                    default:
                        throw new IllegalArgumentException("Unknown URI " + uri);
                }
                Cursor query = null;
                try {
                    // Rows are re-read with the same selection after the update, so rows the new
                    // values moved out of the selection are not reloaded into the cache: a
                    // selection on type 1 with values setting type 12 reloads none of them.
                    query = writableDatabase.query(TABLE_NAME, BuddyCache.PROJECTION, selection, selectionArgs, null, null, null);
                    if (query.moveToFirst()) {
                        do {
                            updatedEntries.add(MLBuddyEntryHelper.fromCursor(query));
                        } while (query.moveToNext());
                    }
                } finally {
                    if (query != null) {
                        query.close();
                    }
                }
            } catch (SQLiteException e) {
                MyLog.error(e);
            }
            // Observers are notified only when at least one row changed, and this happens before
            // the cache is refreshed outside the lock.
            if (i > 0) {
                getContext().getContentResolver().notifyChange(uri, null);
            }
        }
        if (!updatedEntries.isEmpty()) {
            BuddyCache.updateBuddies(updatedEntries);
        }
        return i;
    }
}
