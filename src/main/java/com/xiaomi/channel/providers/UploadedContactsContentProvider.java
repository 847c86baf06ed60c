/*
 * Keeps a set of MD5 strings for contacts that have already been uploaded, in one SQLite table
 * named contacts_info, and exposes it through a content provider. The static helpers in
 * UploadedContacts build the content URI and call the ContentResolver, which routes to this
 * provider's query, bulkInsert and delete. The provider's matcher holds a single URI, and query,
 * insert, delete and update throw IllegalArgumentException for any other. Delete, update and a
 * successful bulkInsert notify observers so that open cursors refresh. The nested database helper
 * creates the table, and on a version change or an explicit reset it drops and recreates it,
 * losing every stored hash.
 */
package com.xiaomi.channel.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;

import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.HashSet;

public class UploadedContactsContentProvider extends ContentProvider {
    /**
     * Used both by the UriMatcher and by CONTENT_URI, so the matched path and the published URI
     * stay in step.
     */
    public static final String AUTHORITY = "com.xiaomi.channel.providers.UploadedContactsContentProvider";

    public static class UploadedContactsDatabaseHelper extends SQLiteOpenHelper {

        public static final String DATABASE_NAME = "uploaded_contacts.db";

        private static final int DATABASE_VERSION = 1;

        public UploadedContactsDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has an integer primary key (_id) and one text column with no UNIQUE
            // constraint, so inserting the same hash twice stores two rows.
            final String queryStr = "CREATE TABLE " + TABLE_NAME + "("
                    + UploadedContactsColumns._ID + " INTEGER " + " PRIMARY KEY ,"
                    + UploadedContactsColumns.CONTACT_INFO_MD5 + " TEXT"
                    + ");";
            db.execSQL(queryStr);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change discards all stored hashes. If the drop fails, the error is
            // logged and rethrown, so onCreate is not reached and the upgrade fails.
            try {
                final String dropTableSql = "DROP TABLE IF EXISTS ";
                db.execSQL(dropTableSql + TABLE_NAME);
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                throw ex;
            }

            onCreate(db);
        }

        /**
         * Opens its own helper rather than going through the provider, so no change notification
         * is sent. The table is recreated empty right after the drop, and the database is closed
         * in finally even when the drop throws.
         */
        public static void dropAllTables(Context c) {
            UploadedContactsDatabaseHelper helper = new UploadedContactsDatabaseHelper(c);
            final SQLiteDatabase db = helper.getWritableDatabase();
            try {
                dropAllTables(db);
                // re-create
                helper.onCreate(db);
            } finally {
                db.close();
            }
        }

