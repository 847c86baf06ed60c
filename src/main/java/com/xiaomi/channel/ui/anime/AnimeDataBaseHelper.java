/*
 * Holds a single SQLite helper for the animated-emoji database, which has two tables. Creating,
 * upgrading and dropping those tables is handed to AnimeDao and then AnimeStatusDao, always in
 * that order. Cursors from this database are built as MLSQLiteCursor by a custom factory. A shared
 * LOCK keeps schema upgrades and full resets from overlapping.
 */
package com.xiaomi.channel.ui.anime;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQuery;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.dao.AnimeDao;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.xiaomi.channel.nearby.database.cursor.MLSQLiteCursor;

public class AnimeDataBaseHelper extends SQLiteOpenHelper {
	/**
	 * Public so other code can synchronise on the same monitor that upgrades and table resets
	 * hold.
	 */
	public static final Object LOCK = new Object();
	
	private static AnimeDataBaseHelper instance;

	private static final String DATABASE_NAME = "xm_animemoji.db";
	private static final int DB_VERSION = 2;

	private AnimeDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, getCursorFactory(), DB_VERSION);
	}

	/**
	 * Builds the one instance from the application context on first use. It is synchronized so
	 * that two concurrent first calls cannot create two helpers.
	 */
	public static synchronized AnimeDataBaseHelper getInstance() {
		if (instance == null) {
			instance = new AnimeDataBaseHelper(GlobalData.app());
		}
		return instance;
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
		AnimeDao.getInstance().createTable(db);
		AnimeStatusDao.getInstance().createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both upgrades run in one transaction. An SQLException is logged and the transaction ends
		// without being marked successful, so neither table keeps partial changes.
		synchronized (LOCK) {
			try {
				db.beginTransaction();
				AnimeDao.getInstance().upgradeTable(db, oldVersion, newVersion);
				AnimeStatusDao.getInstance().upgradeTable(db, oldVersion, newVersion);
				db.setTransactionSuccessful();
			} catch (SQLException ex) {
				MyLog.e(ex);
			} finally {
				if (db.inTransaction()) {
					db.endTransaction();
				}
			}
		}
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onDowngrade(db, oldVersion, newVersion);
	}

	/**
	 * Opens a new helper on the given context, drops both tables and recreates them, then closes
	 * that database. Because the private overload rethrows, a failed drop reaches the caller and
	 * the recreate step is skipped.
	 */
	public static void dropAllTables(Context c) {
		synchronized (LOCK) {
			AnimeDataBaseHelper helper = new AnimeDataBaseHelper(c);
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

	private static void dropAllTables(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			AnimeDao.getInstance().dropTable(db);
			AnimeStatusDao.getInstance().dropTable(db);
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			MyLog.e("couldn't drop table in metadata database", ex);
			// Rethrown after logging so the caller does not go on to recreate tables over a failed
			// drop.
			throw ex;
		} finally {
			if (db.inTransaction()) {
				db.endTransaction();
			}
		}
	}
}
