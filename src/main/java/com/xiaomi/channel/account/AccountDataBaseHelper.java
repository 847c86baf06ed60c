/*
 * Opens the version 1 account database and creates its table through AccountDao.createTable in a
 * transaction the first time the database is made. DB_LOCK is the monitor AccountDao holds around
 * every access. onUpgrade does nothing.
 */
package com.xiaomi.channel.account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountDataBaseHelper extends SQLiteOpenHelper {
	static final String DB_NAME = "account.db";

	static final int DB_VERSION = 1;

	public static final Object DB_LOCK = new Object();

	public AccountDataBaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		synchronized (DB_LOCK) {
			// Creation happens under DB_LOCK, so it does not interleave with AccountDao calls that
			// hold the same lock.
			db.beginTransaction();
			/*
			 * Account Table
			 */
			AccountDao.createTable(db);

			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
