/*
 * Keeps string key-value pairs in one SQLite table behind a singleton built on first use. It
 * offers reads, single and bulk upserts, batch and full deletes and a row count. Each method holds
 * AccountDataBaseHelper.DB_LOCK, opens the database through the helper and closes the cursor and
 * database in finally, so calls run one at a time and leave nothing open. An SQLiteException is
 * logged or printed, and the method then returns its starting value: an empty map, "", false or 0.
 * A stored value equal to the text "null" is read back as "".
 */
package com.xiaomi.channel.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import com.base.log.MyLog;

import java.util.HashMap;
import java.util.List;

public class AccountDao {
	/**
	 * The table is created only in the helper's onCreate, which runs once per database, so a
	 * renamed table would not exist in databases already created.
	 */
	private static final String TABLE_NAME = "acccount_manager";
	/**
	 * Selection for a single key; callers bind the key as its only argument.
	 */
	static final String WHERE = COLUMNS.KEY + "=?";
	private AccountDataBaseHelper mHelper;
	private static AccountDao sInstance;
	/**
	 * Key comes first, so the bulk upsert reads the key from cursor column 0.
	 */
	static final String[] SELECT_COLUMNS = new String[] { COLUMNS.KEY,
			COLUMNS.VALUE };

	/**
	 * Name and SQL type pairs that createTable reads two at a time; no method here reads or writes
	 * the extra column.
	 */
	static final String[] CREATE_COLUMNS = new String[] { COLUMNS.KEY, "TEXT",
			COLUMNS.VALUE, "TEXT", COLUMNS.EXTRA, "TEXT" };

	private static final class COLUMNS {
		public static final String KEY = "account_key";
		public static final String VALUE = "account_value";
		public static final String EXTRA = "extra";

	}

