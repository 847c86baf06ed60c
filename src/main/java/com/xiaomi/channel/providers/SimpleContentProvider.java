package com.xiaomi.channel.providers;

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

import com.base.log.MyLog;

public abstract class SimpleContentProvider extends ContentProvider {
	protected static final String TEXT = "TEXT";
	protected static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";
	private static final int CODE_MATCHED = 1;
	/**
	 * Rows per transaction in bulkInsert; for example, 600 values run as batches of 250, 250 and
	 * 100.
	 */
	private static final int BULK_INSERT_MAX_COUNT = 250;

	private SQLiteOpenHelper dbHelper;
	private String mTableName = null;
	private Uri mContentUri = null;
	/**
	 * Built per instance in onCreate despite the s prefix. It recognizes only the bare table path,
	 * so row-by-id URIs are rejected everywhere.
	 */
	private UriMatcher sUriMatcher;

	protected abstract String getDatabaseName();

	protected int getDatabaseVersion() {
		return 1;
	}

	protected abstract String getContentType();

	protected abstract String getAuthority();

	protected abstract String getTableName();

	protected abstract String[] getColumnMaps();

	/**
	 * Built on first use and cached, so later changes to the authority or table name are not
	 * picked up.
	 */
	public Uri getContentUri() {
		if (mContentUri == null) {
			mContentUri = Uri.parse("content://"
					+ getAuthority() + "/" + getTableName());
		}
		return mContentUri;
	}

	/**
	 * Subclasses can override this to supply another helper; onCreate calls it once.
	 */
	protected SQLiteOpenHelper createDatabaseHelper(Context context) {
		return new DatabaseHelper(context, this);
	}

	static class DatabaseHelper extends SQLiteOpenHelper {
		private SimpleContentProvider simpleContentProvider;

		public DatabaseHelper(Context context,
				SimpleContentProvider simpleContentProvider) {
			super(context, simpleContentProvider.getDatabaseName(), null,
					simpleContentProvider.getDatabaseVersion());
			this.simpleContentProvider = simpleContentProvider;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Columns are read in pairs, e.g. CREATE TABLE md5maps(_id INTEGER  PRIMARY KEY
			// ,original_value TEXT,md5_value TEXT); is built. A trailing name without a type is
			// left out because the loop needs both i and i+1.
			String queryStr = "CREATE TABLE "
					+ simpleContentProvider.getTableName() + "(" + "_id"
					+ " INTEGER  PRIMARY KEY ,";
			String[] columns = simpleContentProvider.getColumnMaps();
			int i = 0;
			while (i < columns.length - 1) {
				if (i != 0)
					queryStr += ",";

				queryStr += columns[i] + " " + columns[i + 1];
				i += 2;
			}
			queryStr += ");";
			db.execSQL(queryStr);

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		/**
		 * Logs and rethrows, so a caller such as MD5CacheContentProvider.dropAllTables does not go
		 * on to recreate the table after a failed drop.
		 */
		public void dropAllTables(SQLiteDatabase db) {

			String dropTableSql = "DROP TABLE IF EXISTS ";
			try {
				db.execSQL(dropTableSql + simpleContentProvider.getTableName());
			} catch (SQLException ex) {
				MyLog.e("couldn't drop table in metadata database", ex);
				throw ex;
			}
		}
	}

	@Override
	public synchronized int delete(Uri uri, String selection,
			String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;

		switch (sUriMatcher.match(uri)) {
			case CODE_MATCHED:
					// The selection passes through unchanged; a null selection deletes every row.
					count = db.delete(this.mTableName, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);

		}
		// Notifies the incoming URI even when nothing was deleted.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		String type = null;
		switch (sUriMatcher.match(uri)) {
			case CODE_MATCHED:
				type = this.getContentType();
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);

		}
		return type;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues initialValues) {
		if (sUriMatcher.match(uri) != CODE_MATCHED)
			throw new IllegalArgumentException("Unknown URI " + uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long rowId = db.insert(mTableName, null, initialValues);
		// insert reports failure as -1, which becomes an SQLException rather than a null return.
		// The row URI is built from getContentUri, not from the incoming uri.
		if (rowId > 0) {
			Uri rowUri = ContentUris.withAppendedId(getContentUri(),
					rowId);
			getContext().getContentResolver().notifyChange(rowUri, null);
			return rowUri;
		}
		throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public synchronized int bulkInsert(Uri uri, ContentValues[] values) {
		int numValues = values.length;
		// An empty array returns before any transaction, so no notification is sent.
		if (numValues == 0)
			return 0;
		int i = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// 分批插入，每批一个事务
		while(true) {
			// Caps the batch end at the array length; with 300 values the second batch runs from
			// 250 to 300.
			int j = i + BULK_INSERT_MAX_COUNT;
			if (j >= values.length) j = values.length;
			db.beginTransaction();
			try {
				for (int k = i; k < j; k++){
					// Insert results are not checked, so the return value counts the values
					// passed, not the rows stored.
					db.insert(mTableName, null, values[k]);
				}

				db.setTransactionSuccessful();
			} finally {
				// Ends the transaction only if it is still open, which also covers an exception
				// thrown from inside the loop.
				if (db.inTransaction()) {
					db.endTransaction();
				}
			}
			i += BULK_INSERT_MAX_COUNT;
			// Stops once the next batch would start past the last index. With 250 values, i
			// becomes 250, which is greater than 249, so the loop stops after one batch.
			if (i > values.length -1) {
				break;
			}
		}
		getContext().getContentResolver().notifyChange(getContentUri(), null);
		return numValues;

	}

	@Override
	public boolean onCreate() {
		// The table name and helper must exist before the matcher is built and before any query or
		// write reads them.
		mTableName = getTableName();
		dbHelper = createDatabaseHelper(getContext());
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(getAuthority(), mTableName, CODE_MATCHED);
		return true;

	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (sUriMatcher.match(uri)) {
			case CODE_MATCHED:
				qb.setTables(mTableName);
				break;

			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// A writable handle is used even for reads, so the database file is created on first query
		// if needed.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null,
				null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;

	}

	@Override
	public synchronized int update(Uri uri, ContentValues values,
			String selection, String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0;
		switch (sUriMatcher.match(uri)) {
			case CODE_MATCHED:
					count = db.update(mTableName, values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);

		}
		getContext().getContentResolver().notifyChange(uri, null);
		return count;

	}

}
