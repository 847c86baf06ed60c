/*
 * Keeps the SQLite file game.db, whose three tables are handled by GameDao, GameADDao and
 * GameDownloadStatusDao, always in that order. Each create, upgrade or drop runs in one
 * transaction while holding the shared DataBaseLock, and an SQLException is logged rather than
 * thrown, except during a drop. Opening the file lets SQLiteOpenHelper pick onCreate, onUpgrade or
 * onDowngrade by comparing the stored version with DATABASE_VERSION. dropAllTables(Context) then
 * rebuilds through onCreate.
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
import com.xiaomi.channel.game.database.GameADDao;
import com.xiaomi.channel.game.database.GameDao;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class GameDatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "game.db";
    /**
     * A file stored at 8 opens with onUpgrade(db, 8, 9). One stored at 10 goes to onDowngrade,
     * which only logs.
     */
    private static int DATABASE_VERSION = 9;
    public static final Object DataBaseLock = new Object();

    public GameDatabaseHelper(Context context) {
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
                // The three tables are made in one transaction. If GameADDao fails,
                // GameDownloadStatusDao is never called and the GameDao table is rolled back too.
                db.beginTransaction();

                GameDao.getInstance().createTable(db);
                GameADDao.getInstance().createTable(db);
                GameDownloadStatusDao.getInstance().createTable(db);
                db.setTransactionSuccessful();
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                // endTransaction is only legal inside a transaction, which is absent if
                // beginTransaction failed. Without setTransactionSuccessful, this call rolls the
                // work back.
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
                // A failure inside this nested transaction also fails the helper's outer one, so
                // the version is not raised and the upgrade repeats at the next open.
                GameDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                GameADDao.getInstance().upgradeTable(db, oldVersion, newVersion);
                GameDownloadStatusDao.getInstance().upgradeTable(db, oldVersion, newVersion);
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
        // Overriding this stops the framework's default exception. The open then goes on and the
        // file is stamped with version 9 while the tables stay as they were, for example logging
        // "try downgrade database game.db:10-9".
        MyLog.e("try downgrade database " + DATABASE_NAME + ":" + oldVersion + "-" + newVersion);
    }

    public static void dropAllTables(Context c) {
        synchronized (DataBaseLock) {
            GameDatabaseHelper helper = new GameDatabaseHelper(c);
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                dropAllTables(db);
                // Called by hand because the file already exists at version 9. A drop failure
                // skips it, and the finally still closes the connection.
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
                GameDao.getInstance().dropTable(db);
                GameADDao.getInstance().dropTable(db);
                GameDownloadStatusDao.getInstance().dropTable(db);

                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in metadata database", ex);
                // Rethrown so the caller does not rebuild on top of a partly dropped set. The
                // outer endTransaction rolls back any DAO drops that succeeded.
                throw ex;
            } finally {
                if (db.inTransaction()) {
                    db.endTransaction();
                }
            }
        }
    }
}
