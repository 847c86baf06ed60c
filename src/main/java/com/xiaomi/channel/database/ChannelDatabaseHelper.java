/*
 * Keeps the SQLite file channel.db, whose one table is created, upgraded and dropped through
 * ChannelDao. Each step runs in its own transaction while holding the public static DataBaseLock.
 * SQLiteOpenHelper calls onCreate when the file is missing and onUpgrade when the stored version
 * is below DATABASE_VERSION. dropAllTables(Context) opens a fresh helper, drops the table and
 * rebuilds it by calling onCreate directly.
 */
package com.xiaomi.channel.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.log.MyLog;
import com.xiaomi.channel.dao.ChannelDao;
import com.xiaomi.channel.providers.MLSQLiteCursor;

public class ChannelDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "channel.db";
    /**
     * Raising this makes the next open call onUpgrade; a file stored at 3 gives onUpgrade(db, 3,
     * 4). A file stored above 4 reaches SQLiteOpenHelper's default onDowngrade, which throws.
     */
    private static int DATABASE_VERSION = 4;
    /**
     * Java monitors are reentrant, so dropAllTables(Context) can call the private dropAllTables
     * and onCreate, which take this lock again, without deadlocking.
     */
    public static final Object DataBaseLock = new Object();

    public ChannelDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
    }

    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                    String editTable, SQLiteQuery query) {
                // Every cursor from this database is an MLSQLiteCursor from the providers package,
                // built from the four arguments the framework passes in.
                return new MLSQLiteCursor(db, masterQuery, editTable, query);
            }
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();

                //create tables
                ChannelDao.getInstance().createTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                // endTransaction throws when no transaction is open, which is the case if
                // beginTransaction itself failed. When setTransactionSuccessful was skipped,
                // ending here rolls back whatever ChannelDao created.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // As in onCreate, a failed upgrade is rolled back and only logged; the version rolls back
        // with it, so the upgrade runs again at the next open.
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                ChannelDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock) {
            ChannelDatabaseHelper helper = new ChannelDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                // onCreate is called by hand because the file already exists at the current
                // version, so the helper would not call it again. It is skipped when the drop
                // throws, and the finally still closes the connection.
                helper.onCreate(db);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    private static void dropAllTables(SQLiteDatabase db) {
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                ChannelDao.getInstance().dropTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
