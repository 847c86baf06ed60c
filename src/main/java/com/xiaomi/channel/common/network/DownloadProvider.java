/*
 * Exposes one SQLite table of download records through the ContentProvider interface, leaving the
 * authority, the path and the published URI to subclasses. onCreate opens the helper and registers
 * authority plus path with the URI matcher. Delete, query and update then accept only that one
 * code and throw IllegalArgumentException for anything else, while insert returns null instead.
 * Insert, query and update hold a static lock shared by every instance in the process. The nested
 * helper creates the table on first use and, when the schema version rises, drops and rebuilds it,
 * discarding stored rows.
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

public abstract class DownloadProvider extends ContentProvider {

	/**
	 * Match code returned for the single registered path; any other URI yields UriMatcher.NO_MATCH
	 * and falls to the error branches.
	 */
	private static final int CODE_DOWNLOADS = 1;
	public String mAuthority;
	private SQLiteOpenHelper dbHelper;
	public Uri mDownloadUri;
	private UriMatcher mather = new UriMatcher(UriMatcher.NO_MATCH);

	public static final class DatabaseHelper extends SQLiteOpenHelper {
		private static final String DOWNLOAD_TABLE = "downloads";
		private static final String DB_NAME = "downloads.db";
		private static final int DB_VERSION = 1;
		public static Object DataBaseLock = new Object();
		public static final String MANAGER_KEY = "managerKey";
		public static final String TASK_KEY = "taskKey";
		public static final String URL_STR = "urlStr";
		public static final String OUTPUT_FILE_PATH = "outputFilePath";
		public static final String CHECK_CANCEL = "checkCancel";

		public static final String APPEND = "append";
		public static final String RESULT = "result";
		public static final String TOTAL_LENGTH = "totalLength";
		public static final String USED_LENGTH = "usedLength";
		public static final String RESPONSE_CODE = "responseCode";
		public static final String IS_KEEP_IN_MANAGER = "isKeepInManager";
		public static final String START_TIME = "startTime";
		public static final String END_TIME = "endTime";
		public static final String FALLBACK_HOSTS = "fallbackHosts";


		/**
		 * Laid out as a flat list of pairs: each column name is followed directly by its SQL type,
		 * so a new column needs both entries, in that order.
		 */
		private final String[] DownloadColumns = new String[] { MANAGER_KEY,
				"Text", TASK_KEY, "Text",
				URL_STR, "Text", OUTPUT_FILE_PATH,
				"Text", CHECK_CANCEL,
				"Integer", APPEND,
				"Integer", RESULT,
				"TEXT", TOTAL_LENGTH,
				"Text", USED_LENGTH,
				"Text", RESPONSE_CODE,
				"Integer", IS_KEEP_IN_MANAGER,
				"Integer", START_TIME,
				"Text", END_TIME,
				"Text",
				FALLBACK_HOSTS, "TEXT" };

		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			MyLog.v("populating new database");
			createTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
			// Rows are discarded only when the version increases; an equal or lower version
			// returns before anything is dropped.
			if (oldV < newV) {
				MyLog.v("Upgrading downloads database from version " + oldV
						+ " to " + newV
						+ ", which will destroy all old data");
			} else {
				return;
			}
			dropTable(db);
			createTable(db);
		}

		private void createTable(SQLiteDatabase db) {
			CommonUtils
					.createTable(db, DOWNLOAD_TABLE, this.DownloadColumns);
		}

		private void dropTable(SQLiteDatabase db) {
			try {
				db.execSQL("DROP TABLE IF EXISTS " + DOWNLOAD_TABLE);
			} catch (SQLException ex) {
				MyLog.v("couldn't drop table in downloads database");
				// Rethrowing after the log stops the upgrade before createTable runs.
				throw ex;
			}
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		switch (mather.match(uri)) {
		case CODE_DOWNLOADS:
			return db.delete(DatabaseHelper.DOWNLOAD_TABLE, selection,
					selectionArgs);

		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri _uri = null;
		synchronized (DatabaseHelper.DataBaseLock) {
			switch (mather.match(uri)) {
			case CODE_DOWNLOADS:
				long rowId = dbHelper.getWritableDatabase()
						.insert(DatabaseHelper.DOWNLOAD_TABLE,
								null, values);
				// SQLiteDatabase.insert returns -1 on failure, so only a positive row id yields a
				// row URI and a change notification; a failed insert raises SQLException instead.
				if (rowId > 0) {
					_uri = ContentUris.withAppendedId(uri, rowId);
					getContext().getContentResolver().notifyChange(_uri,
							null);
					return _uri;
				}

				throw new SQLException("Failed to insert row into " + uri);

			}
			// Reached only when the URI did not match, giving null rather than an exception.
			return _uri;
		}
	}

	@Override
	public boolean onCreate() {
		// The authority must be read before addURI, because the matcher needs it to recognise
		// incoming URIs.
		dbHelper = new DatabaseHelper(getContext());
		mAuthority = getAuthority();
		mather.addURI(mAuthority, getDownloadPath(),
				CODE_DOWNLOADS);
		mDownloadUri = getDownloadUri();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		synchronized (DatabaseHelper.DataBaseLock) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			switch (mather.match(uri)) {
			case CODE_DOWNLOADS:
				qb.setTables(DatabaseHelper.DOWNLOAD_TABLE);
				SQLiteDatabase db = dbHelper.getWritableDatabase();
				Cursor c = qb.query(db, projection, selection, selectionArgs,
						null, null, sortOrder);
				// Ties the cursor to the requested URI, so a notifyChange on that URI tells
				// holders of the cursor that its data changed.
				c.setNotificationUri(getContext().getContentResolver(), uri);
				return c;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		synchronized (DatabaseHelper.DataBaseLock) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			switch (mather.match(uri)) {
			case CODE_DOWNLOADS:
				int i = db.update(DatabaseHelper.DOWNLOAD_TABLE,
						values, selection, selectionArgs);
				// Returns how many rows the selection changed, zero when none matched.
				return i;
			}
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	public abstract String getDownloadPath();

	public abstract String getAuthority();

	public abstract Uri getDownloadUri();
}
