package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.xiaomi.channel.data.ContentValuesable;

import java.util.List;

/**
 * Base of the table DAOs (WallDao, SixinDao, MucMemberDao, UserBuddyDao, MucInfoDao, WallIndexDao,
 * SubscriptionBuddyDao, AttachmentLocalDao, NotificationMessageDao, BuddySearchIndexDao): the row operations
 * every DAO implements on its own table, plus the list form of bulk insert built on the array form.
 *
 * @param <T> the row entity; it converts itself to ContentValues for storage
 */
public abstract class Dao<T extends ContentValuesable> {

    /** Inserts one entity; returns the DAO's result (row id or count, see each DAO). */
    public abstract long insert(T entity);

    /** Updates the row of one entity; returns the number of rows changed. */
    public abstract int update(T entity);

    /** Deletes the row of one entity; returns the number of rows removed. */
    public abstract int delete(T entity);

    /** Updates the rows matching where/whereArgs with values; returns the number of rows changed. */
    public abstract int update(ContentValues values, String where, String[] whereArgs);

    /** Deletes the rows matching where/whereArgs; returns the number of rows removed. */
    public abstract int delete(String where, String[] whereArgs);

    /** Reads the matching rows as entities (never null in the DAOs of the tree). */
    public abstract List<T> query(String selection, String[] selectionArgs, String groupBy, String having,
                                  String sortOrder, String limit);

    /** Raw cursor over the table with the given projection; the caller closes it. */
    protected abstract Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy,
                                    String having, String sortOrder, String limit);

    /**
     * Writes the rows of aryValues (insert, or update where the DAO finds the row already there).
     *
     * @param resultList when not null, each DAO adds what it reports per row (row id / rows affected)
     * @return the number of rows handled
     */
    protected abstract int bulkInsert(ContentValues[] aryValues, List<Object> resultList);

    /** The column order of every full read of the table. */
    public abstract String[] getFullProjection();

    /**
     * Bulk insert of entities: each entity's {@link ContentValuesable#toContentValues()} handed to
     * {@link #bulkInsert(ContentValues[], List)} in list order. Null or empty input writes nothing and returns 0.
     */
    public int bulkInsert(List<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        ContentValues[] values = new ContentValues[entities.size()];
        int i = 0;
        for (T entity : entities) {
            values[i++] = entity == null ? null : entity.toContentValues();
        }
        return bulkInsert(compact(values, i), null);
    }

    /** Drops the null slots left by null entities. */
    private static ContentValues[] compact(ContentValues[] values, int count) {
        int nonNull = 0;
        for (int i = 0; i < count; i++) {
            if (values[i] != null) {
                nonNull++;
            }
        }
        if (nonNull == count) {
            return values;
        }
        ContentValues[] result = new ContentValues[nonNull];
        int j = 0;
        for (int i = 0; i < count; i++) {
            if (values[i] != null) {
                result[j++] = values[i];
            }
        }
        return result;
    }
}
