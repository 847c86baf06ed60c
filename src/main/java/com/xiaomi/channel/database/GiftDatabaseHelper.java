/*
 * Keeps the SQLite file gift.db, which holds a single table handled through GiftDao. Each create,
 * upgrade, downgrade or drop runs in its own transaction while holding the shared DataBaseLock. A
 * downgrade rebuilds the table empty instead of failing. dropAllTables(Context) opens a fresh
 * helper, drops the table, then recreates it by calling onCreate, closing the connection in every
 * case.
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
import com.xiaomi.channel.gift.database.GiftDao;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class GiftDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "gift.db";
    /**
     * A file stored at 3 opens with onUpgrade(db, 3, 4). One stored at 5 opens with
     * onDowngrade(db, 5, 4).
     */
    private static int DATABASE_VERSION = 4;
    public static final Object DataBaseLock = new Object();

    public GiftDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
    }

    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                    String editTable, SQLiteQuery query) {
                return new MLSQLiteCursor(db, masterQuery, editTable, query);
            }
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DataBaseLock) {
            try {
                // If createTable throws SQLException, the transaction ends without being marked
                // successful, so nothing is kept. The error is only logged.
                db.beginTransaction();

                GiftDao.getInstance().createTable(db);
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

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                // A failure here also fails SQLiteOpenHelper's enclosing transaction, so the
                // stored version stays old and the upgrade is tried again on the next open.
                GiftDao.getInstance().upgradeTable(db, oldVersion, newVersion);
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

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                // The drop and the create share one transaction, so an error in either leaves the
                // old table in place. On success every stored row is lost and the table has the
                // layout GiftDao creates now.
                GiftDao.getInstance().dropTable(db);
                GiftDao.getInstance().createTable(db);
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
            GiftDatabaseHelper helper = new GiftDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                // Needed because the file is already at version 4, so the helper would not call
                // onCreate again. It is skipped if the drop throws.
                helper.onCreate(db);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    /** Remove the overall tables */
    private static void dropAllTables(SQLiteDatabase db) {
        // Reentering the lock is allowed, because dropAllTables(Context) already holds the same
        // monitor.
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                GiftDao.getInstance().dropTable(db);

                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Rethrown so the caller's rebuild is skipped. The exception reaches whoever
                // called dropAllTables(Context).
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
