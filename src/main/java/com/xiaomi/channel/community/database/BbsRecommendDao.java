/*
 * Caches recommended forum posts as JSON text in the bbs_recommend table, one row per post, inside
 * the database opened by BBSDataBaseHelper. BBSDataBaseHelper calls createTable, upgradeTable and
 * dropTable during schema changes. The singleton's insert writes a JSON array and can clear older
 * rows in the same transaction. getBbsPostList reads the rows back in _id order as BbsPostInfo
 * objects. Both data methods hold GameDatabaseHelper.DataBaseLock and close the database before
 * returning.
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
import com.xiaomi.channel.community.datas.BbsPostInfo;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.database.GameDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsRecommendDao {


	/** Uri for this table. */
	public static final Uri CONTENT_URI = Uri.parse("content://" + 
			"com.xiaomi.channel.dao.BbsRecommendDao" + "/uri");

	/** The table name. 推荐帖子表*/
	private static final String TABLE_NAME = "bbs_recommend";

	/** Primary key. */
	private static final String COLUMN_ID = BaseColumns._ID;

	/** The Json  */
	private static final String COLUMN_DATA = MediaStore.MediaColumns.DATA;
	private static final String[] PROJECTION = new String[] { COLUMN_ID, COLUMN_DATA };
	/**
	 * Position of COLUMN_DATA within PROJECTION; it must change if PROJECTION is reordered.
	 */
	private static final int COLUMN_DATA_INDEX = 1;
	private static final String[] COLUMNS = new String[] {
		COLUMN_DATA, "TEXT"
	};

	/**
	 * Each data method opens a database from this helper and closes it on exit.
	 */
	private SQLiteOpenHelper dbHelper = new BBSDataBaseHelper(GlobalData.app());
	private static BbsRecommendDao sInstance;

	public static synchronized BbsRecommendDao getInstance() {
		if (null == sInstance) {
			sInstance = new BbsRecommendDao();
		}

		return sInstance;
	}

	public void createTable(SQLiteDatabase db) {
		DBUtils.createTable(db, TABLE_NAME, COLUMNS);
	}

	public void upgradeTable(SQLiteDatabase db,int oldVersion,int newVersion){
		// Any version rise discards cached recommendations instead of migrating them.
		if(oldVersion<newVersion){
			dropTable(db);
			createTable(db);
		}
	}

	public void dropTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
	}


	/**
	 * 插入插入一组JSON 数据到数据库
	 * @param josnArray		帖子列表数据
	 * @param clear			是否清除原始数据
	 */
	public  void insert(JSONArray josnArray,boolean clear) {
		synchronized (GameDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				String sql = "insert into " + TABLE_NAME + "(" + COLUMN_DATA + ") values(?)";
				SQLiteStatement stat = db.compileStatement(sql); 
				// The clearing delete and all inserts commit together. A SQLException is logged
				// and rolls everything back, leaving the previous rows in place.
				db.beginTransaction();
				if(clear){

					db.delete(TABLE_NAME, null, null);
				}

				// One row per array element. An element that is not a JSON object is logged and
				// skipped while the rest are still inserted and committed; a three-element array
				// whose middle element is a string stores two rows.
				for (int i = 0; i < josnArray.length(); i++) {
					try {
						stat.bindString(1, josnArray.getJSONObject(i).toString());
						stat.executeInsert();
					} catch (JSONException e) {
						MyLog.e(e);
					}
				}

				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				MyLog.e("couldn't insert into BbsRecommend", ex);
			} finally {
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
	 * 从数据库中查询推荐帖子列表
	 */
	public  List<BbsPostInfo> getBbsPostList() {

		List<BbsPostInfo> list = new ArrayList<BbsPostInfo>();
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
						// Rows whose data is not valid JSON are skipped after their stack trace is
						// printed, so the list can be shorter than the row count.
						if(null != josnObj){
							BbsPostInfo data = new BbsPostInfo(josnObj);
							list.add(data);
						}

					} while (cursor.moveToNext());
				}
			} catch (SQLException ex) {
				MyLog.e("couldn't get BbsRecommend", ex);
				// A database error yields null, while an empty table yields an empty list.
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