	/**
	 * It builds "CREATE TABLE IF NOT EXISTS acccount_manager(account_key TEXT,account_value
	 * TEXT,extra TEXT, primary key (account_key));". The primary key makes a second insert of one
	 * key fail, which is why the upserts query before writing.
	 */
	public static void createTable(SQLiteDatabase sdb) {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME)
				.append("(");
		// Stopping at length - 1 keeps i + 1 in range; with six entries i takes 0, 2 and 4.
		for (int i = 0; i < CREATE_COLUMNS.length - 1; i += 2) {
			if (i != 0) {
				sb.append(",");
			}

			sb.append(CREATE_COLUMNS[i] + " " + CREATE_COLUMNS[i + 1]);
		}
		sb.append(", primary key (").append(COLUMNS.KEY).append("));");
		sdb.execSQL(sb.toString());
	}

	/**
	 * The context is used only on the first call; later calls return the stored instance whatever
	 * context they pass.
	 */
	public static AccountDao getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new AccountDao(context);
		}
		return sInstance;
	}

	private AccountDao(Context context) {
		mHelper = new AccountDataBaseHelper(context);
	}

	public HashMap<String, String> getAllValuesOfKeys() {
		HashMap<String, String> keyValueMap = new HashMap<String, String>();
		synchronized (AccountDataBaseHelper.DB_LOCK) {
			SQLiteDatabase db = null;
			Cursor c = null;
			try {
				db = mHelper.getReadableDatabase();
				if (db != null) {
					c = db.query(TABLE_NAME, new String[] { COLUMNS.KEY,
							COLUMNS.VALUE }, null, null, null, null, null);
					if (c != null && c.moveToFirst()) {
						do {

							String key = c.getString(0);
							// Rows whose key is null or empty are left out of the map.
							if (!TextUtils.isEmpty(key)) {
								String value = c.getString(1);
								if ("null".equals(value)) {
									value = "";
								}
								keyValueMap.put(key, value);
							}
						} while (c.moveToNext());

					}
				}

			} catch (SQLiteException e) {
				MyLog.e(e);
			} finally {
				if (c != null && !c.isClosed()) {
					c.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return keyValueMap;
	}

	public String getValueOfKey(String keyStr) {
		String resultStr = "";
		// A null or empty key returns "" without opening the database, and so does a key with no
		// row.
		if (!TextUtils.isEmpty(keyStr)) {

			synchronized (AccountDataBaseHelper.DB_LOCK) {
				SQLiteDatabase db = null;
				Cursor c = null;
				try {
					db = mHelper.getReadableDatabase();
					if (db != null) {
						c = db.query(TABLE_NAME, new String[] { COLUMNS.VALUE },
								WHERE, new String[] { keyStr }, null, null,
								null);
						if (c != null && c.moveToFirst()) {
							resultStr = c.getString(0);
						}
						if ("null".equals(resultStr)) {
							resultStr = "";
						}
					}

				} catch (SQLiteException e) {
					MyLog.e(e);
				} finally {
					if (c != null && !c.isClosed()) {
						c.close();
					}
					if (db != null && db.isOpen()) {
						db.close();
					}
				}
			}
		}
		return resultStr;
	}

	/**
	 * @return true 成功，false 失败
	 */
	public boolean insertOrUpdateKeyValue(String key, String value) {
		boolean bret = false;
		// A null or empty key returns false without opening the database.
		if (!TextUtils.isEmpty(key)) {

			synchronized (AccountDataBaseHelper.DB_LOCK) {
				SQLiteDatabase db = null;
				Cursor c = null;
				try {
					db = mHelper.getWritableDatabase();
					if (db != null) {
						// Checking for the row and then writing both happen under DB_LOCK, so no
						// other call here can add the key in between.
						c = db.query(TABLE_NAME, new String[] { COLUMNS.VALUE },
								WHERE, new String[] { key }, null, null, null);
						// Null is stored as "", so reads never see a null written through this
						// method.
						if (value == null) {
							value = "";
						}
						ContentValues target;
						if (c != null && c.moveToFirst()) {
							target = new ContentValues();
							target.put(COLUMNS.VALUE, value);
							// update to Database
							if (db.update(TABLE_NAME, target, WHERE,
									new String[] { key }) > 0) {
								bret = true;
							} else {
								bret = false;
							}
						} else {
							// insert returns the new row id, or -1 on failure, so only a positive
							// id counts as success.
							target = new ContentValues();
							target.put(COLUMNS.VALUE, value);
							target.put(COLUMNS.KEY, key);
							// insert to Database
							if (db.insert(TABLE_NAME, null, target) > 0) {
								bret = true;
							} else {
								bret = false;
							}
						}

					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					if (c != null && !c.isClosed()) {
						c.close();
					}
					if (db != null && db.isOpen()) {
						db.close();
					}
				}
			}
		}

		return bret;
	}

	/**
	 * 批量插入或更新key value
	 * 
	 * @param b
	 */
	public boolean bulkInsertOrUpdateKeyValues(Bundle b) {
		boolean bret = false;
		// A null bundle returns false without opening the database.
		if (b != null) {
			synchronized (AccountDataBaseHelper.DB_LOCK) {
				SQLiteDatabase db = null;
				Cursor c = null;
				try {
					db = mHelper.getWritableDatabase();
					if (db != null) {
						StringBuilder sb = new StringBuilder();
						// One placeholder per bundle key; keys a and b give "account_key in (?,?)"
						// with arguments a and b.
						String[] whereArgs = new String[b.size()];
						int i = 0;
						for (String k : b.keySet()) {
							if (i > 0) {
								sb.append(",");
							}
							sb.append("?");
							// String.valueOf turns a null key into the text "null".
							whereArgs[i] = String.valueOf(k);
							i++;
						}
						String where = COLUMNS.KEY + " in (" + sb.toString()
								+ ")";
						c = db.query(TABLE_NAME, SELECT_COLUMNS, where, whereArgs,
								null, null, null);
						Bundle updateBundle = new Bundle();
						// Each key already in the table moves from b into updateBundle, so the
						// caller's bundle is changed and is left holding only the keys to insert.
						if (c != null && c.moveToFirst()) {
							do {
								String key = c.getString(0);
								// getString gives null for a value that is not a String, and that
								// null is later stored as "".
								String value = b.getString(key);
								updateBundle.putString(key, value);
								// 去除重复
								b.remove(key);
							} while (c.moveToNext());
						}
						// Begun after the lookup, so the updates and inserts commit together.
						db.beginTransaction(); // 开启事务
						ContentValues target;
						// Any single failed write makes the result false, yet the transaction is
						// still marked successful, so the other writes are kept.
						boolean ret = true;
						if (updateBundle.size() > 0) {
							// 升级数据
							for (String key : updateBundle.keySet()) {
								target = new ContentValues();
								String value = updateBundle.getString(key);
								if (value == null) {
									value = "";
								}
								target.put(COLUMNS.VALUE, value);
								// update to Database
								ret &= db.update(TABLE_NAME, target, WHERE,
										new String[] { key }) > 0;
							}
						}
						if (b.size() > 0) {
							// 插入数据
							for (String key : b.keySet()) {
								target = new ContentValues();
								String value = b.getString(key);
								if (value == null) {
									value = "";
								}

								target.put(COLUMNS.KEY, key);
								target.put(COLUMNS.VALUE, value);
								// insert to Database
								ret &= db.insert(TABLE_NAME, null, target) > 0;
							}
						}
						bret = ret;
						// Reached only when nothing threw; an exception skips it, so
						// endTransaction in finally rolls back every write.
						db.setTransactionSuccessful(); // 设置事务处理成功
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					// The transaction is ended before the database is closed.
					if (db != null && db.inTransaction()) {
						db.endTransaction(); // 结束事务
					}
					if (c != null && !c.isClosed()) {
						c.close();
					}
					if (db != null && db.isOpen()) {
						db.close();
					}
				}
			}
		}

		return bret;
	}

	/**
	 * 批量删除key value
	 * 
	 * @param keys
	 */
	public boolean batchDeleteOfKeys(List<String> keys) {
		boolean bret = false;
		// A null or empty list returns false without opening the database.
		if (keys != null && keys.size() > 0) {
			synchronized (AccountDataBaseHelper.DB_LOCK) {
				SQLiteDatabase db = null;
				try {
					db = mHelper.getWritableDatabase();
					if (db != null) {
						StringBuilder sb = new StringBuilder();
						String[] whereArgs = new String[keys.size()];
						int i = 0;
						for (String k : keys) {
							if (i > 0) {
								sb.append(",");
							}
							sb.append("?");
							whereArgs[i] = String.valueOf(k);
							i++;
						}
						String where = COLUMNS.KEY + " in (" + sb.toString()
								+ ")";
						// True when at least one row was removed; keys that are not stored are
						// ignored.
						if (db.delete(TABLE_NAME, where, whereArgs) > 0) {
							bret = true;
						} else {
							bret = false;
						}
					}
				} catch (SQLiteException e) {
					e.printStackTrace();
				} finally {
					if (db != null && db.isOpen()) {
						db.close();
					}
				}
			}
		}

		return bret;
	}

	public int getDbSize() {
		int count = 0;
		synchronized (AccountDataBaseHelper.DB_LOCK) {
			SQLiteDatabase db = null;
			try {
				db = mHelper.getWritableDatabase();
				if (db != null) {
					// count of the key column gives the number of stored pairs, since every row
					// written here has a key.
					count = (int) DatabaseUtils.longForQuery(db, "select count("
							+ COLUMNS.KEY + ") from " + TABLE_NAME, null);
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return count;
	}

	public boolean deleteAll() {
		boolean bret = false;
		synchronized (AccountDataBaseHelper.DB_LOCK) {
			SQLiteDatabase db = null;
			try {
				db = mHelper.getWritableDatabase();
				if (db != null) {
					// The where clause "1" matches every row and makes delete report how many were
					// removed, so an already empty table gives false.
					if (db.delete(TABLE_NAME, "1", null) > 0) {
						bret = true;
					} else {
						bret = false;
					}
				}
			} catch (SQLiteException e) {
				e.printStackTrace();
			} finally {
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
		return bret;
	}

}
