/*
 * Keeps the SQLite file sixin.db, whose single table is created, upgraded and dropped through
 * SixinDao. Each step runs in its own transaction while holding the shared DataBaseLock.
 * dropAllTables(Context) opens a new helper, drops the table and recreates it with a direct
 * onCreate call.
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
import com.xiaomi.channel.dao.SixinDao;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class SixinDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "sixin.db";
    /**
     * At 1, onUpgrade runs only after this is raised; at 2, an existing file would open with
     * onUpgrade(db, 1, 2). A stored version above this reaches SQLiteOpenHelper's default
     * onDowngrade, which throws.
     */
    private static int DATABASE_VERSION = 1;
    public static final Object DataBaseLock = new Object();

    public SixinDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
    }

    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                    String editTable, SQLiteQuery query) {
                // Queries on this database return MLSQLiteCursor objects built from the
                // framework's arguments.
                return new MLSQLiteCursor(db, masterQuery, editTable, query);
            }
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DataBaseLock) {
            try {
                // An SQLException from SixinDao is logged, not thrown. Because
                // setTransactionSuccessful is then skipped, the finally rolls the table creation
                // back.
                db.beginTransaction();

                SixinDao.getInstance().createTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                // Guarded because endTransaction throws when no transaction is open, as after a
                // failed beginTransaction.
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
                // A failure inside this nested transaction also fails the helper's enclosing one,
                // so the version stays old and the upgrade runs again at the next open.
                SixinDao.getInstance().upgradeTable(db, oldVersion, newVersion);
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
            SixinDatabaseHelper helper = new SixinDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                // Called directly, because the file is already at the current version and the
                // framework would not call onCreate. It is skipped when the drop throws.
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
                SixinDao.getInstance().dropTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Rethrown, unlike in onCreate, so a failed drop aborts dropAllTables(Context)
                // before it rebuilds.
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
