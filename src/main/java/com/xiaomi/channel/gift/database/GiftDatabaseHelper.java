/*
 * Opens the gift database and keeps its schema in step with DATABASE_VERSION, handing the table
 * work to GiftDao.getInstance(). Each schema step holds DataBaseLock and runs in a transaction
 * that is ended in finally, so a step that fails is not committed. Through the factory given to
 * the superclass, every cursor from this database is an MLSQLiteCursor.
 */
package com.xiaomi.channel.gift.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class GiftDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper: raising it makes an existing database run onUpgrade, and
     * lowering it runs onDowngrade.
     */
    private static int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = "gift.db";

    /**
     * Shared monitor for every schema change. Java monitors are reentrant, so
     * dropAllTables(Context) can hold it while onCreate and the private dropAllTables take it
     * again on the same thread.
     */
    public static final Object DataBaseLock = new Object();

    public GiftDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DataBaseLock) {
            try {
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
                // A downgrade throws away all stored gift data: the table is dropped and recreated
                // empty instead of migrated.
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


    /**
     * Resets the database to an empty schema with a fresh helper, and closes the connection in
     * finally even if the drop throws.
     */
    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock) {
            GiftDatabaseHelper helper = new GiftDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                helper.onCreate(db);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    private static void dropAllTables(SQLiteDatabase mDb) {
        synchronized (DataBaseLock) {
            try {
                mDb.beginTransaction();
                GiftDao.getInstance().dropTable(mDb);
                mDb.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Unlike the lifecycle callbacks, this rethrows after logging, so
                // dropAllTables(Context) fails and never reaches onCreate.
                throw ex;
            } finally {
                if (mDb.inTransaction()) {
                    mDb.endTransaction();
                }
            }
        }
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

}
