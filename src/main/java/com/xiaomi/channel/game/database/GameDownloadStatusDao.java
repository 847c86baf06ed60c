/*
 * Keeps one row per downloaded package in the gameDownloadStatus table of game.db, holding its apk
 * hash, game id, download id, local file path and package name. insert replaces any row with the
 * same apk hash. Rows can be deleted by apk hash or download id, and looked up by apk hash,
 * download id or package name. Each lookup returns the earliest matching row as a
 * GameDownloadStatus, or null. Every method holds GameDatabaseHelper.DataBaseLock while touching
 * the database, and inserts and deletes send a change notification on CONTENT_URI after releasing
 * it.
 */
package com.xiaomi.channel.game.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.datas.GameDownloadStatus;

public class GameDownloadStatusDao {
    public final static Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.GameDownloadStatusDao/uri");
    private final static String TABLE_NAME = "gameDownloadStatus";

    private final static String ZERO_BASED_LONG = "LONG DEFAULT 0";
    /*
     * game download status table 
     */
    private final static String COLUMN_ID = "_id";
    private final static String COLUMN_APK_HASH = "apk_hash";
    private final static String COLUMN_GAME_ID = "game_id";
    private final static String COLUMN_DOWNLOAD_ID = "download_id";
    private final static String COLUMN_LOCAL_PATH = "local_path";
    private final static String COLUMN_PACKAGE_NAME = "package_name";
    /**
     * Column name, column type pairs for DBUtils.createTable, the same layout the game table uses.
     */
    private final static String[] COLUMNS = new String[]{
            COLUMN_APK_HASH,
            "TEXT",
            COLUMN_GAME_ID,
            ZERO_BASED_LONG,
            COLUMN_DOWNLOAD_ID,
            ZERO_BASED_LONG,
            COLUMN_LOCAL_PATH,
            "TEXT",
            COLUMN_PACKAGE_NAME,
            "TEXT"
    };
    /**
     * The index constants below are positions in this array, with _id at 0. Keep them in step with
     * any change here.
     */
    private final static String[] PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_APK_HASH,
            COLUMN_GAME_ID,
            COLUMN_DOWNLOAD_ID,
            COLUMN_LOCAL_PATH,
            COLUMN_PACKAGE_NAME
    };

    private final static int COLUMN_APK_HASH_INDEX = 1;
    private final static int COLUMN_GAME_ID_INDEX = 2;
    private final static int COLUMN_DOWNLOAD_ID_INDEX = 3;
    private final static int COLUMN_LOCAL_PATH_INDEX = 4;
    private final static int COLUMN_PACKAGE_NAME_INDEX = 5;

    private static GameDownloadStatusDao sInstance;

    private SQLiteOpenHelper dbHelper;
    
    /**
     * Creates one shared instance on first use. The method is synchronized so that concurrent
     * first calls build only one.
     */
    public static synchronized GameDownloadStatusDao getInstance() {
        if (sInstance == null) {
            sInstance = new GameDownloadStatusDao();
        }
        return sInstance;
    }

    public GameDownloadStatusDao() {
        dbHelper = new GameDatabaseHelper(GlobalData.app());
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Branches on the stored version. Version 2 or below creates the table, which already includes
     * package_name. Versions 3 and 4 add the package_name column and keep existing rows. Versions
     * 5 through 7 drop and recreate the table, losing every row. Version 8 and above change
     * nothing. For example, oldVersion 4 runs only the ALTER statement.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 2) {
            createTable(db);
        } else if (oldVersion <= 4) {
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER ").append("table ").append(TABLE_NAME).append(" ADD COLUMN ")
                    .append(COLUMN_PACKAGE_NAME).append(" ").append("TEXT");
            db.execSQL(sb.toString());
        } else if (oldVersion < 8) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * Replaces by apk hash: any row with the same hash is deleted and the new one inserted in one
     * transaction, so on a SQLException the old row stays. apkHash, localPath and packageName must
     * be non-null, because bindString rejects null with IllegalArgumentException.
     */
    public void insert(GameDownloadStatus gds) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String[] whereArgs = new String[] {
                        gds.apkHash
                };
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(TABLE_NAME).append("(")
                        .append(COLUMN_APK_HASH).append(",")
                        .append(COLUMN_GAME_ID).append(",")
                        .append(COLUMN_DOWNLOAD_ID).append(",")
                        .append(COLUMN_LOCAL_PATH).append(",")
                        .append(COLUMN_PACKAGE_NAME)
                        .append(") values(?,?,?,?,?)");
                // Compiled before the transaction starts, and closed in finally whether or not the
                // insert succeeds.
                stat = db.compileStatement(sb.toString());
                db.beginTransaction();
                String whereClause = COLUMN_APK_HASH + " = ?";
                // Deleting first keeps at most one row per apk hash, since this method is the only
                // insert path.
                db.delete(TABLE_NAME, whereClause, whereArgs);
                stat.bindString(1, gds.apkHash);
                stat.bindLong(2, gds.gameId);
                stat.bindLong(3, gds.downloadId);
                stat.bindString(4, gds.localPath);
                stat.bindString(5, gds.packageName);
                stat.executeInsert();
                db.setTransactionSuccessful();    
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into game download status", ex);
            } finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    // Ends the transaction before closing. It commits when marked successful and
                    // otherwise rolls back both the delete and the insert.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Sent after the lock is released, including when the insert failed and was only logged.
        GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * Removes every row with this apk hash. String.valueOf turns a null hash into the text "null",
     * which is then matched literally.
     */
    public void deleteGameDownloadStatus(String apkHash) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            String[] whereArgs = new String[] {
                    String.valueOf(apkHash)
            };
            String whereClause = COLUMN_APK_HASH + " = ?";
            try {
                dbHelper.getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
            } catch (SQLException ex) {
                MyLog.e("couldn't delete GameDownloadStatus, apkHash=" + apkHash, ex);
            } 
        }
        // The notification is sent even when nothing matched or the delete failed.
        GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * Removes every row with this download id, and notifies observers in the same way as the apk
     * hash variant.
     */
    public void deleteGameDownloadStatus(long downloadId) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            String[] whereArgs = new String[] {
                    String.valueOf(downloadId)
            };
            String whereClause = COLUMN_DOWNLOAD_ID + " = ?";
            try {
                dbHelper.getWritableDatabase().delete(TABLE_NAME, whereClause, whereArgs);
            } catch (SQLException ex) {
                MyLog.e("couldn't delete GameDownloadStatus, downloadId=" + downloadId, ex);
            } 
        }
        GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * Returns the earliest row (lowest _id) with this apk hash, or null when none matches or a
     * SQLException occurs. The finally block closes the cursor and database before the object is
     * returned.
     */
    public GameDownloadStatus getGameDownloadStatusByApkHash(String apkHash) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String[] whereArgs = new String[] {
                        apkHash
                };
                String whereClause = COLUMN_APK_HASH + " = ?";
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs,
                        null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    GameDownloadStatus gds = new GameDownloadStatus();
                    // Copied from the argument rather than read back, because the WHERE clause
                    // matched on it.
                    gds.apkHash = apkHash;
                    gds.gameId = cursor.getLong(COLUMN_GAME_ID_INDEX);
                    gds.downloadId = cursor.getLong(COLUMN_DOWNLOAD_ID_INDEX);
                    gds.localPath = cursor.getString(COLUMN_LOCAL_PATH_INDEX);
                    gds.packageName = cursor.getString(COLUMN_PACKAGE_NAME_INDEX);
                    return gds;
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get game download status", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return null;
    }

    /**
     * The same first-row lookup, keyed by download id. The id is logged on every call.
     */
    public GameDownloadStatus getGameDownloadStatusByDownloadId(long downloadId) {
        MyLog.v("getGameDownloadStatusByDownloadId downloadId=" + downloadId);
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String[] whereArgs = new String[] {
                        String.valueOf(downloadId)
                };
                String whereClause = COLUMN_DOWNLOAD_ID + " = ?";
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs,
                        null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    GameDownloadStatus gds = new GameDownloadStatus();
                    gds.apkHash = cursor.getString(COLUMN_APK_HASH_INDEX);
                    gds.gameId = cursor.getLong(COLUMN_GAME_ID_INDEX);
                    // Filled from the argument, which the WHERE clause has matched.
                    gds.downloadId = downloadId;
                    gds.localPath = cursor.getString(COLUMN_LOCAL_PATH_INDEX);
                    return gds;
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get game download status", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return null;
    }

    /**
     * The same first-row lookup, keyed by package name, with every column of the row copied into
     * the result. If several downloads share a package name, the row with the lowest _id is
     * returned.
     */
    public GameDownloadStatus getGameDownloadStatusByPackageName(String packageName) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String[] whereArgs = new String[] {
                        packageName
                };
                String whereClause = COLUMN_PACKAGE_NAME + " = ?";
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs,
                        null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    GameDownloadStatus gds = new GameDownloadStatus();
                    gds.apkHash = cursor.getString(COLUMN_APK_HASH_INDEX);
                    gds.gameId = cursor.getLong(COLUMN_GAME_ID_INDEX);
                    gds.downloadId = cursor.getLong(COLUMN_DOWNLOAD_ID_INDEX);
                    gds.localPath = cursor.getString(COLUMN_LOCAL_PATH_INDEX);
                    gds.packageName = cursor.getString(COLUMN_PACKAGE_NAME_INDEX);
                    return gds;
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get game download status", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return null;
    }
}
