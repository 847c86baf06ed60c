/*
 * Caches forum board data as JSON text in the bbs_board table of the database opened by
 * BBSDataBaseHelper, which calls createTable, upgradeTable and dropTable during schema changes.
 * The singleton's insert stores one JSON object per call and can clear earlier rows first.
 * getBbsBoardList reads rows back in _id order and turns them into BBSBoradInfo objects through
 * BbsApiManager.analyzeBoardData. Both data methods hold GameDatabaseHelper.DataBaseLock and close
 * the database before returning.
 */
package com.xiaomi.channel.community.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.community.datas.BBSBoradInfo;
import com.xiaomi.channel.community.utils.BbsApiManager;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.database.GameDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsBoardDao {


	/** Uri for this table. */
	public static final Uri CONTENT_URI = Uri.parse("content://" + 
			"com.xiaomi.channel.dao.BbsBoardDao" + "/uri");

	/** The table name. */
	private static final String TABLE_NAME = "bbs_board";

	/** Primary key. */
	private static final String COLUMN_ID = BaseColumns._ID;

	/** The Json  */
	private static final String COLUMN_DATA = MediaStore.MediaColumns.DATA;
	private static final String[] PROJECTION = new String[] { COLUMN_ID, COLUMN_DATA };
	/**
	 * Position of COLUMN_DATA within PROJECTION; it must change if PROJECTION is reordered.
	 */
	private static final int COLUMN_DATA_INDEX = 1;
	/**
	 * Name and type pairs handed to DBUtils.createTable.
	 */
	private static final String[] COLUMNS = new String[] {
		COLUMN_DATA, "TEXT"
	};

	/**
	 * Each data method opens a database from this helper and closes it on exit, so no connection
	 * is kept between calls.
	 */
	private SQLiteOpenHelper dbHelper = new BBSDataBaseHelper(GlobalData.app());
	private static BbsBoardDao sInstance;

	public static synchronized BbsBoardDao getInstance() {
		if (null == sInstance) {
			sInstance = new BbsBoardDao();
		}

		return sInstance;
	}

	public void createTable(SQLiteDatabase db) {
		DBUtils.createTable(db, TABLE_NAME, COLUMNS);
	}

	public void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		// Any version rise discards all cached boards rather than migrating them; an equal or
		// lower version leaves the table untouched.
		if(oldVersion<newVersion){
			dropTable(db);
			createTable(db);
		}
	}

	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
	}


	/**
	 * 插入一条JSON 数据到数据库
	 * @param josnObj
	 */
	public  void insert(JSONObject josnObj,boolean clear) {
		synchronized (GameDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			SQLiteStatement stat = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + TABLE_NAME + "(" + COLUMN_DATA + ") values(?)";
				stat = db.compileStatement(sql); 
				// The clearing delete and the insert share one transaction. On a SQLException both
				// roll back, the earlier rows survive, and the failure is only logged.
				db.beginTransaction();
				if(clear){

					db.delete(TABLE_NAME, null, null);
				}

				stat.bindString(1, josnObj.toString());
				stat.executeInsert();

				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into BbsBoard", ex);
			} finally {
				// The statement is closed before the transaction ends and the database closes, so
				// each call releases everything it opened.
				if(null != stat){
					stat.close();
				}
				if(null != db){
					if(db.inTransaction()){
						db.endTransaction();
					}

					if(db.isOpen()){
						db.close();
					}
				}
			}
		}
	}

	/**
	 * 从数据库中查询版块列表
	 */
	public  List<BBSBoradInfo> getBbsBoardList() {

		List<BBSBoradInfo> list = new ArrayList<BBSBoradInfo>();
		synchronized (GameDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = dbHelper.getWritableDatabase();
				cursor = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);
				if (cursor != null && cursor.moveToFirst()){
					do {

						JSONObject josnObj = null;
						try {
							josnObj = new JSONObject(cursor.getString(COLUMN_DATA_INDEX));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if(null != josnObj){
							// Each parsed row replaces the whole list, so with several rows the
							// result comes from the last row that parses. Rows with invalid JSON
							// are skipped after their stack trace is printed.
							list = BbsApiManager.analyzeBoardData(josnObj);
						}

					} while (cursor.moveToNext());
				}
			} catch (SQLException ex) {
				MyLog.e("couldn't get BbsBoard", ex);
				// A database error yields null, while an empty table yields an empty list, so
				// callers must handle both.
				return null ;
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		} 
		return list ;
	}


}
