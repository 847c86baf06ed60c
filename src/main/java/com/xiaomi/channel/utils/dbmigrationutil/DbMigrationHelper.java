/*
 * Shared helpers for reading and clearing SQLite databases during migration. openDB caches handles
 * in sqLiteDatabaseMap. The fetch methods open through openDB, query with a caller-supplied
 * projection and selection, and turn the cursor into ContentValues rows via convertCurserToCV,
 * which always closes the cursor. dropTable and dropDatabase both close cached handles through
 * closeCachedDatabases and empty the cache. Fetches return null only when the database file does
 * not exist, and an empty list when it exists but nothing matches.
 */
package com.xiaomi.channel.utils.dbmigrationutil;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract  class DbMigrationHelper {

    public static final String TAG = "DbMigrationHelper";
    /**
     * Keyed by database name followed by table name: "sms.db" and "card" give "sms.dbcard". One
     * file queried for two tables therefore holds two handles.
     */
    public static Map<String, SQLiteDatabase> sqLiteDatabaseMap = new HashMap<>();
    /**
     * openDB prefixes this absolute directory to the name, while existence checks go through
     * Context.getDatabasePath instead.
     */
    public static final String DATA_BASE_DIR = "/data/data/com.xiaomi.channel/databases/";

    public static SQLiteDatabase openDB (String dbPathName, String tableName, int failedtime ) {
        return openDB(dbPathName, tableName, failedtime, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * A failedtime of 0 reuses a cached handle; any other value opens the file again and replaces
     * the cache entry. An open failure is logged and returns null.
     */
    public static SQLiteDatabase openDB (String dbPathName, String tableName, int failedtime, int mode ) {
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            String key = dbPathName + tableName;
            if (failedtime == 0 && sqLiteDatabaseMap.containsKey(key)) {
                mSQLiteDatabase = sqLiteDatabaseMap.get(key);
                if (mSQLiteDatabase != null) {
                    return mSQLiteDatabase;
                }
            }
             mSQLiteDatabase = SQLiteDatabase.openDatabase(DATA_BASE_DIR + dbPathName, null,
                        mode);
            if (mSQLiteDatabase != null) {
                sqLiteDatabaseMap.put(dbPathName + tableName, mSQLiteDatabase);
            }
        } catch ( Exception e ) {
            MyLog.e(e);
        }
        return mSQLiteDatabase;
    }
    /**
     * 检测数据库是否存在
     *
     * @param dbName
     */
    public static boolean dbExists(String dbName) {
        File db = GlobalData.app().getDatabasePath(dbName);
        return db.exists();
    }

    /**
     * 关闭已打开的连接并删除数据库文件
     */
    public static void dropDatabase(String dbName) {
        // Closes every cached handle, not only those of dbName, before the file is deleted.
        if (sqLiteDatabaseMap != null && sqLiteDatabaseMap.size() > 0) {
            closeCachedDatabases();
        }
        File f = GlobalData.app().getDatabasePath(dbName);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * Closes every cached connection that is still open and empties the cache.
     */
    private static void closeCachedDatabases() {
        for (SQLiteDatabase db : sqLiteDatabaseMap.values()) {
            // The isOpen check skips handles already closed elsewhere, such as the one dropTable
            // closes itself.
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        sqLiteDatabaseMap.clear();
    }

    /**
     * 获取7.3的数据
     */
    public static List<ContentValues> fetchAllDataFrom7_3Db(String databaseName, String table, String[] fullProject, String selection, String limitedString) {
        File db = GlobalData.app().getDatabasePath(databaseName);// 返回保存位置
        if (db.exists()) {
            MyLog.v(TAG + " " + databaseName + "数据存在着啊");
            List<ContentValues> result = new ArrayList<>();
            int i = 0;
            // At most two attempts. i=0 may return a cached handle; if that gives null, i=1 forces
            // a fresh open. A non-null handle ends the loop after one query.
            while (true) {
                SQLiteDatabase mSQLiteDatabase = openDB(databaseName, table, i);
                MyLog.v(TAG + " " + databaseName + "db connection is not null");
                if (mSQLiteDatabase != null) {
                    // limitedString becomes the LIMIT clause (for example "50"), and null means no
                    // limit. The selection is raw SQL with no arguments.
                    Cursor mSQLiteCursor = mSQLiteDatabase.query(table, fullProject, selection, null, null, null, null, limitedString);
                    List<ContentValues> datas = convertCurserToCV(fullProject, mSQLiteCursor);
                    // convertCurserToCV returns null for no rows, so result keeps its empty list
                    // and an existing file never yields null.
                    if (datas != null && datas.size() > 0) {
                        result = datas;
                    }
                }
                i++;
                if (i >= 2 || mSQLiteDatabase != null) {
                    break;
                }
            }
            MyLog.v(TAG + " " + databaseName + " " + result.size());
            return result;
        } else {
            MyLog.v(TAG + " " + databaseName + "数据库不存在，取消数据迁移");
        }
        return null;
    }

    /**
     * 按多个查询条件批量获取7.3的数据
     */
    public static List<ContentValues> betachfetchAllDataFrom7_3Db(String databaseName, String table, String[] fullProject, List<String> selections, String limitedString) {
        File db = GlobalData.app().getDatabasePath(databaseName);// 返回保存位置
        if (db.exists()) {
            MyLog.v(TAG + " " + databaseName + "数据存在着啊");
            List<ContentValues> result = new ArrayList<>();
            int i = 0;
            while (true) {
                SQLiteDatabase mSQLiteDatabase = openDB(databaseName, table, i);
                MyLog.v(TAG + " " + databaseName + "db connection is not null");
                if (mSQLiteDatabase != null) {
                    // Rows from all selections are appended in order. A row matching two
                    // selections appears twice, and an empty selection list gives an empty result.
                    for (String selection : selections) {
                        Cursor mSQLiteCursor = mSQLiteDatabase.query(table, fullProject, selection, null, null, null, null, limitedString);
                        List<ContentValues> datas = convertCurserToCV(fullProject, mSQLiteCursor);
                        if (datas != null && datas.size() > 0){
                            result.addAll(datas);
                        }
                    }
                }
                i++;
                if (i >= 2 || mSQLiteDatabase != null) {
                    break;
                }
            }
            MyLog.v(TAG + " " + databaseName + " " + result.size());
            return result;
        } else {
            MyLog.v(TAG + " " + databaseName + "数据库不存在，取消数据迁移");
        }
        return null;
    }

    /**
     * 获取7.3的数据
     */
    public static List<ContentValues> fetchAllDataFrom7_3Db(String databaseName, String table,
                                                               String[] fullProject, String selection) {
        return fetchAllDataFrom7_3Db(databaseName, table, fullProject, selection, null);
    }

    /**
     * 将游标转换为以uuid列为键的ContentValues表，并关闭游标
     */
    public static Map<String, ContentValues> convertCurserToCV(String[] fullProject, Cursor cursor, String uuid) {

        // Rows are keyed by the text of column uuid, and a later row with the same value replaces
        // the earlier one. If uuid is not in fullProject, no row is added.
        Map<String, ContentValues> result = new HashMap<>();
        // An empty or null cursor gives null, not an empty map. A failure mid-read is logged, and
        // the rows read so far are returned.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                do {
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < fullProject.length; i++) {
                        // Cursor column i is stored under fullProject[i], so the cursor must come
                        // from a query with the same array; every value is read as text.
                        cv.put(fullProject[i], cursor.getString(i));
                    }
                    if (cv != null && cv.containsKey(uuid)) {
                        result.put(cv.getAsString(uuid), cv);
                    }
                } while (cursor.moveToNext());
            } catch ( Exception e ) {
                MyLog.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            result = null;
        }
        return result;
    }

    /**
     * 将游标转换为ContentValues列表，并关闭游标
     */
    public static List<ContentValues> convertCurserToCV(String[] fullProject, Cursor cursor) {
        List<ContentValues> result = new ArrayList<>();
        // As in the map version, no rows gives null and a mid-read failure returns the partial
        // list. The cursor is closed on every path.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                do {
                    ContentValues cv = new ContentValues();
                    for (int i = 0; i < fullProject.length; i++) {
                        cv.put(fullProject[i], cursor.getString(i));
                    }
                    if (cv != null) {
                        result.add(cv);
                    }
                } while (cursor.moveToNext());
            }
            catch ( Exception e ) {
                MyLog.e(e);
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            result = null;
        }
        return result;
    }

    /**
     * 清空指定数据库中的表数据
     * @param tableName
     */
    public static void dropTable(String dbName, String tableName) {
        try{
            // failedtime 1 skips the cache and opens read-write. The new handle is cached as well.
            SQLiteDatabase sqLiteDatabase = openDB(dbName, tableName, 1, SQLiteDatabase.OPEN_READWRITE);
            if (sqLiteDatabase != null) {
                // DELETE without WHERE removes every row but keeps the table and its schema.
                String sql = "DELETE FROM "+ tableName;
                sqLiteDatabase.execSQL(sql);
                // The handle stays in the cache after closing, and closeCachedDatabases skips it
                // because it is no longer open.
                sqLiteDatabase.close();
            }
            // Closes the other cached handles, then clears the cache.
            closeCachedDatabases();
        } catch ( Exception e ) {
            MyLog.e(e);
        }

    }
    public static int copy7_3DataTo7_4() {
        return  0;
    }
}
