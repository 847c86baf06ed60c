/*
 * Stores string key/value pairs in one SQLite table of account.db, which OldAccountDataBaseHelper
 * opens. Every access method first synchronizes on the helper's shared DB_LOCK. It then opens a
 * database and closes any cursor and the database in finally, so no connection outlives a call.
 * Null values are written as "", and the stored text "null" is read back as "". The single
 * instance comes from getInstance, and the helper's onCreate calls createTable to build the
 * schema.
 */
package com.xiaomi.channel.update.db;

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

/**
 *         本地操作类
 */
public class OldAccountDao {
    /**
     * Selection for one key; every caller pairs it with a one-element argument array.
     */
    static final String WHERE = COLUMNS.KEY + "=?";
    private final static String TABLE_NAME = "acccount_manager";
    /**
     * Key comes before value, so the bulk method reads the key at cursor index 0.
     */
    static final String SELECT_COLUMNS[] = {COLUMNS.KEY, COLUMNS.VALUE};
    /**
     * Holds name/type pairs; createTable reads them two at a time.
     */
    static final String CREATE_COLUMNS[] = {
            COLUMNS.KEY, "TEXT",
            COLUMNS.VALUE, "TEXT",
            COLUMNS.EXTRA, "TEXT"
    };

    /**
     * Created lazily by getInstance and never reset in this class.
     */
    private static OldAccountDao sInstance;
    private OldAccountDataBaseHelper mHelper;


