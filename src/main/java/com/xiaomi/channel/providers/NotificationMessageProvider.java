/*
 * Exposes the notificationMsg table of the database opened by SmsDatabaseHelper through two URI
 * shapes: the whole table, and one row by numeric id. Every read and write runs inside
 * SmsDatabaseHelper.DataBaseLock, the lock other providers on that database also take, so their
 * access is serialized. Inserts, bulk inserts and deletes notify observers of CONTENT_URI, and
 * updates do so only when a row changed. Each cursor from query is registered for notification on
 * the URI it was queried with.
 */
package com.xiaomi.channel.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class NotificationMessageProvider extends ContentProvider
{
	private SQLiteOpenHelper dbHelper;
	private static final UriMatcher sUriMatcher;
	private static final int CODE_NOTIFICATIONS = 1;
	private static final int CODE_NOTIFICATION_ID = 2;
	public static final String AUTHORITY = "com.xiaomi.channel.providers.NotificationMessageProvider";  
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notificationMsg");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/xiaomi.notificationMsg";
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/xiaomi.notificationMsg";
	
	public NotificationMessageProvider()
	{
	}


	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		// Unlike update, delete notifies observers even when no row matched.
		synchronized (SmsDatabaseHelper.DataBaseLock)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count;
			switch (sUriMatcher.match(uri))
			{
				case CODE_NOTIFICATIONS:
					count = db.delete("notificationMsg",
							selection, selectionArgs);
					break;
		
				case CODE_NOTIFICATION_ID:
					// Path segment 0 is notificationMsg and segment 1 is the id. The # pattern in
					// the matcher admits only digits, so the clause becomes, for example, _id =
					// 42.
					String userId = uri.getPathSegments().get(1);
					// For a row URI the caller's selection and arguments are ignored; only the id
					// from the path selects the row.
					count = db.delete("notificationMsg", 
							"_id" + " = " + userId,null);
					break;
		
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}

			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
			return count;
		}
	}

	@Override
	public String getType(Uri uri)
	{
		String type;
		switch (sUriMatcher.match(uri))
		{
			case CODE_NOTIFICATIONS:
				type = CONTENT_TYPE;
				break;
			case CODE_NOTIFICATION_ID:
				type = CONTENT_TYPE_ITEM;
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}
	
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// All rows go into one transaction. A failed db.insert returns -1 instead of throwing, so
		// count reports only rows that received an id, and the transaction is still committed. The
		// uri argument is not matched here.
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			int count = 0;
			try {
				for (ContentValues value : values) {
					long id = db.insert("notificationMsg", null,
							value);
					if (id > 0) {
						count++;
					}
				}
				db.setTransactionSuccessful();
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
			} finally {
				db.endTransaction();
			}

			return count;
		}

	}
	
	@Override
	public Uri insert(Uri uri, ContentValues initialValues)
	{
		synchronized (SmsDatabaseHelper.DataBaseLock)
		{
			// Only the table URI accepts inserts; a row URI such as notificationMsg/3 is rejected.
			if (sUriMatcher.match(uri) != CODE_NOTIFICATIONS)
			{
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long rowId = db.insert("notificationMsg", null, initialValues);
			// A failed insert yields -1, so the method returns null and sends no notification. On
			// success the new id is appended, e.g. .../notificationMsg/7.
			if (rowId > 0)
			{
				Uri userUri = ContentUris.withAppendedId(uri, rowId);
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
				return userUri;
			}
			return null;
		}
	}

	@Override
	public boolean onCreate()
	{
		dbHelper = new SmsDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder)
	{
		synchronized (SmsDatabaseHelper.DataBaseLock)
		{
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			switch (sUriMatcher.match(uri))
			{
				case CODE_NOTIFICATIONS:
					qb.setTables("notificationMsg");
				break;
				case CODE_NOTIFICATION_ID:
					qb.setTables("notificationMsg");
					// appendWhere is ANDed with the caller's selection, so a row URI can still be
					// narrowed by further conditions.
					qb.appendWhere("_id" + " = " + uri.getPathSegments().get(1));
				break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs)
	{
		synchronized (SmsDatabaseHelper.DataBaseLock)
		{
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count;
			switch (sUriMatcher.match(uri))
			{
				case CODE_NOTIFICATIONS:
					count = db.update("notificationMsg", values, selection, selectionArgs);
					break;
				case CODE_NOTIFICATION_ID:
					String messageId = uri.getPathSegments().get(1);
					count = db.update("notificationMsg", values, 
							"_id" + "=" + messageId,null);
					break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// Rows that were unchanged produce no notification, unlike delete.
			if (count > 0)
			{
				getContext().getContentResolver().notifyChange(CONTENT_URI, null);
			}
			return count;
		}
	}

	static
	{
		// Maps notificationMsg to code 1 and notificationMsg/<digits> to code 2. Any other path
		// gives NO_MATCH, which every operation except bulkInsert turns into
		// IllegalArgumentException.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "notificationMsg", CODE_NOTIFICATIONS); 
		sUriMatcher.addURI(AUTHORITY, "notificationMsg/#", CODE_NOTIFICATION_ID);
	}

}
