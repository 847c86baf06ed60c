/*
 * Keeps one row per anime in the anime_status table, holding a status code, a timestamp, a picture
 * count and display fields such as name, size, URLs and tab icon. Readers look up one anime by
 * anime_id, getting -1 or null when it is absent, or list every row with status 2 newest first.
 * The timestamp behind that order is written only when a write sets status 2. Writers insert once
 * per anime through insertAnimeStatusIfNotExist and afterwards update in place, putting only
 * fields that carry a value. Each call takes AnimeDataBaseHelper.LOCK, opens and closes the
 * database itself, and writers announce changes on CONTENT_URI.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.anime.AnimeDataBaseHelper;
import com.xiaomi.channel.ui.anime.AnimeInfo;
import com.xiaomi.channel.ui.anime.AnimeStatus;

import java.util.ArrayList;
import java.util.List;

public class AnimeStatusDao {
    private static AnimeStatusDao sInstance;
    public static final String TABLE_NAME = "anime_status";
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.AnimeStatusDao/uri");
    public static final String COLUMN_ID = "_id";

    private static final String COLUMN_ANIME_ID = "anime_id";

    private static final int COLUMN_ANIME_ID_INDEX = 1;

    private static final String COLUMN_ANIME_MAX_SUBID = "anime_max_subid";

    private static final int COLUMN_ANIME_MAX_SUBID_INDEX = 2;

    private static final String COLUMN_ANIME_STATUS = "anime_status";

    /**
     * Public because AnimeDao reads the status by this position, so PROJECTION order must not
     * change without updating it.
     */
    public static final int COLUMN_ANIME_STATUS_INDEX = 3;
    
    private static final String COLUMN_ANIME_TIMESTAMP = "anime_timestamp";

    private static final int COLUMN_ANIME_TIMESTAMP_INDEX = 4;


    /**
     * The stored column name is anime_max_tabicon; changing the string breaks reads on databases
     * already created with it.
     */
    private static final String COLUMN_ANIME_TABICON = "anime_max_tabicon";
    private static final int COLUMN_ANIME_TABICON_INDEX = 5;

    private static final String COLUMN_ANIME_NAME = "anime_name";
    private static final int COLUMN_ANIME_NAME_INDEX = 6;

    private static final String COLUMN_ANIME_SIZE = "anime_size";
    private static final int COLUMN_ANIME_SIZE_INDEX = 7;

    private static final String COLUMN_ANIME_URL = "anime_url";
    private static final int COLUMN_ANIME_URL_INDEX = 8;
    private static final String COLUMN_ANIME_BASEURL = "anime_baseurl";
    private static final int COLUMN_ANIME_BASEURL_INDEX = 9;
    
    

    private static final String COLUMN_EXTEND = "_extend";
    
    /**
     * Each *_INDEX constant is a position in this array, 0 through 9. _extend is created through
     * COLUMNS but left out here, so it is never read.
     */
    public final static String[] PROJECTION = new String[] {
        COLUMN_ID, COLUMN_ANIME_ID, COLUMN_ANIME_MAX_SUBID, COLUMN_ANIME_STATUS, COLUMN_ANIME_TIMESTAMP, COLUMN_ANIME_TABICON,
        COLUMN_ANIME_NAME, COLUMN_ANIME_SIZE,COLUMN_ANIME_URL,COLUMN_ANIME_BASEURL
    };

    /**
     * Name/type pairs for CommonUtils.createTable. A table created from this list already has the
     * four columns that upgradeTable appends for old versions.
     */
    private static final String[] COLUMNS = new String[] {
            COLUMN_ANIME_ID, "INTEGER", COLUMN_ANIME_MAX_SUBID, "INTEGER", COLUMN_ANIME_STATUS,"INTEGER", COLUMN_ANIME_TIMESTAMP,"LONG",COLUMN_ANIME_TABICON,"TEXT",
            COLUMN_ANIME_NAME,"TEXT",COLUMN_ANIME_SIZE,"INTEGER",COLUMN_ANIME_URL,"TEXT",COLUMN_ANIME_BASEURL,"TEXT",COLUMN_EXTEND,"TEXT"
    };

    
    private AnimeDataBaseHelper dbHelper;
    private AnimeStatusDao(){
        dbHelper = AnimeDataBaseHelper.getInstance();
    }
    public static synchronized AnimeStatusDao getInstance(){
        if(sInstance == null){
            sInstance = new AnimeStatusDao();
        }
        return sInstance;
    }
    
    public void createTable(SQLiteDatabase db){
        CommonUtils.createTable(db,TABLE_NAME, COLUMNS);
    }

    /**
     * Databases from version 1 or earlier get the four display columns appended, keeping existing
     * rows, which read null for the text columns and 0 for size. Each ALTER runs through
     * safeExecuteSQL, so a column that already exists is logged and the next ALTER still runs.
     */
    public void upgradeTable(SQLiteDatabase db, final int oldVersion, int curVersion){
        if(oldVersion <= 1){
            safeExecuteSQL(db,"ALTER table "+TABLE_NAME+" ADD COLUMN "+COLUMN_ANIME_NAME+" TEXT");
            safeExecuteSQL(db,"ALTER table "+TABLE_NAME+" ADD COLUMN "+COLUMN_ANIME_SIZE+" INTEGER DEFAULT 0 ");
            safeExecuteSQL(db,"ALTER table "+TABLE_NAME+" ADD COLUMN "+COLUMN_ANIME_URL+" TEXT");
            safeExecuteSQL(db,"ALTER table "+TABLE_NAME+" ADD COLUMN "+COLUMN_ANIME_BASEURL+" TEXT");
        }
    }
    
    public void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    }

    



    /**
     * Returns the status the caller should treat as current. Trace: no row (-1) inserts the anime
     * and returns its status; a stored 0 is overwritten with the anime's status and fields and
     * that status is returned; any other stored value, such as 2, keeps its status, only the
     * non-empty fields are refreshed, and 2 is returned. A stored nonzero status is never replaced
     * here.
     */
    public int insertAnimeStatusIfNotExist(AnimeInfo anime) {
        int status = getAnimeStatusById(anime.getId());
        if (status == -1) {
            insertAnimeStatus(anime);
            status = anime.getStatus();
        } else if (status == 0) {
            updateAnimeStatusById(anime, true);
            status = anime.getStatus();
        } else {
            updateAnimeStatusById(anime, false);
        }
        return status;
    }

    /**
     * Status 2 marks an anime as in use; -1 for a missing row and any other value give false.
     */
    public boolean isAnimeInUse(int animeId) {
        return 2 == getAnimeStatusById(animeId);
    }

    /**
     * Leaves max_subid unset, so reads give 0 until an update sets it. The timestamp is set only
     * when the status is 2.
     */
    private void insertAnimeStatus(AnimeInfo anime) {
        // No check for an existing row is made here; insertAnimeStatusIfNotExist calls it only
        // after getAnimeStatusById returned -1. Observers are notified even if the insert failed.
        synchronized (AnimeDataBaseHelper.LOCK) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(COLUMN_ANIME_ID, anime.getId());
                values.put(COLUMN_ANIME_STATUS, anime.getStatus());
                if (anime.getStatus() == 2) {
                    values.put(COLUMN_ANIME_TIMESTAMP, System.currentTimeMillis());
                }
                values.put(COLUMN_ANIME_TABICON, anime.getTabIcon());
                values.put(COLUMN_ANIME_NAME, anime.getName());
                values.put(COLUMN_ANIME_SIZE, anime.getSize());
                values.put(COLUMN_ANIME_URL, anime.getUrl());
                values.put(COLUMN_ANIME_BASEURL, anime.getBaseUrl());
                db.insert(TABLE_NAME, null, values);
            } catch (SQLException ex) {
                MyLog.e(ex);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
    }

    /**
     * 根据animeId查询表情包状态记录，不存在时返回null
     */
    public AnimeStatus getAnimeStatusInfoById(int animeId) {

        // Fields are read by PROJECTION position; SQL null in max_subid, timestamp or size reads
        // as 0 and null text columns read as null. If several rows share the anime_id, the one
        // with the lowest _id is used.
        synchronized (AnimeDataBaseHelper.LOCK) {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(animeId);
            SQLiteDatabase db = null;
            Cursor c = null;
            AnimeStatus animeStatus = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(TABLE_NAME, PROJECTION, COLUMN_ANIME_ID + " = ?", selectionArgs, null, null,
                        COLUMN_ID);
                if (c != null && c.moveToFirst()) {
                    animeStatus = new AnimeStatus();
                    animeStatus.setId(c.getInt(COLUMN_ANIME_ID_INDEX));
                    animeStatus.setMax_subid(c.getInt(COLUMN_ANIME_MAX_SUBID_INDEX));
                    animeStatus.setStatus(c.getInt(COLUMN_ANIME_STATUS_INDEX));
                    animeStatus.setTimestamp(c.getLong(COLUMN_ANIME_TIMESTAMP_INDEX));
                    animeStatus.setTabIcon(c.getString(COLUMN_ANIME_TABICON_INDEX));
                    animeStatus.setName(c.getString(COLUMN_ANIME_NAME_INDEX));
                    animeStatus.setSize(c.getInt(COLUMN_ANIME_SIZE_INDEX));
                    animeStatus.setUrl(c.getString(COLUMN_ANIME_URL_INDEX));
                    animeStatus.setBaseUrl(c.getString(COLUMN_ANIME_BASEURL_INDEX));
                }
            } catch (SQLException ex) {
                MyLog.e(ex);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            return animeStatus;
        }

    }
    
    

    /**
     * 根据animeId获取状态值，不存在时返回-1
     */
    public int getAnimeStatusById(int animeId) {
        // -1 also remains when the query throws, so callers cannot tell a missing row from a
        // database error.
        int animeStatus = -1;
        synchronized (AnimeDataBaseHelper.LOCK) {

            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(animeId);
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(TABLE_NAME, PROJECTION, COLUMN_ANIME_ID + " = ?", selectionArgs, null, null,
                        COLUMN_ID);
                if (c != null && c.moveToFirst()) {
                    animeStatus = c.getInt(COLUMN_ANIME_STATUS_INDEX);
                }
            } catch (SQLException ex) {
               MyLog.e(ex);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return animeStatus;
    }

    public boolean updateAnimeStatusById(int id, int status) {
        // Passing -1 leaves anime_max_subid untouched, since only positive values are written.
        return updateAnimeStatusById(id, status, -1);
    }

    /**
     * Updates an existing row and never inserts; returns false when no row has this anime_id or an
     * SQLException occurs. Setting status 2 also stamps the current time, which orders
     * selectAnimeStatusInUse, so marking an anime in use again moves it to the front. A max_subId
     * of 0 or less keeps the stored value.
     */
    public boolean updateAnimeStatusById(int id, int status, int max_subId) {

        boolean result = false;
        synchronized (AnimeDataBaseHelper.LOCK) {
            String whereClause = COLUMN_ANIME_ID + " = ?";
            String[] whereArgs = new String[1];
            whereArgs[0] = String.valueOf(id);
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put(COLUMN_ANIME_STATUS, status);
                if (status == 2) {
                    values.put(COLUMN_ANIME_TIMESTAMP, System.currentTimeMillis());
                }
                if (max_subId > 0) {
                    values.put(COLUMN_ANIME_MAX_SUBID, max_subId);
                }

                if (db.update(TABLE_NAME, values, whereClause, whereArgs) > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (SQLException ex) {
                MyLog.e(ex);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        // Notification goes out even when no row changed.
        GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        return result;
    }

    /**
     * Partial update: each field is written only when it carries a value, a positive number or a
     * non-empty string, so a field can be set but never cleared this way. With isUpdateStatus
     * false the status and timestamp stay unchanged. The picture count is stored as
     * anime_max_subid.
     */
    public boolean updateAnimeStatusById(AnimeInfo animeInfo, boolean isUpdateStatus) {

        boolean result = false;
        if (animeInfo != null) {
            synchronized (AnimeDataBaseHelper.LOCK) {
                String whereClause = COLUMN_ANIME_ID + " = ?";
                String[] whereArgs = new String[1];
                whereArgs[0] = String.valueOf(animeInfo.getId());
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();

                    ContentValues values = new ContentValues();
                    if (isUpdateStatus) {
                        values.put(COLUMN_ANIME_STATUS, animeInfo.getStatus());
                        if (animeInfo.getStatus() == 2) {
                            values.put(COLUMN_ANIME_TIMESTAMP, System.currentTimeMillis());
                        }
                    }
                    if (animeInfo.getPicCount() > 0) {
                        values.put(COLUMN_ANIME_MAX_SUBID, animeInfo.getPicCount());
                    }
                    if (!TextUtils.isEmpty(animeInfo.getTabIcon())) {
                        values.put(COLUMN_ANIME_TABICON, animeInfo.getTabIcon());
                    }
                    if (!TextUtils.isEmpty(animeInfo.getName())) {
                        values.put(COLUMN_ANIME_NAME, animeInfo.getName());
                    }
                    if (animeInfo.getSize() > 0) {
                        values.put(COLUMN_ANIME_SIZE, animeInfo.getSize());
                    }
                    if (!TextUtils.isEmpty(animeInfo.getUrl())) {
                        values.put(COLUMN_ANIME_URL, animeInfo.getUrl());
                    }
                    if (!TextUtils.isEmpty(animeInfo.getBaseUrl())) {
                        values.put(COLUMN_ANIME_BASEURL, animeInfo.getBaseUrl());
                    }
                    

                    // If no field qualified, values is empty and SQLiteDatabase.update throws
                    // IllegalArgumentException; the catch of every Exception logs it and false is
                    // returned.
                    if (db.update(TABLE_NAME, values, whereClause, whereArgs) > 0) {
                        result = true;
                    } else {
                        result = false;
                    }
                } catch (Exception ex) {
                MyLog.e(ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
            // Sent for any non-null animeInfo, whether or not a row changed.
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
        return result;
    }
    
    /**
     * Builds an AnimeInfo carrying this id and size and hands it to the partial update with the
     * status left alone. The long is narrowed to int, keeping its low 32 bits: 3,000,000,000
     * becomes -1,294,967,296, which fails the positive check and is not written; a size of 0 is
     * skipped the same way.
     */
    public void updateAnimeSize(int id, long size) {
        AnimeInfo uAnimeInfo = new AnimeInfo(id);
        uAnimeInfo.setSize((int)size);
        updateAnimeStatusById(uAnimeInfo, false);
    }

    /**
     * 查询状态为使用中的表情包，按时间倒序
     */
    public List<AnimeStatus> selectAnimeStatusInUse() {
        List<AnimeStatus> animeStatusList = new ArrayList<AnimeStatus>();
        synchronized (AnimeDataBaseHelper.LOCK) {

            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(2);
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();

                // Newest first by timestamp; every write in this class that sets status 2 also
                // stamps the time, so listed rows carry one.
                c = db.query(TABLE_NAME, PROJECTION, COLUMN_ANIME_STATUS + " = ?", selectionArgs, null,
                        null, COLUMN_ANIME_TIMESTAMP + " DESC");

                if (c != null && c.moveToFirst()) {
                    do {
                        AnimeStatus status = new AnimeStatus();
                        status.setId(c.getInt(COLUMN_ANIME_ID_INDEX));
                        status.setMax_subid(c.getInt(COLUMN_ANIME_MAX_SUBID_INDEX));
                        status.setStatus(c.getInt(COLUMN_ANIME_STATUS_INDEX));
                        status.setTimestamp(c.getLong(COLUMN_ANIME_TIMESTAMP_INDEX));
                        status.setTabIcon(c.getString(COLUMN_ANIME_TABICON_INDEX));
                        status.setName(c.getString(COLUMN_ANIME_NAME_INDEX));
                        status.setSize(c.getInt(COLUMN_ANIME_SIZE_INDEX));
                        status.setUrl(c.getString(COLUMN_ANIME_URL_INDEX));
                        status.setBaseUrl(c.getString(COLUMN_ANIME_BASEURL_INDEX));
                        animeStatusList.add(status);
                    } while (c.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e(ex);
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return animeStatusList;
    }

    /**
     * Logs and swallows only SQLException, so one failing statement does not stop the statements
     * after it; other exception types still propagate to the caller.
     */
    public static void safeExecuteSQL(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            MyLog.e(e);
        }
    }

}
