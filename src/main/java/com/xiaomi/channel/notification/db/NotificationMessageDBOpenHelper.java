/*
 * Opens a single SQLite database holding one notification table, through one shared helper
 * instance built on the application context. When the database is first created, onCreate builds
 * the table from a flat column array inside a transaction, holding the helper's database lock.
 * onUpgrade does nothing, so the table layout stays as first created.
 */
package com.xiaomi.channel.notification.db;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.database.openhelper.BaseSQLiteOpenHelper;

import java.util.ArrayList;

public class NotificationMessageDBOpenHelper extends BaseSQLiteOpenHelper {
	/**
	 * Schema version handed to the base helper; since onUpgrade is empty, raising it runs no
	 * migration on existing tables.
	 */
	private static final int version = 1;
	private static final String DATABASE_NAME = "Notification.db";
	/**
	 * Built eagerly when the class loads, so GlobalData.app() must already return a context at
	 * that point.
	 */
	private static final NotificationMessageDBOpenHelper sInstance = new NotificationMessageDBOpenHelper();
	private static final String TABLE_NOTIFICATION = "notification";

	/**
	 * Read in pairs: each column name is followed by its SQL type clause, giving six columns;
	 * these names must match the ones NotificationMessage reads from a Cursor and writes into
	 * ContentValues.
	 */
	private static final String[] Notification_Message_Columns = new String[] {
			"id", " INTEGER DEFAULT 0 ", "msg_type",
			" INTEGER DEFAULT 0 ", "status",
			" INTEGER DEFAULT 0 ", "create_time",
			" INTEGER DEFAULT 0 ", "resource", "TEXT",
			"msg_data", "TEXT" };

	public static NotificationMessageDBOpenHelper getInstance() {
		return sInstance;
	}

	public String getNotificationTableName() {
		return TABLE_NOTIFICATION;
	}

	private NotificationMessageDBOpenHelper() {
		super(GlobalData.app(), DATABASE_NAME, null, version);
	}

	@Override
	public String getDatabaseName() {
		return DATABASE_NAME;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The transaction is committed only if safeCreateTable returns normally; on an exception
		// it is logged, and endTransaction rolls back because it was never marked successful.
		synchronized (this.getDatabaseLockObject()) {
			try {
				db.beginTransaction();
				DBUtils.safeCreateTable(db, TABLE_NOTIFICATION,
						Notification_Message_Columns);
				db.setTransactionSuccessful();
			} catch (Exception e) {
				MyLog.e(e);
			} finally {
				db.endTransaction();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public ArrayList<String> getAllTablesName() {
		// Only the single notification table is reported.
		ArrayList<String> tablesName = new ArrayList<String>();
		tablesName.add(TABLE_NOTIFICATION);
		return tablesName;
	}
}