        private static void dropAllTables(SQLiteDatabase db) {
            try {
                final String dropTableSql = "DROP TABLE IF EXISTS ";
                db.execSQL(dropTableSql + TABLE_NAME);
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                throw ex;
            }
        }
    }

    private static final String TABLE_NAME = "contacts_info";

    private static final int CONTACTS_INFO = 1;

    private static final UriMatcher sUriMatcher;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // Only the exact table path matches; a path with a row id appended returns NO_MATCH and is
        // rejected.
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME, CONTACTS_INFO);
    }

    /**
     * Assigned in onCreate; every CRUD method dereferences it and assumes onCreate has already
     * run.
     */
    private SQLiteOpenHelper dbHelper;

    public UploadedContactsContentProvider() {
    }

    public interface UploadedContactsColumns extends BaseColumns {
        public static final String CONTACT_INFO_MD5 = "contact_info_md5";
    }

    public static class UploadedContacts implements UploadedContactsColumns {

        public static final Uri CONTENT_URI;

        static {
            CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        }

        public static void clearAllUploadedContacts(Context context) {
            // A null selection deletes every row in the table; the deleted count is ignored.
            context.getContentResolver().delete(CONTENT_URI, null, null);
        }

        /**
         * Returns null when context is null or the resolver query itself throws. Otherwise it
         * returns the set built so far. Duplicate hashes collapse into one entry, and any
         * exception while reading is swallowed, which can leave a partial or empty set.
         */
        public static HashSet<String> getUploadedContactsInfo(Context context) {
            Cursor c = null;
            HashSet<String> ret = null;
            if (null != context) {
                try {
                    c = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
                    ret = new HashSet<String>();
                    // If the column were missing the index would be -1, getString would throw, and
                    // the catch would return whatever had been collected.
                    int iContactInfo = c.getColumnIndex(CONTACT_INFO_MD5);
                    if (c.moveToFirst()) {
                        do {
                            ret.add(c.getString(iContactInfo));
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    // 没有查到
                } finally {
                    if (null != c) {
                        c.close();
                    }
                }
            }
            return ret;
        }

        /**
         * endIndex is exclusive and is clamped to the array length. For example, with length 10,
         * start 8 and end 20, end becomes 10 and indices 8 and 9 are inserted. A start of 10, or a
         * start not below end, is logged and nothing is inserted.
         */
        public static void bulkInsert(String[] newContactInfoMd5, int startIndex, int endIndex,
                                      Context c) {
            if (endIndex >= newContactInfoMd5.length) {
                endIndex = newContactInfoMd5.length;
            }

            if (startIndex >= newContactInfoMd5.length || startIndex >= endIndex) {
                MyLog.e("无效的start index");
                return;
            }

            ArrayList<ContentValues> valueArray = new ArrayList<ContentValues>(endIndex - startIndex);
            for (int i = startIndex; i < endIndex && i < newContactInfoMd5.length; i++) {
                ContentValues v = new ContentValues();
                v.put(UploadedContactsColumns.CONTACT_INFO_MD5, newContactInfoMd5[i]);
                valueArray.add(v);
            }
            ContentValues[] arr = new ContentValues[valueArray.size()];
            valueArray.toArray(arr);
            c.getContentResolver().bulkInsert(CONTENT_URI, arr);
        }

        /**
         * Inserts every element in list order. An empty list yields an empty array, for which the
         * provider returns 0 without opening the database.
         */
        public static void bulkInsert(ArrayList<String> newPhonesMd5, Context c) {
            ContentValues[] valueArray = new ContentValues[newPhonesMd5.size()];
            for (int i = 0; i < newPhonesMd5.size(); i++) {
                ContentValues v = new ContentValues();
                v.put(UploadedContactsColumns.CONTACT_INFO_MD5, newPhonesMd5.get(i));
                valueArray[i] = v;
            }
            c.getContentResolver().bulkInsert(CONTENT_URI, valueArray);
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case CONTACTS_INFO:
                int count = db.delete(TABLE_NAME, where, whereArgs);
                // Observers of the URI that was passed in are notified even when no row was
                // deleted.
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is advertised for the URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        switch (sUriMatcher.match(uri)) {
            case CONTACTS_INFO:
                // A single insert reuses the transactional bulk path. The returned count is not
                // checked, and the table URI is returned rather than a row URI.
                bulkInsert(uri, new ContentValues[]{initialValues});
                return uri;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int ret = 0;

        if (values.length != 0) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            try {
                db.beginTransaction();
                for (ContentValues v : values) {
                    db.insert(TABLE_NAME,
                            UploadedContactsColumns.CONTACT_INFO_MD5,
                            v);
                }
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into uploaded contacts database", ex);
                // endTransaction still runs in finally, and because setTransactionSuccessful was
                // not reached, the whole batch is rolled back and no notification is sent.
                return 0;
            } finally {
                db.endTransaction();
            }
            // Notification goes out only after the transaction has ended, so observers re-query
            // committed data.
            getContext().getContentResolver().notifyChange(UploadedContacts.CONTENT_URI, null);
            ret = values.length;
        }
        return ret;
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; the database file is opened lazily on the first
        // getWritableDatabase call.
        dbHelper = new UploadedContactsDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
            case CONTACTS_INFO:
                qb.setTables(TABLE_NAME);
                // A writable handle is requested even for reads; opening it triggers onCreate or
                // onUpgrade on first use.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                Cursor c = qb.query(
                        db, // DB to query
                        projection, // columns to return from the query
                        selection, // columns for the where clause
                        selectionArgs, // values for the where clause
                        null, // don't group the rows
                        null, // don't filter by row groups
                        sortOrder); // sort order

                // Ties the cursor to the URI so that the notifyChange calls in delete, update and
                // bulkInsert invalidate it.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                return c;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (sUriMatcher.match(uri)) {
            case CONTACTS_INFO:
                int count = db.update(TABLE_NAME, values, where, whereArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
}
