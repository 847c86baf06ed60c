/*
 * Implements a content provider backed by one SQLite table whose name, columns, MIME type and
 * authority come from subclass hooks. onCreate reads the table name and authority, builds the
 * database helper and registers a single URI pattern. Every CRUD method then rejects any other URI
 * with IllegalArgumentException, and each write method notifies observers after changing the
 * table. The nested DatabaseHelper builds the CREATE TABLE statement from the subclass column
 * pairs, so the subclass getters must return the same values each time they are called.
 */
package com.xiaomi.channel.localcontact.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.base.log.MyLog;

/**
 * A skeleton content provider that must be subclassed one per table in the
 * database while it has a constant table name defined
 * 
 */
public abstract class SimpleContentProvider extends ContentProvider {

    /**
     * Column type strings that subclasses place in the odd slots of getColumnMaps.
     */
    protected static final String TEXT = "TEXT", ZERO_BASED_INT = "INTEGER DEFAULT 0";
    private static final int CODE_MATCHED = 1;

    private String mTableName = null;
    private Uri mContentUri = null;
    /**
     * Rows per transaction in bulkInsert, so 600 values run as transactions of 250, 250 and 100
     * rows.
     */
    private static final int BULK_INSERT_MAX_COUNT = 250;

    private SQLiteOpenHelper dbHelper;
    private UriMatcher sUriMatcher;

    protected abstract String getDatabaseName();

    protected abstract String getTableName();

    protected int getDatabaseVersion() {
        return 1;
    }

    /**
     * Flat array of name/type pairs. For example, {"a", TEXT, "b", ZERO_BASED_INT} produces the
     * columns a TEXT and b INTEGER DEFAULT 0.
     */
    protected abstract String[] getColumnMaps();

    protected abstract String getContentType();

    protected abstract String getAuthority();

    public Uri getContentUri() {
        if (mContentUri == null) {
            mContentUri = Uri.parse("content://" + getAuthority() + "/" + getTableName());
        }

        return mContentUri;
    }

    protected SQLiteOpenHelper createDatabaseHelper(Context ctx) {
        return new DatabaseHelper(ctx, this);
    }

    @Override
    public synchronized int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
        case CODE_MATCHED:
            count = db.delete(mTableName, where, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
        case CODE_MATCHED:

            return getContentType();

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues initialValues) {
        long rowId;

        // Validate the requested uri
        if (sUriMatcher.match(uri) != CODE_MATCHED) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        rowId = db.insert(mTableName, null, initialValues);

        // SQLite's insert returns -1 on failure, so a non-positive row id ends in SQLException
        // instead of a row URI.
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(getContentUri(), rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
        // The returned count is values.length; the per-row results of db.insert are not inspected.
        final int length = values.length;
        int start = 0;

        if (length == 0) {
            return 0;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Insert in batches, one transaction per batch
        do {
            // end is capped at the array length, so 600 values are split into the ranges [0,250),
            // [250,500) and [500,600).
            int end = start + BULK_INSERT_MAX_COUNT;
            if (end >= values.length) {
                end = values.length;
            }

            db.beginTransaction();
            try {
                for (int i = start; i < end; i++) {
                    db.insert(mTableName, null, values[i]);
                }

                db.setTransactionSuccessful();
            } finally {
                // Only an open transaction is ended. A batch that threw before
                // setTransactionSuccessful rolls back, while batches already finished stay
                // committed.
                if (db.inTransaction())
                    db.endTransaction();
            }
            start += BULK_INSERT_MAX_COUNT;
        } while (start <= values.length - 1);

        // One notification covers all batches and goes to the base content URI rather than to the
        // URI passed in.
        getContext().getContentResolver().notifyChange(getContentUri(), null);

        return length;
    }

    @Override
    public boolean onCreate() {
        // This runs before any CRUD call. The matcher registers only authority/table, so a path
        // with a row id appended does not match.
        mTableName = getTableName();
        dbHelper = createDatabaseHelper(getContext());

        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(getAuthority(), mTableName, CODE_MATCHED);

        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
        case CODE_MATCHED:
            qb.setTables(mTableName);

            // Get the database and run the query
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            Cursor c = qb.query(db, projection, selection, selectionArgs,
                    null, null, sortOrder);

            // Tell the cursor what uri to watch, so it knows when its source
            // data changes
            c.setNotificationUri(getContext().getContentResolver(), uri);
            return c;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
        case CODE_MATCHED:
            // Observers of the request URI are notified even when no rows changed.
            count = db.update(mTableName, values, where, whereArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    /**
     * Creates and drops the provider's single table using the provider's getters; the helper reads
     * the name and version at construction.
     */
    static class DatabaseHelper extends SQLiteOpenHelper {

        private SimpleContentProvider simpleContentProvider;

        public DatabaseHelper(Context context, SimpleContentProvider simpleContentProvider) {
            super(context, simpleContentProvider.getDatabaseName(), null, simpleContentProvider
                    .getDatabaseVersion());
            this.simpleContentProvider = simpleContentProvider;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String queryStr;

            // Column maps hold name/type pairs
            queryStr = "CREATE TABLE " + simpleContentProvider.getTableName()
                    + "(_id INTEGER  PRIMARY KEY ,";
            String[] columns = simpleContentProvider.getColumnMaps();
            // The loop stops at length-1, so a trailing name without a type is ignored. For
            // {a,TEXT,b,TEXT} the statement becomes CREATE TABLE t(_id INTEGER  PRIMARY KEY ,a
            // TEXT,b TEXT);.
            for (int i = 0; i < columns.length - 1; i += 2) {
                if (i != 0) {
                    queryStr += ",";
                }
                queryStr += columns[i] + " " + columns[i + 1];
            }
            queryStr += ");";
            db.execSQL(queryStr);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Drops only this provider's table. A failure is logged and rethrown, so
         * MD5CacheContentProvider.dropAllTables stops before it recreates the table.
         */
        public void dropAllTables(SQLiteDatabase db) {
            try {
                String dropTableSql = "DROP TABLE IF EXISTS ";
                db.execSQL(dropTableSql + simpleContentProvider.getTableName());
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);

                throw ex;
            }
        }
    }
}
