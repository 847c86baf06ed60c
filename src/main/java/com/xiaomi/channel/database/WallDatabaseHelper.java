/*
 * Keeps the SQLite file wall.db, with one table handled through WallDao. Each create, upgrade,
 * downgrade or drop runs in a transaction while holding the shared DataBaseLock. Opening an older
 * file upgrades it in place. Opening a newer file throws the table away and recreates it empty.
 * dropAllTables(Context) opens a new helper, drops the table, rebuilds it via onCreate, and always
 * closes the connection it opened.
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
import com.xiaomi.channel.dao.WallDao;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class WallDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "wall.db";
    /**
     * A file stored at 4 opens with onUpgrade(db, 4, 5). One stored at 6 opens with
     * onDowngrade(db, 6, 5).
     */
    private static int DATABASE_VERSION = 5;
    public static final Object DataBaseLock = new Object();

    public WallDatabaseHelper(Context context) {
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
                db.beginTransaction();

                // A failure here is logged only. The transaction is not marked successful, so the
                // finally rolls it back and the table is not created.
                WallDao.getInstance().createTable(db);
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
                // A failure in this nested transaction also fails the framework's outer
                // transaction, so the version is not raised and the upgrade repeats on the next
                // open.
                WallDao.getInstance().upgradeTable(db, oldVersion, newVersion);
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
                // Drop and create share one transaction, so an error in either keeps the old
                // table. On success all rows are discarded and the table takes WallDao's current
                // layout.
                WallDao.getInstance().dropTable(db);
                WallDao.getInstance().createTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                if (db.inTransaction()) {
                    // Only called while a transaction is open, because endTransaction throws
                    // otherwise.
                    db.endTransaction();
                }
            }
        }
    }

    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock) {
            WallDatabaseHelper helper = new WallDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                // The helper will not call onCreate for a file already at version 5, so this call
                // recreates the dropped table.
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
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                WallDao.getInstance().dropTable(db);

                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Rethrown so dropAllTables(Context) does not rebuild. The outer finally still
                // closes the database before the exception leaves.
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
