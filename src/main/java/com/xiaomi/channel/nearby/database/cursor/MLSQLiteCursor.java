/*
 * Extends SQLiteCursor, passes both constructors straight to the superclass, and adds a reflective
 * read of the superclass's mCount field. The onMove and getCount overrides test the window bounds
 * and the cached count, but every branch returns the superclass result. getMCount returns
 * COUNT_FAILED when the field can't be read.
 */
package com.xiaomi.channel.nearby.database.cursor;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;
import android.os.Build;

import com.base.log.MyLog;

import java.lang.reflect.Field;

/**
 * 继承{@link SQLiteCursor},并做了一些错误处理
 */
public class MLSQLiteCursor extends SQLiteCursor {
	/**
	 * Negative sentinel, so it can never be mistaken for a real row count, which is zero or more.
	 */
	private static final int COUNT_FAILED = -12345;

	@SuppressWarnings("deprecation")
	public MLSQLiteCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(db, driver, editTable, query);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MLSQLiteCursor(SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
		super(driver, editTable, query);
	}

	@Override
	public boolean onMove(int oldPosition, int newPosition) {
		// Tests whether newPosition lies outside the filled window [start, start + numRows); for
		// example, with start 0 and 50 rows, position 50 is outside.
		if (this.mWindow == null || newPosition < this.mWindow.getStartPosition()
				|| newPosition >= (this.mWindow.getStartPosition() + this.mWindow.getNumRows())) {
			return super.onMove(oldPosition, newPosition);
		}
		return super.onMove(oldPosition, newPosition);
	}

	@Override
	public int getCount() {
		int nums = MLSQLiteCursor.this.getMCount();
		if (nums != COUNT_FAILED && nums < 0) {
			// mCount 尚未计算，交给 super.getCount() 处理
			return super.getCount();
		}
		return super.getCount();
	}

	/**
	 * 通过反射机制获取SQLiteCursor的mCount变量，若获取失败，则返回-12345
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private int getMCount() {
		// Same value as COUNT_FAILED, kept when any reflective step fails.
		int count = -12345;
		try {
			// getDeclaredField only searches the named class, so the lookup targets SQLiteCursor
			// rather than this subclass.
			Field field = SQLiteCursor.class.getDeclaredField("mCount");
			field.setAccessible(true);
			count = field.getInt(MLSQLiteCursor.this);
		} catch (Throwable e) {
			MyLog.e(e);
		}
		return count;
	}
}