    /**
     * 创建表
     */
    public static void createTable(SQLiteDatabase db) {
        // For the columns below, this builds "CREATE TABLE IF NOT EXISTS
        // acccount_manager(account_key TEXT,account_value TEXT,extra TEXT, primary key
        // (account_key));".
        StringBuilder command = new StringBuilder();
        command.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(");

        // With six entries, index takes the values 0, 2 and 4, so index + 1 never goes past 5.
        for (int index = 0; index < CREATE_COLUMNS.length - 1; index += 2) {
            if (index != 0) {
                command.append(",");
            }
            command.append(CREATE_COLUMNS[index] + " " + CREATE_COLUMNS[index + 1]);
        }
        // The primary key makes each key unique, so inserting a key that is already stored fails
        // instead of adding a second row.
        command.append(", primary key (").append(COLUMNS.KEY).append("));");

        db.execSQL(command.toString());
    }

    /**
     * Only the first caller's context builds the helper; contexts passed in later are ignored.
     */
    public static OldAccountDao getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OldAccountDao(context);
        }
        return sInstance;
    }

    private OldAccountDao(Context context) {
        mHelper = new OldAccountDataBaseHelper(context);
    }

    /**
     * 将所有键与对应的值用HashMap返回
     */
    public HashMap<String, String> getAllValuesOfKeys() {
        // Stays empty if the database cannot be opened, the query throws, or the table has no
        // rows.
        HashMap<String, String> resultMap = new HashMap<String, String>();
        synchronized (OldAccountDataBaseHelper.DB_LOCK) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = mHelper.getReadableDatabase();
                if (db != null) {
                    cursor = db.query(TABLE_NAME,
                            new String[]{COLUMNS.KEY, COLUMNS.VALUE}, null, null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            String key = cursor.getString(0);
                            // Rows whose key is null or empty are skipped.
                            if (!TextUtils.isEmpty(key)) {
                                String value = cursor.getString(1);
                                if ("null".equals(value)) {
                                    value = "";
                                }
                                resultMap.put(key, value);
                                MyLog.infoWithTag("OldAccountDao","key is "+key);
                            }
                        } while (cursor.moveToNext());
                    }
                }
            } catch (SQLiteException e) {
                MyLog.warn(e.getMessage());
            } finally {
                // The cursor is closed before its database; both are reopened on the next call.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return resultMap;
    }

    /**
     * 根据键读取对应的值
     *
     * @param key 存取的键
     * @return 键对应的值
     */
    public String getValueOfKey(String key) {
        // This "" is returned for an empty key, a key that is not stored, or a failed query.
        String result = "";
        if (!TextUtils.isEmpty(key)) {
            synchronized (OldAccountDataBaseHelper.DB_LOCK) {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    db = mHelper.getReadableDatabase();
                    if (db != null) {
                        cursor = db.query(TABLE_NAME,
                                new String[]{COLUMNS.VALUE}, WHERE, new String[]{key}, null, null, null);
                        // The primary key allows at most one matching row, so only the first row
                        // is read.
                        if (cursor != null && cursor.moveToFirst()) {
                            result = cursor.getString(0);
                        }
                        if ("null".equals(result)) {
                            result = "";
                        }
                    }
                } catch (SQLiteException e) {
                    MyLog.logThrowable(e);
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        return result;
    }


    /**
     * 根据键插入或更新对应的值  即该key下有老数据 则更新数据 没有数据则插入新数据
     *
     * @param key   存取的键
     * @param value 存取的值
     * @return 操作成功返回true  否则返回false
     */
    public boolean insertOrUpdateKeyValue(final String key, String value) {
        // Queries for the key first, then updates the row if it exists or inserts a new one.
        boolean returnFlag = false;
        if (!TextUtils.isEmpty(key)) {
            synchronized (OldAccountDataBaseHelper.DB_LOCK) {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    db = mHelper.getWritableDatabase();
                    if (db != null) {
                        // This query only tests whether the key exists; its value is never read.
                        cursor = db.query(TABLE_NAME,
                                new String[]{COLUMNS.VALUE}, WHERE, new String[]{key}, null, null, null);
                        if (value == null) {
                            value = "";
                        }
                        if (cursor != null && cursor.moveToFirst()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(COLUMNS.VALUE, value);
                            // A count above zero means the existing row was rewritten.
                            int count = db.update(TABLE_NAME, contentValues, WHERE, new String[]{key});
                            if (count > 0) {
                                returnFlag = true;
                            }
                        } else {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put(COLUMNS.VALUE, value);
                            contentValues.put(COLUMNS.KEY, key);
                            // SQLiteDatabase.insert returns -1 on failure, which leaves returnFlag
                            // false.
                            long rowId = db.insert(TABLE_NAME, null, contentValues);
                            if (rowId > 0) {
                                returnFlag = true;
                            }
                        }
                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        return returnFlag;
    }

    /**
     * 批量更新数据 即使keyValues下存在相同的key,也要该表下已有相应数据才会执行更新操作
     *
     * @param keyValues 需要更新或者插入的键值对<key, value>
     * @return 批量全部更新成功返回true  任意一个失败则返回false
     */
    public boolean bulkInsertOrUpdateKeyValues(Bundle keyValues) {
        // Splits the bundle into keys already in the table, which are updated, and new keys, which
        // are inserted. Both groups are written in one transaction.
        boolean returnFlag = false;
        if (keyValues != null) {
            synchronized (OldAccountDataBaseHelper.DB_LOCK) {
                SQLiteDatabase db = null;
                Cursor cursor = null;
                try {
                    db = mHelper.getWritableDatabase();
                    if (db != null) {
                        StringBuilder sb = new StringBuilder();
                        // Uses one placeholder per key. For keys a, b and c the selection is
                        // "account_key in (?,?,?)" with the arguments [a, b, c].
                        String[] whereArgs = new String[keyValues.size()];
                        int num = 0;
                        for (String key : keyValues.keySet()) {
                            if (num > 0) {
                                sb.append(",");
                            }
                            sb.append("?");
                            // String.valueOf on a null key gives the text "null", which then
                            // matches a stored key spelled "null".
                            whereArgs[num] = String.valueOf(key);
                            num++;
                        }
                        String where = COLUMNS.KEY + " in (" + sb.toString() + ")";
                        cursor = db.query(TABLE_NAME, SELECT_COLUMNS, where, whereArgs, null, null, null);
                        //需要更新的key-value集合
                        Bundle updateKeyValues = new Bundle();
                        // Each key found is moved out of the caller's Bundle, so keyValues
                        // afterwards holds only keys still to be inserted. The caller sees this
                        // change.
                        if (cursor != null && cursor.moveToFirst()) {
                            do {
                                String key = cursor.getString(0);
                                // Bundle.getString returns null for a value that is not a String,
                                // and such a value is then written as "".
                                updateKeyValues.putString(key, keyValues.getString(key));
                                keyValues.remove(key);
                            } while (cursor.moveToNext());
                        }
                        boolean bulkUpdateSuccess = true;
                        // The transaction starts only after the lookup, so it covers just the
                        // updates and inserts.
                        db.beginTransaction();
                        if (updateKeyValues.size() > 0) {
                            for (String key : updateKeyValues.keySet()) {
                                ContentValues values = new ContentValues();
                                String value = updateKeyValues.getString(key);
                                if (value == null) {
                                    value = "";
                                }
                                values.put(COLUMNS.VALUE, value);
                                int count = db.update(TABLE_NAME, values, WHERE, new String[]{key});
                                // The flag turns false at the first update that changes no row and
                                // stays false, but the remaining updates still run.
                                bulkUpdateSuccess = bulkUpdateSuccess && (count > 0);
                            }
                        }
                        if (keyValues.size() > 0) {
                            for (String key : keyValues.keySet()) {
                                ContentValues values = new ContentValues();
                                String value = keyValues.getString(key);
                                if (value == null) {
                                    value = "";
                                }
                                values.put(COLUMNS.KEY, key);
                                values.put(COLUMNS.VALUE, value);
                                long row = db.insert(TABLE_NAME, null, values);
                                // Same rule as for updates: one failed insert makes the result
                                // false, and the later inserts still run.
                                bulkUpdateSuccess = bulkUpdateSuccess && (row > 0) ? true : false;
                            }
                        }
                        returnFlag = bulkUpdateSuccess;
                        // Marks success even when bulkUpdateSuccess is false, so every write that
                        // worked is committed, and the false return is the only sign of a partial
                        // failure.
                        db.setTransactionSuccessful();

                    }
                } catch (SQLiteException e) {
                    e.printStackTrace();
                } finally {
                    // Ends the transaction before the database is closed. If an exception skipped
                    // setTransactionSuccessful, this rolls back all the writes.
                    if (db != null && db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        return returnFlag;
    }


    public boolean batchDeleteOfKeys(List<String> keys) {
        // Returns true if at least one row was deleted; keys that are not stored do not change the
        // result. A null or empty list returns false without opening the database.
        boolean returnFlag = false;
        if (keys != null && keys.size() > 0) {
            synchronized (OldAccountDataBaseHelper.DB_LOCK) {
                SQLiteDatabase db = null;
                try {
                    db = mHelper.getWritableDatabase();
                    if (db != null) {
                        StringBuilder sb = new StringBuilder();
                        String[] whereArgs = new String[keys.size()];
                        int num = 0;
                        for (String key : keys) {
                            if (num > 0) {
                                sb.append(",");
                            }
                            sb.append("?");
                            whereArgs[num] = String.valueOf(key);
                            num++;
                        }
                        String where = COLUMNS.KEY + " in (" + sb.toString() + ")";
                        int count = db.delete(TABLE_NAME, where, whereArgs);
                        returnFlag = count > 0 ? true : false;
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
        return returnFlag;
    }

    /**
     * 计算当前表记录条数
     *
     * @return 单表当前记录行数
     */
    public int getDbSize() {
        // Counts rows with a non-null key; stays 0 if the query fails.
        int count = 0;
        synchronized (OldAccountDataBaseHelper.DB_LOCK) {
            SQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                if (db != null) {
                    // longForQuery returns a long, which is narrowed to int.
                    count = (int) DatabaseUtils.longForQuery(db, "select count(" + COLUMNS.KEY + ") from " + TABLE_NAME, null);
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

    /**
     * 删除整张表
     */
    public boolean deleteAll() {
        MyLog.infoWithTag("OldAccountDao","deleteAll");
        boolean returnFlag = false;
        synchronized (OldAccountDataBaseHelper.DB_LOCK) {
            SQLiteDatabase db = null;
            try {
                db = mHelper.getWritableDatabase();
                if (db != null) {
                    // DROP TABLE removes the table together with its schema, not just its rows.
                    db.execSQL("DROP TABLE " + TABLE_NAME);
                    returnFlag = true;
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        // Returns true only when the drop succeeded.
        return returnFlag;
    }

    private static final class COLUMNS {
        public static final String KEY = "account_key";
        public static final String VALUE = "account_value";
        public static final String EXTRA = "extra";
    }
}
