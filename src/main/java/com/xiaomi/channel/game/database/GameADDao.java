/*
 * Stores a list of game ads, each an icon string and an action string, in one SQLite table and
 * reads the list back ordered by _id. Writers replace or append rows inside a transaction and then
 * notify observers of CONTENT_URI; readers turn each row into a GameAd or a Pair. Every read and
 * write method holds GameDatabaseHelper.DataBaseLock, opens the database through dbHelper and
 * closes it before returning, so these calls run one at a time. createTable, upgradeTable and
 * dropTable work on a database the caller passes in and neither lock nor close it.
 */
package com.xiaomi.channel.game.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.util.GameUtils;
import com.xiaomi.channel.util.GameUtils.GameAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameADDao {
	/**
	 * Observers registered on this URI are notified after each write.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.GameADDao/uri");
	private static final String TABLE_NAME = "gameAD";
	
	private static final String COLUMN_AD_ICON = "ad_icon";
	private static final String COLUMN_AD_ACTION = "ad_action";
	/**
	 * Cursor column positions within PROJECTION, where _id sits at index 0.
	 */
	private static final int COLUMN_AD_ICON_INDEX = 1;
    private static final int COLUMN_AD_ACTION_INDEX = 2;
    private static final String COLUMN_ID = "_id";
    /**
     * Alternating column names and SQL types passed to DBUtils.createTable; _id is not listed
     * here.
     */
    private static final String[] COLUMNS = { COLUMN_AD_ICON, "TEXT", COLUMN_AD_ACTION, "TEXT" };
    private static final String[] PROJECTION = { COLUMN_ID, COLUMN_AD_ICON, COLUMN_AD_ACTION };
    
    private static GameADDao sInstance;
    
    private SQLiteOpenHelper dbHelper;
    
    /**
     * Lazily creates one shared instance; synchronized so that two first callers cannot each build
     * their own.
     */
    public static synchronized GameADDao getInstance() {
        if (sInstance == null) {
            sInstance = new GameADDao();
        }
        return sInstance;
    }
    
    public GameADDao(){
        dbHelper = new GameDatabaseHelper(GlobalData.app());
    }
    
    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }
    
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps apply cumulatively: from version 1 the table is created and then dropped and
        // recreated; from 2 through 5 it is dropped and recreated, so stored ads are lost; above 5
        // nothing changes.
        if (oldVersion <= 1) {
            createTable(db);
        }
        if (oldVersion <= 5) {
            dropTable(db);
            createTable(db);
        }
    }
    
    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }
    
	/**
	 * Replaces the whole table with the contents of adList in one transaction.
	 */
	public void insertGameAdList(List<GameAd> adList){
        synchronized(GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + TABLE_NAME
                        + "(" + COLUMN_AD_ICON + "," + COLUMN_AD_ACTION + ") values(?,?)";
                stat = db.compileStatement(sql);
                
                // The statement is compiled before the transaction begins and reused for every
                // row; each bind overwrites the previous row's values.
                db.beginTransaction();
                
                // Deletion runs even when adList is null or empty, so such a call leaves the table
                // empty.
                db.delete(TABLE_NAME, null, null);

                if (adList != null && adList.size() > 0) {
                	int len = adList.size();
                	GameAd ga = null;
                	for(int i = 0; i< len; i++){
                		ga = adList.get(i);
                		// A null field of a GameAd is stored as SQL NULL.
                		DatabaseUtils.bindObjectToProgram(stat, 1, ga.modPic);
                        DatabaseUtils.bindObjectToProgram(stat, 2, ga.modActionUrl);
                        stat.executeInsert();
                	}
                }
                // Marks the transaction for commit; endTransaction in finally commits it, or rolls
                // it back if an SQLException skipped this line.
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into " + TABLE_NAME, ex);
            }finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    // inTransaction guards the case where an exception came before
                    // beginTransaction, and the transaction is ended before the database is
                    // closed.
                    if (db.inTransaction()){
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
	}
	
	@Deprecated
    public void insert(JSONArray gameADs, boolean clear) {
        synchronized(GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + TABLE_NAME
                        + "(" + COLUMN_AD_ICON + "," + COLUMN_AD_ACTION + ") values(?,?)";
                stat = db.compileStatement(sql);
                
                db.beginTransaction();
                
                if (clear) {
                    db.delete(TABLE_NAME, null, null);
                }
                
                for (int i = 0; i < gameADs.length(); i++) {
                    // A malformed element is logged and skipped; the remaining elements are still
                    // inserted and committed.
                    try {
                        JSONObject gameADObj = gameADs.getJSONObject(i);
                        stat.bindString(1, gameADObj.getString("pic"));
                        stat.bindString(2, gameADObj.getString("uri"));
                        stat.executeInsert();
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into " + TABLE_NAME, ex);
            }finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    if (db.inTransaction()){
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

	/**
	 * Returns the stored ads ordered by _id, an empty list when the table has no rows, or null
	 * when the query throws SQLException.
	 */
	public List<GameAd> getGameAdList() {
		List<GameAd> list = new ArrayList<GameUtils.GameAd>();
		synchronized(GameDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				cursor = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);

				if (cursor == null || !cursor.moveToFirst()) {
					// Returning here still runs finally, which closes the cursor and the database.
					return list;
				}
				do {
					GameAd ga = new GameAd();
					ga.modPic = cursor.getString(COLUMN_AD_ICON_INDEX);
					ga.modActionUrl = cursor.getString(COLUMN_AD_ACTION_INDEX) ;
					list.add(ga);
				} while (cursor.moveToNext());
			} catch (SQLException ex) {
				MyLog.e("couldn't get game", ex);
				return null;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null) {
					if (db.isOpen()) {
						db.close();
					}
				}
			}
			return list;
		}
	}

    @Deprecated
    public List<Pair<String, String>> getGameADs() {
        List<Pair<String, String>> list = new ArrayList<Pair<String, String>>();
        synchronized(GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);

                if (cursor == null || !cursor.moveToFirst()) {
                    return list;
                }
                do {
                    Pair<String, String> gameAD = new Pair<String, String>(
                            cursor.getString(COLUMN_AD_ICON_INDEX), cursor.getString(COLUMN_AD_ACTION_INDEX));
                    list.add(gameAD);
                } while (cursor.moveToNext());
            } catch (SQLException ex) {
                MyLog.e("couldn't get game", ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null) {
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
            return list;
        }
    }
}
