/*
 * Supplies the table definition for a SimpleContentProvider that caches pairs of an original text
 * value and its MD5 text value in a database of their own. Everything is served under one
 * authority and the md5maps table URI.
 */
package com.xiaomi.channel.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * MD5CacheContentProvider --- 原字段与其MD5值的缓存
 */

public class MD5CacheContentProvider extends SimpleContentProvider {
	static final public String AUTHORITY = "com.xiaomi.channel.providers.MD5CacheContentProvider";
	static final public String COLUMN_ORIGINAL_VALUE = "original_value";
	static final public String COLUMN_MD5_VALUE = "md5_value";
	static final public String CONTENT_TYPE = "vnd.android.cursor.item/vnd.xiaomi.md5value";

	public static final String DATABASE_NAME = "MD5Caches.db";
	public static final String TABLE_NAME = "md5maps";
	static final public Uri CONTENT_URL = Uri.withAppendedPath(Uri
			.parse("content://" + AUTHORITY), TABLE_NAME);

	@Override
	protected String getDatabaseName() {
		return DATABASE_NAME;
	}

	@Override
	protected String getTableName() {
		return TABLE_NAME;
	}

	@Override
	protected String[] getColumnMaps() {
		// These are name and SQL type pairs, read two at a time by DatabaseHelper.onCreate. They
		// yield the columns original_value TEXT and md5_value TEXT after the _id key.
		return new String[] { COLUMN_ORIGINAL_VALUE, TEXT, COLUMN_MD5_VALUE,
				TEXT };
	}

	@Override
	protected String getContentType() {
		return CONTENT_TYPE;
	}

	@Override
	protected String getAuthority() {
		return AUTHORITY;
	}

	/**
	 * 删除并重建缓存表
	 * @param context
	 */
	public static void dropAllTables(Context context) {
		// A bare provider instance is built only so the helper can read the database name,
		// version, table name and columns; its onCreate is not called here.
		DatabaseHelper helper = new DatabaseHelper(context,
				new MD5CacheContentProvider());
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			// Dropping then calling onCreate leaves an empty table with the current columns. If
			// the drop throws, onCreate is skipped, and the helper is closed either way.
			helper.dropAllTables(db);
			helper.onCreate(db);
		} finally {
			helper.close();
		}
	}
}
