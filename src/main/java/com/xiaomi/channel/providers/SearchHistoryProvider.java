/*
 * Exposes the searchHistory table of SmsDatabaseHelper's database through a table URI and a
 * row-by-id URI. All work runs under SmsDatabaseHelper.DataBaseLock. It follows the same pattern
 * as the notification provider, except that none of its writes call notifyChange, although query
 * still registers each cursor for notification on the queried URI.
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
import android.provider.BaseColumns;

public class SearchHistoryProvider extends ContentProvider {
	
	private SQLiteOpenHelper dbHelper;
	private static final UriMatcher sUriMatcher;
	private static final int CODE_HISTORY = 1;
	private static final int CODE_HISTORY_ITEM = 2;
	public static final String AUTHORITY = "com.xiaomi.channel.providers.SearchHistoryProvider";  
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/searchHistory");
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/xiaomi.searchHistory";
	public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/xiaomi.searchHistory";
	
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Shares the database-wide lock, so a delete here waits for other providers' work on the
		// same database.
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count;
			switch (sUriMatcher.match(uri)) {
				case CODE_HISTORY:
					count = db.delete("searchHistory",
							selection, selectionArgs);
					break;

				case CODE_HISTORY_ITEM:
					// Path segment 1 is the numeric id guaranteed by the # pattern. For example,
					// searchHistory/5 deletes the row with _id = 5, and the caller's selection is
					// ignored.
					String userId = uri.getPathSegments().get(1);
					count = db.delete("searchHistory",
							SearchHistoryItem._ID + " = " + userId, null);
					break;

				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			return count;
		}
	}

	@Override
	public String getType(Uri uri) {
		String type;
		switch (sUriMatcher.match(uri)) {
			case CODE_HISTORY:
				type = CONTENT_TYPE;
				break;
			case CODE_HISTORY_ITEM:
				type = CONTENT_TYPE_ITEM;
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return type;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// A single transaction covers all values. Rows whose insert returns -1 are skipped in the
		// count but do not roll back the others, and the uri argument is not consulted.
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			int count = 0;
			try {
				for (ContentValues value : values) {
					long id = db.insert("searchHistory",
							null, value);
					if (id > 0) {
						count++;
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}

			return count;
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			// Only the table URI may insert; row URIs are rejected before any database access.
			if (sUriMatcher.match(uri) != CODE_HISTORY) {
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			long rowId = db.insert("searchHistory",
					null, initialValues);
			// Returns the row URI built from the incoming URI, or null when insert reports -1; no
			// observer is notified in either case.
			if (rowId > 0) {
				Uri userUri = ContentUris.withAppendedId(uri, rowId);
				return userUri;
			}
			return null;
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new SmsDatabaseHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			switch (sUriMatcher.match(uri)) {
				case CODE_HISTORY:
					qb.setTables("searchHistory");
					break;
				case CODE_HISTORY_ITEM:
					qb.setTables("searchHistory");
					// ANDed with any caller selection, so a row URI returns at most that one row
					// plus whatever further filter is given.
					qb.appendWhere(SearchHistoryItem._ID + " = "
							+ uri.getPathSegments().get(1));
					break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			Cursor c = qb.query(db, projection, selection, selectionArgs, null,
					null, sortOrder);
			// Registers the cursor for notifications on this URI, though writes in this provider
			// never send one.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		synchronized (SmsDatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count;
			switch (sUriMatcher.match(uri)) {
				case CODE_HISTORY:
					count = db.update("searchHistory",
							values, selection, selectionArgs);
					break;
				case CODE_HISTORY_ITEM:
					// The path id replaces the caller's selection, which is ignored for row URIs.
					String messageId = uri.getPathSegments().get(1);
					count = db.update("searchHistory",
							values, SearchHistoryItem._ID + "=" + messageId, null);
					break;
				default:
					throw new IllegalArgumentException("Unknown URI " + uri);
			}
			return count;
		}
	}
	
	static {
		// Maps searchHistory to code 1 and searchHistory/<digits> to code 2; every other path is
		// NO_MATCH.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "searchHistory", CODE_HISTORY);
		sUriMatcher.addURI(AUTHORITY, "searchHistory/#", CODE_HISTORY_ITEM);
	}
	
	/**
	 * Column names for searchHistory: _id inherited from BaseColumns, plus search_text.
	 */
	public static final class SearchHistoryItem implements BaseColumns {
	
		public static final String SEARCH_TEXT = "search_text";
	}
	
}
