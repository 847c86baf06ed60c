/*
 * Caches anime packages as raw JSON rows in the "anime" table of the shared anime database and
 * rebuilds AnimeInfo objects from them through AnimeParser. A single lazily created instance holds
 * the database helper. Every public read or write takes AnimeDataBaseHelper.LOCK, opens the
 * database and closes it in finally, so no connection stays open between calls. Writers publish a
 * change on CONTENT_URI. getAnimeInfoList also copies in each anime's status from the anime_status
 * table owned by AnimeStatusDao. Errors are logged and come back as empty lists, null or false
 * rather than exceptions.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.anime.AnimeDataBaseHelper;
import com.xiaomi.channel.ui.anime.AnimeInfo;
import com.xiaomi.channel.smileypick.anime.AnimeParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class AnimeDao {
    private static AnimeDao sInstance;
    private static final String TABLE_NAME = "anime";
    private SQLiteOpenHelper dbHelper;

    public final static Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.AnimeDao/uri");
    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_ANIME_ID = "anime_id";

    /**
     * Positions in PROJECTION, not in the table: _id is 0, anime_id is 1 and _data is 2, so they
     * only fit cursors queried with PROJECTION.
     */
    private static final int COLUMN_ANIME_ID_INDEX = 1;

    private static final String COLUMN_DATA = "_data";

    private static final int COLUMN_DATA_INDEX = 2;

    private static final String[] PROJECTION = new String[] {
            COLUMN_ID, COLUMN_ANIME_ID, COLUMN_DATA
    };

    /**
     * Alternating column name and SQL type, handed to CommonUtils.createTable; _data stores the
     * whole JSON object of one anime as text.
     */
    private static final String[] COLUMNS = new String[] {
            COLUMN_ANIME_ID, "INTEGER", COLUMN_DATA, "TEXT"
    };

    public void createTable(SQLiteDatabase db){
        CommonUtils.createTable(db,TABLE_NAME, COLUMNS);
    }

    /**
     * Any version increase drops and recreates the table, discarding every cached row instead of
     * migrating it; rows come back only when putAnimeInfoList runs again.
     */
    public void upgradeTable(SQLiteDatabase db, final int old_version, int current_version){
        if(old_version < current_version){
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db){
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
    }

    private AnimeDao() {
        dbHelper = AnimeDataBaseHelper.getInstance();
    }
    /**
     * Lazily created under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AnimeDao getInstance(){
        if(sInstance == null){
            sInstance = new AnimeDao();
        }
        return sInstance;
    }

    /**
     * Parses each array element, stores its JSON under its id and returns the parsed objects in
     * array order. With delete true the old rows are removed inside the same transaction, so an
     * SQLException that stops the batch rolls the deletion back as well. An element raising
     * JSONException is logged and skipped, and the remaining elements are still inserted.
     */
    public List<AnimeInfo> putAnimeInfoList(JSONArray aniareas,boolean delete) {
        List<AnimeInfo> animeInfoList = new ArrayList<AnimeInfo>();
        synchronized (AnimeDataBaseHelper.LOCK) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                final String sql = "insert into " + TABLE_NAME + "(" + COLUMN_ANIME_ID + ","
                        + COLUMN_DATA + ") values(?,?)";
                // One compiled insert is rebound and executed for every element rather than
                // building ContentValues per row.
                stat = db.compileStatement(sql);
                db.beginTransaction();
                if (delete) {
                    db.delete(TABLE_NAME, null, null);
                }
                for (int i = 0; i < aniareas.length(); i++) {
                    try {
                        String json = aniareas.getJSONObject(i).toString();
                        AnimeInfo info = AnimeParser.jsonToAnime(json);
                        animeInfoList.add(info);
                        stat.bindLong(1, info.getId());
                        stat.bindString(2, json);
                        stat.executeInsert();
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
                // Reached only when no SQLException escaped the loop; otherwise endTransaction
                // below rolls back all inserts and the delete together.
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e(ex);
            }finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    // Guarded because getWritableDatabase or compileStatement can throw before
                    // beginTransaction, when there is no transaction to end.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Observers are notified even when the write failed and was rolled back.
        GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        return animeInfoList;
    }

    public List<AnimeInfo> getAnimeInfoList() {
        List<AnimeInfo> animeInfoList = new ArrayList<AnimeInfo>();

        synchronized (AnimeDataBaseHelper.LOCK) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                // Rows are read in _id order. For each one a second query on anime_status, under
                // the same lock and database, copies the stored status into the info; with no
                // status row the info keeps whatever status the parser gave it.
                c = db.query(TABLE_NAME, PROJECTION, null, null, null, null, COLUMN_ID);

                if (c != null && c.moveToFirst()) {
                    do {
                        String json = c.getString(COLUMN_DATA_INDEX);
                        AnimeInfo info = AnimeParser.jsonToAnime(json);
                        String[] selectionArgs = new String[1];
                        selectionArgs[0] = String.valueOf(info.getId());
                        Cursor cursor = db.query(AnimeStatusDao.TABLE_NAME,
                                AnimeStatusDao.PROJECTION, "anime_id = ?", selectionArgs, null, null,
                                AnimeStatusDao.COLUMN_ID);
                        if (cursor != null && cursor.moveToFirst()) {
                            int status = cursor.getInt(AnimeStatusDao.COLUMN_ANIME_STATUS_INDEX);
                            info.setStatus(status);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        animeInfoList.add(info);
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
        return animeInfoList;
    }

    /**
     * Returns the first row with this anime_id, or null when none matches or any Exception is
     * thrown. Unlike getAnimeInfoList, no status from anime_status is merged in.
     */
    public AnimeInfo getAnimeInfoById(int id) {
        AnimeInfo info = null;

        synchronized (AnimeDataBaseHelper.LOCK) {
            String[] selectionArgs = new String[1];
            selectionArgs[0] = String.valueOf(id);
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(TABLE_NAME, PROJECTION, COLUMN_ANIME_ID + " = ?", selectionArgs, null, null,
                        COLUMN_ID);
                if (c != null && c.moveToFirst()) {
                    String json = c.getString(COLUMN_DATA_INDEX);
                    info = AnimeParser.jsonToAnime(json);
                }

            } catch (Exception ex) {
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
        return info;
    }

    /**
     * 根据id更新anime详细信息
     */
    public boolean updateAnimeDetailById(AnimeInfo anim) {
        // getAnimeInfoById takes and releases the lock by itself, so the stored row is read before
        // this method takes the lock for the write. Nothing is written or notified when no row
        // exists.
        boolean result = false;
        AnimeInfo origAnim = getAnimeInfoById(anim.getId());
        if(origAnim != null){
            synchronized (AnimeDataBaseHelper.LOCK) {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    String[] selectionArgs = new String[] {
                        String.valueOf(anim.getId())
                    };
    
                    ContentValues values = new ContentValues();
    
                    // Only these detail fields come from the argument; every other field of the
                    // stored object stays as it was read.
                    origAnim.setAuthor(anim.getAuthor());
                    origAnim.setIntro(anim.getIntro());
                    origAnim.setInstruction(anim.getInstruction());
                    origAnim.setSize(anim.getSize());
                    origAnim.setUserCount(anim.getUserCount());
                    origAnim.setBaseUrl(anim.getBaseUrl());
                    origAnim.setPicCount(anim.getPicCount());
                    origAnim.setHeadUrl(anim.getHeadUrl());
                    origAnim.setPurchased(anim.isPurchased());
    
                    values.put(COLUMN_DATA, AnimeParser.animeToJson(origAnim));
    
                    // True when at least one row with this anime_id was rewritten.
                    if (db.update(TABLE_NAME, values, COLUMN_ANIME_ID + " = ?", selectionArgs) > 0) {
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
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
        return result;
    }

}
