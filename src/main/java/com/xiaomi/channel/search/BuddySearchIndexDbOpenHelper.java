/*
 * Singleton SQLite helper for a separate buddy search database. On first creation it builds one
 * FTS4 virtual table from name/type column pairs, and BuddySearchIndexDao gets its readable and
 * writable handles through getInstance. The instance is built when the class loads, from
 * GlobalData.app(), so the application context must already be available the first time this class
 * is used. onUpgrade takes the database lock and alters nothing.
 */
package com.xiaomi.channel.search;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBConstants;
import com.xiaomi.channel.database.openhelper.BaseSQLiteOpenHelper;

import java.util.ArrayList;

public class BuddySearchIndexDbOpenHelper extends BaseSQLiteOpenHelper  {

	/**
	 * This value is passed to the superclass. Raising it runs onUpgrade, which changes nothing, so
	 * the existing table keeps its old columns.
	 */
	private static int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "BuddySearch.db";
	private static final String TABLE_SEARCH_BUDDY = "search";
	
	/**
	 * The array is flattened: each column name is followed by its type, and createSearchTable
	 * reads them two at a time, so entries must stay in pairs. Seven pairs give seven columns.
	 */
	private static final String[] COLUMNS_SEARCH_BUDDY = {
		BuddySearchIndexDao.UUID, " INTEGER DEFAULT 0 ",
		BuddySearchIndexDao.BUDDY_TYPE, " INTEGER DEFAULT 0 ",
		BuddySearchIndexDao.MUC_ID, " INTEGER DEFAULT 0 ",
		BuddySearchIndexDao.SOURCE_TYPE, " INTEGER DEFAULT " + BuddySearchIndex.SOURCE_TYPE_NICK_NAME,
		BuddySearchIndexDao.SEARCH_KEY, " TEXT ",
		BuddySearchIndexDao.PINYIN_NAME, " TEXT ",
		BuddySearchIndexDao.POLYPHONE, " TEXT ",
	};
	
	private static BuddySearchIndexDbOpenHelper sInstance = new BuddySearchIndexDbOpenHelper(GlobalData.app());
	
	public static BuddySearchIndexDbOpenHelper getInstance(){
		return sInstance;
	}
	
	public static int getDatabaseVersion(){
		return DATABASE_VERSION;
	}
	
	public static String getBuddySearchTableName(){
		return TABLE_SEARCH_BUDDY;
	}
	
	private BuddySearchIndexDbOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Table creation runs in a transaction under the shared lock. A SQLException is logged and
		// the transaction ends without being marked successful, so it rolls back and no table
		// exists afterwards.
		synchronized (getDatabaseLockObject()) {
			try {
				db.beginTransaction();
				createSearchTable(db, getBuddySearchTableName(),COLUMNS_SEARCH_BUDDY,true);
				db.setTransactionSuccessful();
			} catch (SQLException e) {
				MyLog.e(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		synchronized (getDatabaseLockObject()) {
			
		}
	}

	/**
	 * Creates tableName from pairs of column name and type. fullText makes it an FTS4 table
	 * (the index is searched with MATCH; FTS ignores the types); otherwise a plain table.
	 */
	private static void createSearchTable(SQLiteDatabase db, String tableName, String[] columns, boolean fullText) {
		StringBuilder sql = new StringBuilder();
		if (fullText) {
			sql.append(DBConstants.CREATE_VIRTUAL_TABLE).append(tableName).append(DBConstants.USING_FTS4);
		} else {
			sql.append(" CREATE TABLE ").append(tableName);
		}
		sql.append('(');
		// Steps two at a time and stops before an unpaired last element. With the 14 entries
		// above, i runs 0, 2, … 12, and commas go before every column but the first.
		for (int i = 0; i + 1 < columns.length; i += 2) {
			if (i > 0) {
				sql.append(',');
			}
			sql.append(columns[i]).append(' ').append(columns[i + 1]);
		}
		sql.append(')');
		db.execSQL(sql.toString());
	}

	@Override
	public ArrayList<String> getAllTablesName() {
		// Lists only the search table, which is the single table onCreate builds.
		ArrayList<String> allTables = new ArrayList<String>(1);
		allTables.add(getBuddySearchTableName());
		return allTables;
	}
}
