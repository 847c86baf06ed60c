/*
 * Defines and opens the SQLite database file that holds the anime table and the anime status
 * table. One process-wide instance is built from the application context when the class loads.
 * onCreate builds both tables in a single transaction, under the helper's lock object, which is
 * the same lock the DAO classes synchronize on.
 */
package com.xiaomi.channel.smileypick.anime;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.database.openhelper.BaseSQLiteOpenHelper;

import java.util.ArrayList;

public class AnimeDataBaseHelper extends BaseSQLiteOpenHelper {

    private static final String DATABASE_NAME = "xm_animemoji.db";
    // 如果DATABASE_VERSION变化了，可能onUpgrade函数需要修改
    private static int DATABASE_VERSION = 1;

    private static final String TABLE_ANIME = "anime";

    // 表的字段
    private static final String[] COLUMNS_ANIME = new String[]{
            AnimeDao.COLUMN_ANIME_ID, " INTEGER DEFAULT 0 ",
            AnimeDao.COLUMN_DATA, " TEXT "
    };

    /**
     * 动画表情状态表
     */
    private static final String TABLE_ANIME_STATUS = "anime_status";
    /**
     * The pairs follow the same layout as the anime table's, and their order sets the column order
     * of the status table.
     */
    private static final String[] COLUMNS_ANIME_STATUS = new String[]{
            "anime_id", " INTEGER DEFAULT 0 ",
            "anime_max_subid", " INTEGER DEFAULT 0 ",
            "anime_status", " INTEGER DEFAULT 0 ",
            "anime_timestamp", " INTEGER DEFAULT 0 ",
            "anime_max_tabicon", " TEXT ",
            "anime_name", " TEXT ",
            "anime_size", " INTEGER DEFAULT 0 ",
            "anime_url", " TEXT ",
            "anime_baseurl", " TEXT ",
            "_extend", " TEXT ",
    };

    private AnimeDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The instance is created eagerly when the class is initialized, so GlobalData.app() must
     * already return the application before anything touches this class.
     */
    private static AnimeDataBaseHelper sInstance = new AnimeDataBaseHelper(GlobalData.app());

    public static String geAnimeTableName() {
        return TABLE_ANIME;
    }

    public static String geAnimeStatusTableName() {
        return TABLE_ANIME_STATUS;
    }

    public static AnimeDataBaseHelper getInstance() {
        return sInstance;
    }

    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        synchronized (getDatabaseLockObject()) {
            try {
                // Both tables are created in one transaction. If either creation throws
                // SQLException, the error is logged, neither table is committed, and the exception
                // does not leave this method.
                db.beginTransaction();
                DBUtils.safeCreateTable(db, TABLE_ANIME, COLUMNS_ANIME);
                DBUtils.safeCreateTable(db, TABLE_ANIME_STATUS, COLUMNS_ANIME_STATUS);
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e(ex);
            } finally {
                db.endTransaction();
            }
        }
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
        synchronized (getDatabaseLockObject()) {
            // AnimeMoji使用到的版本是1，后续如有表变化，需要修改此方法
        }
    }

    @Override
    public ArrayList<String> getAllTablesName() {
        // A new list is built on each call, so callers can modify it freely.
        ArrayList<String> names = new ArrayList<String>();
        names.add(TABLE_ANIME);
        names.add(TABLE_ANIME_STATUS);
        return names;
    }
}
