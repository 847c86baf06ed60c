/*
 * Exposes one SQLite table of download records through a ContentProvider whose authority and path
 * come from a subclass. onCreate opens the DatabaseHelper and registers the single URI pattern.
 * After that, query, insert, update and delete each match the incoming URI against that pattern
 * and run their operation on the downloads table. insert, query and update run inside the static
 * DatabaseHelper.DataBaseLock, and insert and update notify the content resolver so cursors
 * returned by query can observe changes.
 */
package com.xiaomi.channel.downloadmanager;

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
import com.xiaomi.channel.database.DBUtils;

/**
 * 下载数据库的provider类
 *
 */
public abstract class DownloadProvider extends ContentProvider {
    /**
     * 从getAuthority中获取本provider的正确Authority
     */
    public String mAuthority;
    /**
     * 从getDownloadUri中获取本provider的正确Uri
     */
    public Uri mDownloadUri;
    /**
     * Assigned in onCreate and dereferenced by every data method, so none of them may run before
     * onCreate.
     */
    private SQLiteOpenHelper dbHelper;

    private static final int CODE_DOWNLOADS = 1;
    /**
     * Holds only the pattern registered in onCreate; any other URI yields NO_MATCH and falls to
     * the default branches.
     */
    private UriMatcher mather = new UriMatcher(UriMatcher.NO_MATCH);

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (mather.match(uri)) {
        case CODE_DOWNLOADS:
            // Returns the number of rows removed; a URI other than the registered table path
            // throws IllegalArgumentException.
            count = db.delete(DatabaseHelper.DOWNLOAD_TABLE, whereClause, whereArgs);
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Reports no MIME type for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        // The lock is static and shared with query and update, so these three operations never
        // interleave, even across provider instances in one process.
        synchronized (DatabaseHelper.DataBaseLock) {
            Uri insertUri = null;
            switch (mather.match(uri)) {
            case CODE_DOWNLOADS:
                long rowId = dbHelper.getWritableDatabase().insert(DatabaseHelper.DOWNLOAD_TABLE, null, initialValues);
                // SQLiteDatabase.insert returns -1 on failure, so any non-positive id becomes an
                // SQLException. For example, rowId 7 yields the matched URI with /7 appended, and
                // observers of that URI are notified.
                if (rowId > 0) {
                    insertUri = ContentUris.withAppendedId(uri, rowId);
                    getContext().getContentResolver().notifyChange(insertUri, null);
                } else {
                    throw new SQLException("Failed to insert row into " + uri);
                }
                break;
            default:
                // An unmatched URI does not throw here; the method returns null.
                break;
            }
            return insertUri;
        }
    }

    @Override
    public boolean onCreate() {
        // getAuthority and getDownloadPath are called during onCreate to build the matcher, so a
        // subclass must be able to answer them at that point. Returning static constants, as
        // MLDownloadProvider does, meets this.
        dbHelper = new DatabaseHelper(getContext());
        //从子类中获取自定义路径信息
        mAuthority = getAuthority();
        mather.addURI(mAuthority, getDownloadPath(), CODE_DOWNLOADS);
        mDownloadUri = getDownloadUri();
        return true;
    }
    /**
     * 从子类中获取自定义的authority
     */
    public abstract String getAuthority();
    /**
     * 从子类中自定义的uri
     */
    public abstract Uri getDownloadUri();
    /**
     * 从子类中自定义的下载表路径
     */
    public abstract String getDownloadPath();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        synchronized (DatabaseHelper.DataBaseLock) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            Cursor c = null;
            switch (mather.match(uri)) {
            case CODE_DOWNLOADS:
                qb.setTables(DatabaseHelper.DOWNLOAD_TABLE);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                // Ties the cursor to the queried URI, so notifyChange calls from insert and update
                // can reach clients observing it.
                c.setNotificationUri(getContext().getContentResolver(), uri);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return c;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        synchronized (DatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int count;
            switch (mather.match(uri)) {
            case CODE_DOWNLOADS:
                count = db.update(DatabaseHelper.DOWNLOAD_TABLE, values, selection, selectionArgs);
                // Notifies only when at least one row changed, so an update that matches nothing
                // wakes no observers.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
            return count;
        }
    }

    public static final class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * Static, so one lock object is shared by the whole process rather than held per provider.
         */
        public static Object DataBaseLock = new Object();
        private static final String DB_NAME = "downloads.db";
        /**
         * Raising this value makes onUpgrade drop and recreate the table, discarding every stored
         * download row.
         */
        private static final int DB_VERSION = 1;
        private static final String DOWNLOAD_TABLE = "downloads";
        
        public static final String MANAGER_KEY = "managerKey";
        public static final String TASK_KEY = "taskKey";
        public static final String URL_STR = "urlStr";
        public static final String OUTPUT_FILE_PATH = "outputFilePath";
        public static final String CHECK_CANCEL = "checkCancel";
        public static final String APPEND = "append";
        public static final String RESULT = "result";
        public static final String TOTAL_LENGTH = "totalLength";
        public static final String USED_LENGTH = "usedLength";
        public static final String RESPONSE_CODE = "responseCode";
        public static final String IS_KEEP_IN_MANAGER = "isKeepInManager";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String FALLBACK_HOSTS = "fallbackHosts";

        /**
         * Alternating column-name and SQL-type entries: 28 strings describing 14 columns, passed
         * to DBUtils.createTable. Lengths and times are declared as Text.
         */
        private final String[] DownloadColumns = new String[] { MANAGER_KEY, "Text", TASK_KEY,
                "Text", URL_STR, "Text", OUTPUT_FILE_PATH, "Text",
                CHECK_CANCEL, "Integer", APPEND, "Integer", RESULT, "TEXT",
                TOTAL_LENGTH, "Text", USED_LENGTH, "Text", RESPONSE_CODE,
                "Integer", IS_KEEP_IN_MANAGER, "Integer", START_TIME,
                "Text", END_TIME, "Text", FALLBACK_HOSTS, "TEXT" };

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MyLog.v("populating new database");
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version increase, for example from 1 to 2, drops the table and builds it fresh
            // instead of migrating rows.
            if (oldVersion < newVersion) {
                MyLog.v("Upgrading downloads database from version " + oldVersion + " to " + newVersion
                        + ", which will destroy all old data");
                dropTable(db);
                createTable(db);
            }
        }

        private void createTable(SQLiteDatabase db) {
            DBUtils.createTable(db, DOWNLOAD_TABLE, DownloadColumns);
        }

        private void dropTable(SQLiteDatabase db) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_TABLE);
            } catch (SQLException ex) {
                MyLog.v("couldn't drop table in downloads database");
                // Rethrows after logging, so a failed drop aborts the upgrade instead of going on
                // to createTable against the old table.
                throw ex;
            }
        }
    }

}
