/*
 * Opens a one-table SQLite database of local attachment records (key, local path, recent time)
 * through a single helper instance created when the class loads. onCreate creates the table and an
 * index on recent_time inside one transaction. onUpgrade only takes the base class's database lock
 * and changes nothing, so no migration runs.
 */
package com.xiaomi.channel.attachmentLocal.db;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.database.openhelper.BaseSQLiteOpenHelper;

import java.util.ArrayList;

public class AttachmentLocalDBOpenHelper extends BaseSQLiteOpenHelper {
	private static final int version = 1;
	private static final String DATABASE_NAME = "Attachmentlocal.db";
	private static final String TABLE_ATT_LOCAL = "attachmentlocal";

	/**
	 * Created eagerly at class load, so GlobalData.app() is read at that moment.
	 */
	private static AttachmentLocalDBOpenHelper sInstance = new AttachmentLocalDBOpenHelper();

	private AttachmentLocalDBOpenHelper() {
		super(GlobalData.app(), DATABASE_NAME, null, version);
	}

	public static AttachmentLocalDBOpenHelper getInstance() {
		return sInstance;
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	public String getAttachementLocalTableName() {
		return TABLE_ATT_LOCAL;
	}

	/*
	 * 包含所有表名，用于获取所有表名
	 */
	@Override
	public ArrayList<String> getAllTablesName() {
		ArrayList<String> tableNamesList = new ArrayList<String>();
		tableNamesList.add(TABLE_ATT_LOCAL);
		return tableNamesList;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.beginTransaction();
			DBUtils.safeCreateTable(db, TABLE_ATT_LOCAL, ATT_LOCAL_COLUMNS);
			// IF NOT EXISTS lets this statement run again on an existing database without error.
			DBUtils.safeExecuteSQL(db,
					"CREATE INDEX IF NOT EXISTS SINGLE_INDEX_SENT_RECENT_TIME"
							+ " ON " + TABLE_ATT_LOCAL + "(recent_time)");
			db.setTransactionSuccessful();
			db.endTransaction();

		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		synchronized (getDatabaseLockObject()) {

		}
	}

	/**
	 * Column names and their type declarations alternate and are read in pairs by
	 * DBUtils.safeCreateTable; recent_time defaults to 0.
	 */
	private static final String[] ATT_LOCAL_COLUMNS = new String[] { "key",
			" TEXT ", "localpath", " TEXT ", "recent_time",
			" INTEGER DEFAULT 0 " };
}
