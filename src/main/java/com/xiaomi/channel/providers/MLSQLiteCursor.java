package com.xiaomi.channel.providers;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

import com.base.log.MyLog;

import java.lang.reflect.Field;

/**
 * A cursor that takes SmsDatabaseHelper.DataBaseLock only when it has to go back to the database.
 */
public class MLSQLiteCursor extends SQLiteCursor {

	public MLSQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver,
			String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MLSQLiteCursor(SQLiteCursorDriver driver, String editTable,
			SQLiteQuery query) {
		super(driver, editTable, query);
	}

	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		// If the target row is already in the current window, the move reads no database, so it
		// runs without the lock.
		if (mWindow != null && newPosition >= mWindow.getStartPosition()
				&& newPosition < (mWindow.getStartPosition() + mWindow
						.getNumRows())) {
			return super.onMove(oldPosition, newPosition);
		} else {
			synchronized (SmsDatabaseHelper.DataBaseLock) {
				return super.onMove(oldPosition, newPosition);
			}
		}

	}

	@Override
	public int getCount() {
		int count = getMCount();
		// A count that has already been computed skips the lock.
		// A count that is not yet known, or a failed reflective read, is computed under the lock.
		if (count >= 0) {
			return super.getCount();
		}
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			return super.getCount();
		}
	}

	/**
	 * Returned by getMCount when the reflective read fails; getCount treats it, like any negative
	 * value, as a count not yet known and computes it under the lock.
	 */
	private static final int COUNT_FAILED = -12345;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getMCount() {
		int count = COUNT_FAILED;
		try {
			// Reads the private mCount field of SQLiteCursor by name. Any failure is logged and
			// returns COUNT_FAILED instead of throwing.
			Field mCountField = SQLiteCursor.class.getDeclaredField("mCount");
			mCountField.setAccessible(true);
			count = mCountField.getInt(this);
		} catch (Throwable e) {
			MyLog.e(e);
		}
		return count;
	}
}
