/*
 * Opens game.db, which holds the tables of GameDao, GameADDao and GameDownloadStatusDao, and
 * manages their schema. Creation, upgrade and a full reset each call the three table objects in
 * turn inside one transaction. DataBaseLock is the static monitor that GameDao and
 * GameDownloadStatusDao hold for each read and write. Because of it, the separate helper instances
 * those objects keep never touch the file at the same time.
 */
package com.xiaomi.channel.game.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class GameDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this runs onUpgrade with the stored version. The upgradeTable methods branch on that
	 * old version, with 9 as the current one.
	 */
	private static int DATABASE_VERSION = 9;
	
	/**
	 * Java monitors are reentrant, so onCreate and onUpgrade can take this lock again when a DAO
	 * method already holding it triggers them through getWritableDatabase.
	 */
	public final static Object DataBaseLock = new Object();
	
	public final static String DATABASE_NAME = "game.db";
	
	/**
	 * Every cursor returned by queries on this database is an MLSQLiteCursor.
	 */
	private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery,
                    String editTable, SQLiteQuery query) {
                return new MLSQLiteCursor(db, masterQuery, editTable, query);
            }
        };
    }
 
	public GameDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, getCursorFactory(), DATABASE_VERSION);
	}

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A SQLException is logged rather than thrown, and the transaction then rolls back, so the
        // three tables are created together or not at all.
        synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
                GameDao.getInstance().createTable(db);
                GameADDao.getInstance().createTable(db);
                GameDownloadStatusDao.getInstance().createTable(db);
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
	    // Upgrades of all three tables commit together. A SQLException is logged and the whole
	    // upgrade rolls back, the version with it, so it runs again at the next open.
	    synchronized (DataBaseLock) {
            try {
                db.beginTransaction();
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
	
	/**
	 * Overrides the framework default, which throws when the version goes down. Here only a log
	 * line is written, and the tables are left as they are.
	 */
	@Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    MyLog.e("try downgrade database " + DATABASE_NAME + ":" + oldVersion + "-" + newVersion);
	}

	
	/**
	 * Drops and recreates all three tables, leaving the database empty. It calls onCreate
	 * directly, outside the framework's own open sequence. If dropping fails, the exception
	 * propagates, onCreate is skipped, and the database is still closed.
	 */
	public static void dropAllTables(Context context) {
		synchronized (GameDatabaseHelper.DataBaseLock) {
		    GameDatabaseHelper helper = new GameDatabaseHelper(context);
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


	/**
	 * Unlike onCreate and onUpgrade, this rethrows a failure after logging it, so the caller skips
	 * recreation. The rollback leaves all three tables as they were.
	 */
	private static void dropAllTables(SQLiteDatabase db) {
		synchronized (GameDatabaseHelper.DataBaseLock) {
			try {
				db.beginTransaction();                
		        GameDao.getInstance().dropTable(db);
		        GameADDao.getInstance().dropTable(db);
		        GameDownloadStatusDao.getInstance().dropTable(db);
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
