/*
 * Opens channel.db at version 4, makes every cursor an MLSQLiteCursor, and builds, upgrades or
 * resets the schema through the ChannelDao imported from com.xiaomi.channel.dao. DataBaseLock is
 * the monitor that both this helper and this package's data access class synchronize on, so schema
 * work never overlaps reads or writes.
 */
package com.xiaomi.channel.music.database;

import com.xiaomi.channel.dao.ChannelDao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class ChannelDatabaseHelper extends SQLiteOpenHelper {

    //change the column, add the DATABASE_VERSION
    private static int DATABASE_VERSION = 4;

    public static final String DATABASE_NAME = "channel.db";

    /**
     * Java monitors are reentrant. When getWritableDatabase runs onCreate or onUpgrade inside a
     * DAO method that already holds this lock, the callbacks take it again without deadlocking.
     */
    public static final Object DataBaseLock = new Object();

    public ChannelDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
    }

    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db,
                                    SQLiteCursorDriver masterQuery, String editTable,
                                    SQLiteQuery query) {
                return new MLSQLiteCursor(db, masterQuery, editTable, query);
            }
        };
    }

    /**
     * The single-type import takes precedence over the same-named class in this package, so
     * ChannelDao here is the com.xiaomi.channel.dao one. A SQLException is logged rather than
     * rethrown, and the transaction, left unmarked, rolls back what was created.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                ChannelDao.getInstance().createTable(db);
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

    /**
     * As in onCreate, a failed upgrade is logged and rolled back, the version with it, so it runs
     * again at the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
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


    /**
     * Uses a fresh helper, drops the tables and rebuilds them by calling onCreate directly, so the
     * stored version stays as it was. If dropping throws, onCreate is skipped, the database is
     * closed and the exception propagates.
     */
    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock) {
            ChannelDatabaseHelper helper = new ChannelDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                ChannelDatabaseHelper.dropAllTables(db);
                helper.onCreate(db);
            } finally {
                if (db != null) {
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Unlike onCreate and onUpgrade, this rethrows a SQLException after logging it, once the
     * finally block has rolled back the drop.
     */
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
