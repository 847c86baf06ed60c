/*
 * Stores MD5 strings of contact information that has already been uploaded, in one SQLite table
 * exposed as a content provider with a single matched URI. The nested UploadedContacts class is
 * the client side: it clears, reads and bulk-inserts through the content resolver with
 * CONTENT_URI, which routes into this provider's delete, query and bulkInsert.
 * UploadedContactsDatabaseHelper creates the table, rebuilds it when the database version rises,
 * and offers a static wipe-and-recreate that works outside the provider. The matcher is static and
 * is filled once in a static initializer, while the helper is created in onCreate.
 */
package com.xiaomi.channel.localcontact.provider;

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

    public static class UploadedContacts implements UploadedContactsColumns {
        /**
         * Built from AUTHORITY and TABLE_NAME, so it matches the single pattern registered in
         * sUriMatcher.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        public static void clearAllUploadedContacts(Context context) {
            // A null selection reaches db.delete with no where clause, which removes every row.
            context.getContentResolver().delete(CONTENT_URI, null, null);
        }
        public static HashSet<String> getUploadedContactsInfo(Context context) {
            // The result is a set, so duplicate stored hashes collapse into one entry, and an
            // empty table yields an empty set.
            Cursor cursor = context.getContentResolver().query(CONTENT_URI, null, null, null, null);
            try {
                HashSet<String> ret = new HashSet<String>();
                final int iContactInfo = cursor.getColumnIndex(CONTACT_INFO_MD5);
                if (cursor.moveToFirst()) {
                    do {
                        ret.add(cursor.getString(iContactInfo));
                    }while(cursor.moveToNext());                
                }
                return ret;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }    
            }        
        }
        
        /**
         * endIndex is exclusive and is clamped to the array length. For 10 items with start 8 and
         * end 20, only the rows for indices 8 and 9 are inserted.
         */
        public static void bulkInsert(String[] newContactInfoMd5, int startIndex, int endIndex,
                Context context) {
            if (endIndex >= newContactInfoMd5.length) {
                endIndex = newContactInfoMd5.length;
            }

            if ((startIndex >= newContactInfoMd5.length) || (startIndex >= endIndex)) {
                MyLog.e("无效的start index");
            }
            
            ContentValues value = null;
            ArrayList<ContentValues> valueArray = new ArrayList<ContentValues>(endIndex
                    - startIndex);

            for (int i = startIndex; i < endIndex && i < newContactInfoMd5.length; i++) {
                value = new ContentValues();
                value.put(CONTACT_INFO_MD5, newContactInfoMd5[i]);
                valueArray.add(value);
            }

            ContentValues[] valuesArray = new ContentValues[valueArray.size()];
            valueArray.toArray(valuesArray);

            // The resolver forwards these rows to this provider's bulkInsert, which writes them
            // all in one transaction.
            context.getContentResolver().bulkInsert(CONTENT_URI, valuesArray);
        }

        public static void bulkInsert(ArrayList<String> newPhonesMd5, Context context) {
            ContentValues value = null;
            // Every element becomes one row, in list order.
            ContentValues[] valueArray = new ContentValues[newPhonesMd5.size()];
            for (int i = 0; i < newPhonesMd5.size(); i++) {
                value = new ContentValues();
                value.put(CONTACT_INFO_MD5, newPhonesMd5.get(i));
                valueArray[i] = value;
            }

            context.getContentResolver().bulkInsert(CONTENT_URI, valueArray);
        }
    }
    
    /**
     * _ID is inherited from BaseColumns and matches the _id key that onCreate declares.
     */
    public interface UploadedContactsColumns extends BaseColumns {
        public static final String CONTACT_INFO_MD5 = "contact_info_md5";
    }

    public static final String AUTHORITY = "com.xiaomi.channel.providers.UploadedContactsContentProvider";
    private static final String TABLE_NAME = "contacts_info";
    
    private static final int CONTACTS_INFO = 1;
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME, CONTACTS_INFO);
    }


    public static class UploadedContactsDatabaseHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "uploaded_contacts.db";
        private static final int DATABASE_VERSION = 1;

        public UploadedContactsDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String queryStr = "CREATE TABLE " + TABLE_NAME
                    + "(_id INTEGER  PRIMARY KEY ,"
                    + UploadedContactsColumns.CONTACT_INFO_MD5 + " TEXT"
                    + ");";

            db.execSQL(queryStr);
        }

        /**
         * A version increase drops the table and rebuilds it empty, so stored hashes are lost. A
         * failed drop is logged and rethrown before onCreate can run.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                String dropTableSql = "DROP TABLE IF EXISTS ";
                db.execSQL(dropTableSql + TABLE_NAME);
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);

                throw ex;
            }
            onCreate(db);
        }
        
        /**
         * Opens the database directly rather than through the provider, so observers receive no
         * change notification. The handle is closed afterwards even if the drop throws.
         */
        public static void dropAllTables(Context context) {
            UploadedContactsDatabaseHelper helper = new UploadedContactsDatabaseHelper(context);
            SQLiteDatabase dB = helper.getWritableDatabase();
            try {
                dropAllTables(dB);
                helper.onCreate(dB);
            } finally {
                dB.close();
            }
        }
        
        private static void dropAllTables(SQLiteDatabase db) {
            try {
                String dropTableSql = "DROP TABLE IF EXISTS ";
                db.execSQL(dropTableSql + TABLE_NAME);
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);

                throw ex;
            }
        }
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
        case CONTACTS_INFO:
            count = db.delete(TABLE_NAME, where, whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // The notification comes after the switch, so it is reached only when the URI matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (sUriMatcher.match(uri) != CONTACTS_INFO) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A single insert reuses the transactional bulk path and returns the request URI rather
        // than a row URI, because bulkInsert yields no row id.
        bulkInsert(uri, new ContentValues[] {initialValues});

        return uri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int numValues = 0;
        if (values.length == 0) {
            return numValues;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Passing the hash column as nullColumnHack lets an empty ContentValues still insert a
        // row, with that column set to NULL.
        String nullColumnHack = UploadedContactsColumns.CONTACT_INFO_MD5;

        try {
            db.beginTransaction();
            for (ContentValues value : values) {
                db.insert(TABLE_NAME, nullColumnHack, value);
            }
            
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            MyLog.e("couldn't insert into uploaded contacts database", e);
            return 0;
        } finally {
            db.endTransaction();
        }

        // Observers of CONTENT_URI are notified once for the whole batch.
        getContext().getContentResolver().notifyChange(UploadedContacts.CONTENT_URI, null);

        // Returns the input count even after a failed single insert; a rollback returns 0.
        numValues = values.length;
        return numValues;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper. The database file is opened by the first getWritableDatabase
        // call in a CRUD method.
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

            // Get the database and run the query
            SQLiteDatabase db = dbHelper.getWritableDatabase();

            // Reads also go through getWritableDatabase, which runs the helper's onCreate to
            // create the table if the database does not exist yet.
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
    public int update(Uri uri, ContentValues values, String where,
            String[] whereArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (sUriMatcher.match(uri)) {
        case CONTACTS_INFO:
            count = db.update(TABLE_NAME, values, where, whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // As in delete, observers are notified only after a matched update, even one that changed
        // no rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
