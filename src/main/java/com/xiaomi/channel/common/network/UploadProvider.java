/*
 * Abstract content provider that stores upload rows in one SQLite table named uploads, with
 * subclasses supplying the authority that registers the single URI pattern. Insert, query and
 * update hold a static lock shared by every instance in the process, while delete does not take
 * it. For any URI other than authority/uploads, delete, query and update throw
 * IllegalArgumentException, while insert returns null.
 */
package com.xiaomi.channel.common.network;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;

public abstract class UploadProvider extends ContentProvider {
	public static final String UPLOAD_TABLE = "uploads";

	private SQLiteOpenHelper dbHelper;
	private UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final int CODE_UPLOADS = 1;

	public abstract Uri getContentUri();

	public abstract String getAuthority();

	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (mMatcher.match(uri)) {
		case CODE_UPLOADS:
			return db.delete(UPLOAD_TABLE, where, whereArgs);
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		synchronized (DatabaseHelper.DataBaseLock) {
			Uri result = null;
			int method = mMatcher.match(uri);

			if (CODE_UPLOADS == method) {
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				long rowId = db.insert(UPLOAD_TABLE, null, values);

				// SQLiteDatabase.insert returns -1 on failure, for example a second row with the
				// same UNIQUE source_file_path, which becomes a SQLException; a new row notifies
				// observers of its own row URI.
				if (rowId > 0) {
					result = ContentUris.withAppendedId(uri, rowId);
					getContext().getContentResolver().notifyChange(result, null);
				} else {
					throw new SQLException("Failed to insert row into " + uri);
				}
			}
			return result;
		}
	}

	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		// The one pattern, authority/uploads, maps to CODE_UPLOADS; the authority comes from the
		// subclass.
		mMatcher.addURI(getAuthority(), UPLOAD_TABLE, CODE_UPLOADS);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		synchronized (DatabaseHelper.DataBaseLock) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			Cursor c = null;
			switch (mMatcher.match(uri)) {
			case CODE_UPLOADS:
				String table = UPLOAD_TABLE;
				qb.setTables(table);

				// The writable database is used for reads too; the query runs inside the shared
				// lock.
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				c = qb.query(db, projection, selection, selectionArgs, null,
						null, sortOrder);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
			// Registers the cursor for change notifications on the URI that was queried.
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		synchronized (DatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			switch (mMatcher.match(uri)) {
			case CODE_UPLOADS:
				return db.update(UPLOAD_TABLE, values, where, whereArgs);
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}
	}

	public static final class DatabaseHelper extends SQLiteOpenHelper {

		/**
		 * Static, so every provider subclass in the process serializes insert, query and update on
		 * the same object.
		 */
		public static Object DataBaseLock = new Object();

		private final static String DB_NAME = "uploads.db";
		private final static int DB_VERSION = 2;

		/**
		 * Flattened name and type pairs; the UNIQUE path column is what lets the manager look rows
		 * up and delete them by path alone.
		 */
		private final String[] DatabaseColumns = new String[] {
				"manager_key", "Text",
				"source_file_path", "Text UNIQUE",
				"source_mime_type", "Text",
				"check_sha1", "Integer",
				"upload_target", "Text",
				"upload_stream_id", "Text",
				"uploaded_length", "Integer",
				"cloud_hosting_server", "Text",
				"download_url", "Text",
				"cloud_resource_id", "Text",
				"is_keep_in_manager", "Integer",
				"upload_result", "Integer" };

		public DatabaseHelper(final Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(final SQLiteDatabase db) {
			MyLog.v("populating new database");
			createTable(db);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, int oldV, final int newV) {
			// Any upgrade drops the table and recreates it, discarding every stored upload row.
			if (oldV < newV) {
				MyLog.v("Upgrading downloads database from version " + oldV
						+ " to " + newV + ", which will destroy all old data");
				dropTable(db);
				createTable(db);
			}
		}

		private void createTable(final SQLiteDatabase db) {
			CommonUtils.createTable(db, UPLOAD_TABLE, DatabaseColumns);
		}

		private void dropTable(final SQLiteDatabase db) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + UPLOAD_TABLE);
			} catch (SQLException ex) {
				MyLog.v("couldn't drop table in downloads database");
				// Rethrown after logging, so a failed drop aborts the upgrade instead of creating
				// the table anew.
				throw ex;
			}
		}
	}
}
