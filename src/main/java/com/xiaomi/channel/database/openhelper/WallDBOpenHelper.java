/*
 * Eagerly created singleton for Wall.db with two tables, wall and wall_index, both created on
 * first open in a single transaction. Instance getters return each table name, and
 * getAllTablesName lists wall before wall_index.
 */
package com.xiaomi.channel.database.openhelper;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;

import java.util.ArrayList;

public class WallDBOpenHelper extends BaseSQLiteOpenHelper{
	private static final String DATABASE_NAME = "Wall.db";
	private static final String TABLE_NAME_WALL = "wall";
	private static final String TABLE_NAME_WALL_INDEX = "wall_index";
	private static final int version = 1;
	/**
	 * Alternating name and type pairs passed to DBUtils.safeCreateTable; only the integer columns
	 * carry a default of 0, and the text columns stay NULL when omitted.
	 */
	private static final String[] WALL_COLUMNS = new String[] {
		"act_id",TEXT,
    	"content", TEXT, 
    	"post_time", INTEGER_DEFAULT_ZERO,
    	"poster_id",INTEGER_DEFAULT_ZERO,
    	"ori_act_id", TEXT,
    	"status",INTEGER_DEFAULT_ZERO,
    	"fwd_count", INTEGER_DEFAULT_ZERO, 
    	"rpl_count", INTEGER_DEFAULT_ZERO,
    	"ori_content", TEXT,
    	"ori_account", TEXT,
    	"ori_nick", TEXT,
    	"loc", TEXT,
    	"appmetadata", TEXT,
    	"like_count", INTEGER_DEFAULT_ZERO, 
    	"where_from", TEXT,
    	"like_avatar_url", TEXT,
    	"latest_reply", TEXT,
    	"newer_reply", TEXT,
    	"like_status",INTEGER_DEFAULT_ZERO,
    	"att_info",TEXT,
    	"sort",INTEGER_DEFAULT_ZERO,
    	"sub_ext",TEXT,
    	"extra",TEXT,
    	"poster_uuid", TEXT,
    	"location_name", TEXT,
    	"vote", TEXT,
    	"channel_att", TEXT,
    	"group_info", TEXT,
    	"group_id", INTEGER_DEFAULT_ZERO
	};
	private static final String[] WALL_INDEX_COLUMNS = new String[] {
		"group_id", TEXT,
		"local_id", INTEGER_DEFAULT_ZERO,
		"act_id", TEXT
	};
	/**
	 * Initialized at class load after the static fields above, using GlobalData.app() as its
	 * Context.
	 */
	private static WallDBOpenHelper sInstance = new WallDBOpenHelper();

	public static WallDBOpenHelper getInstance() {
		return sInstance;
	}
	
	private WallDBOpenHelper() {
		super(GlobalData.app(), DATABASE_NAME, null, version);
	}
	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}
	public String getWallTableName() {
		return TABLE_NAME_WALL;
	}
	
	public String getWallIndexTableName() {
		return TABLE_NAME_WALL_INDEX;
	}
	@Override
	public ArrayList<String> getAllTablesName() {
		ArrayList<String> tablesName = new ArrayList<String>();
		tablesName.add(TABLE_NAME_WALL);
		tablesName.add(TABLE_NAME_WALL_INDEX);
		return tablesName;
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created in one transaction without the database lock. endTransaction is
		// in the finally, so it runs whether or not both creates succeed.
		db.beginTransaction();
		try {
	        DBUtils.safeCreateTable(db, TABLE_NAME_WALL, WALL_COLUMNS);
	        DBUtils.safeCreateTable(db, TABLE_NAME_WALL_INDEX, WALL_INDEX_COLUMNS);
	        db.setTransactionSuccessful();
		} catch (Exception e) {
			MyLog.e(e);
		} finally {
			db.endTransaction();
		}
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
