/*
 * Opens the on-device SQLite database xm_bbs.db that holds the forum tables. It hands each table's
 * create, upgrade and drop to BbsPostDbAdapter and the five Dao singletons, in the same order in
 * every callback. Every cursor it produces is an MLSQLiteCursor. The schema callbacks and the
 * reset in dropAllTables all hold the shared LOCK, which BbsPostDbAdapter also takes around its
 * own queries.
 */
package com.xiaomi.channel.community.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.log.MyLog;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class BBSDataBaseHelper extends SQLiteOpenHelper {
    
    private static final String DATABASE_NAME = "xm_bbs.db";
    
    /**
     * Raising this makes onUpgrade run on existing installs, where the shown upgradeTable methods
     * drop and recreate their tables and so discard every cached row.
     */
    private static final int DB_VERSION = 2;

    /**
     * Monitor held by onCreate, onUpgrade, both dropAllTables methods and every public
     * BbsPostDbAdapter method, so schema changes and post reads and writes do not overlap.
     */
    public static final Object LOCK = new Object();
    

    public BBSDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, getCursorFactory(), DB_VERSION);
    }
    
    /**
     * Gives SQLiteOpenHelper a factory so every query on databases opened through this helper
     * returns an MLSQLiteCursor.
     */
    private static SQLiteDatabase.CursorFactory getCursorFactory() {
        return new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db,
                                    SQLiteCursorDriver masterQuery, String editTable,
                                    SQLiteQuery query) {
                return new MLSQLiteCursor(db, masterQuery,
                                              editTable, query);
            }
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (LOCK) {
            BbsPostDbAdapter.createTable(db);
            BbsRecommendDao.getInstance().createTable(db);
            BbsBoardDao.getInstance().createTable(db);
            BbsShopCategoryDao.getInstance().createTable(db);
            BbsThreadTypeDao.getInstance().createTable(db);
            BbsUserInfoDao.getInstance().createTable(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	synchronized (LOCK) {
	        try {
	        	// All six upgrades share one transaction. If any of them throws SQLException,
	        	// setTransactionSuccessful is skipped, endTransaction in finally rolls back every
	        	// table change, and the error is only logged.
	        	db.beginTransaction();
	        	BbsPostDbAdapter.upgradeTable(db,oldVersion,newVersion);
	        	BbsRecommendDao.getInstance().upgradeTable(db,oldVersion,newVersion);
	        	BbsBoardDao.getInstance().upgradeTable(db,oldVersion,newVersion);
	        	BbsShopCategoryDao.getInstance().upgradeTable(db,oldVersion,newVersion);
	        	BbsThreadTypeDao.getInstance().upgradeTable(db,oldVersion,newVersion);
	        	BbsUserInfoDao.getInstance().upgradeTable(db,oldVersion,newVersion);
	            db.setTransactionSuccessful();
	        } catch (SQLException ex) {
	            MyLog.e(ex);
	            return;
	        } finally {
	            if (db.inTransaction()){
	                db.endTransaction();
	            }
	        }
        }
    }
    
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade; here
        // the schema is left as it is and only a log line is written.
        MyLog.e("try downgrade database " + DATABASE_NAME + ":" + oldVersion + "-" + newVersion);
    }
    
    /**
     * 清除所有的数据库内容
     * @param c
     */
    public static void dropAllTables(Context c){
    	synchronized(LOCK){
			BBSDataBaseHelper helper = new BBSDataBaseHelper(c);
			SQLiteDatabase db = null;
			try {
			    // Tables are dropped in one transaction and then recreated by onCreate outside it.
			    // If dropping throws, the exception propagates, onCreate is skipped, and the
			    // database is still closed.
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

    private static void dropAllTables(SQLiteDatabase db) {
        synchronized (LOCK) {
    		try {
    			db.beginTransaction();
    			BbsPostDbAdapter.dropTable(db);
    			BbsRecommendDao.getInstance().dropTable(db);
    			BbsBoardDao.getInstance().dropTable(db);
    			BbsShopCategoryDao.getInstance().dropTable(db);
    			BbsThreadTypeDao.getInstance().dropTable(db);
    			BbsUserInfoDao.getInstance().dropTable(db);
    			db.setTransactionSuccessful();
    		} catch (SQLException ex) {
    			MyLog.e("couldn't drop table in metadata database", ex);
    			// Rethrown after the rollback so the caller sees the failure and onCreate does not
    			// run over tables that were never dropped.
    			throw ex;
    		} finally {
                if (db.inTransaction()){
                    db.endTransaction();
                }
    		}
        }
    }

}
