/*
 * Opens the discovery.db SQLite database and manages its schema by handing table creation, upgrade
 * and drop to six DAO singletons in a fixed order. Creation, upgrade and the full reset each run
 * as one transaction while holding DataBaseLock. The DAOs lock the same monitor around their reads
 * and writes, so schema work and DAO access that go through it do not overlap. Every cursor this
 * database hands out comes from a factory that returns MLSQLiteCursor. dropAllTables(Context) is
 * the reset path: it drops the six tables and then rebuilds them through onCreate.
 */
package com.xiaomi.channel.nearby.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class DiscoveryDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "discovery.db";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open; lowering it calls
     * onDowngrade.
     */
    private static int DATABASE_VERSION = 7;

    /**
     * Shared monitor for the schema work here and for the DAO reads and writes. Java monitors are
     * re-entrant, so dropAllTables(Context) can call the private overload and onCreate while
     * already holding it.
     */
    public static final Object DataBaseLock = new Object();

    public DiscoveryDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
    }

    /**
     * Installs a factory so queries on this database yield MLSQLiteCursor instances instead of the
     * platform default cursor.
     */
    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
                return new MLSQLiteCursor(db, masterQuery, editTable, query);
            }
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (DataBaseLock){
            try {
                db.beginTransaction();
                NearbyPersonDao.getInstance().createTable(db);
                NearbyPoiDao.getInstance().createTable(db);
                NearbyMucDao.getInstance().createTable(db);
                RecommendDao.getInstance().createTable(db);
                NearbyRecommendDao.getInstance().createTable(db);
                NearbyPersonRecommendDao.getInstance().createTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                // Guarded so that a failed beginTransaction does not lead to an unmatched
                // endTransaction.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        synchronized (DataBaseLock){
            try {
                db.beginTransaction();
                // Each DAO decides from the version pair what to do. Upgrading from 3 to 7, for
                // example, makes NearbyMucDao create its table, while the others drop and recreate
                // theirs and lose their rows.
                NearbyPersonDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                NearbyPoiDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                NearbyMucDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                RecommendDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                NearbyRecommendDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                NearbyPersonRecommendDao.getInstance().upgradeTable(db, oldVersion, newVersion);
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
        // Overriding replaces SQLiteOpenHelper's default, which throws, so opening with a lower
        // version only logs and keeps the existing tables.
        MyLog.e("try downgrade database " + DATABASE_NAME + ":" + oldVersion + "-" + newVersion);
    }

    /**
     * Runs one statement and logs any SQLException instead of propagating it.
     */
    public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            MyLog.e(e);
        }
    }

    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock){
            DiscoveryDatabaseHelper helper = new DiscoveryDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                // If dropping fails, the exception propagates past onCreate, so the tables are not
                // rebuilt, but the finally block still closes the database.
                dropAllTables(db);
                helper.onCreate(db);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }

    private static void dropAllTables(SQLiteDatabase db) {
        synchronized (DataBaseLock){
            try {
                db.beginTransaction();
                NearbyPersonDao.getInstance().dropTable(db);
                NearbyPoiDao.getInstance().dropTable(db);
                NearbyMucDao.getInstance().dropTable(db);
                RecommendDao.getInstance().dropTable(db);
                NearbyRecommendDao.getInstance().dropTable(db);
                NearbyPersonRecommendDao.getInstance().dropTable(db);

                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Unlike onCreate and onUpgrade, the failure is rethrown so that
                // dropAllTables(Context) skips recreation; the transaction rolls back and every
                // table stays in place.
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
