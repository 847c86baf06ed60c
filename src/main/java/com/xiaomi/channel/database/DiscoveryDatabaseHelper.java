/*
 * Keeps the SQLite file discovery.db, whose six tables belong to six DAOs that are always created,
 * upgraded and dropped in the same fixed order. Each step runs in a single transaction while
 * holding the shared DataBaseLock. The framework drives onCreate, onUpgrade and onDowngrade when
 * the file is opened. dropAllTables(Context) wipes the tables and rebuilds them by calling
 * onCreate on a fresh helper. safeExecuteSQL runs one statement and logs any SQLException instead
 * of propagating it.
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
import com.xiaomi.channel.nearby.database.NearbyMucDao;
import com.xiaomi.channel.nearby.database.NearbyPersonDao;
import com.xiaomi.channel.nearby.database.NearbyPersonRecommendDao;
import com.xiaomi.channel.nearby.database.NearbyPoiDao;
import com.xiaomi.channel.dao.NearbyRecommendDao;
import com.xiaomi.channel.dao.RecommendDao;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class DiscoveryDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "discovery.db";
    /**
     * A file stored at 5 opens with onUpgrade(db, 5, 7). A file stored at 8 goes to onDowngrade.
     */
    private static int DATABASE_VERSION = 7;
    public static final Object DataBaseLock = new Object();

    public DiscoveryDatabaseHelper(Context context) {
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
                // All six tables share this one transaction. If a DAO throws SQLException, the
                // DAOs after it are not called, the tables already made are rolled back, and the
                // error is only logged.
                db.beginTransaction();

                //create tables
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
                // Each DAO receives the same oldVersion/newVersion pair. A failure here also fails
                // SQLiteOpenHelper's enclosing transaction, so the stored version stays old and
                // the upgrade runs again at the next open.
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
        // Logging replaces the framework's default throw, so the open succeeds. The helper then
        // stamps the file with version 7 while the tables keep their existing layout. A file at 8
        // logs "try downgrade database discovery.db:8-7".
        MyLog.e("try downgrade database " + DATABASE_NAME + ":" + oldVersion + "-" + newVersion);
    }

    public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
        try {
            // An SQLException is logged and swallowed, so the caller carries on with its next
            // statement. Other exception types still propagate.
            db.execSQL(sql);
        } catch (SQLException e) {
            MyLog.e(e);
        }
    }

    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock) {
            DiscoveryDatabaseHelper helper = new DiscoveryDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                // Rebuilds the tables by hand, because the file is already at the current version
                // and the helper will not call onCreate itself.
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
                NearbyPersonDao.getInstance().dropTable(db);
                NearbyPoiDao.getInstance().dropTable(db);
                NearbyMucDao.getInstance().dropTable(db);
                RecommendDao.getInstance().dropTable(db);
                NearbyRecommendDao.getInstance().dropTable(db);
                NearbyPersonRecommendDao.getInstance().dropTable(db);

                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Unlike onCreate, this rethrows, so dropAllTables(Context) skips the rebuild and
                // its caller sees the failure after the connection is closed.
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
