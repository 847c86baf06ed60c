/*
 * Stores anime entries in a local SQLite table, one row per entry, holding the entry's raw JSON
 * keyed by its anime id, and turns rows back into AnimeInfo objects through AnimeParser. Each read
 * and write synchronizes on the helper's database lock object, opens a database from the shared
 * helper and closes it before releasing the lock, so calls from several threads run one at a time.
 * Writes notify observers of CONTENT_URI after the lock is released. Listing entries also queries
 * the status table for each entry to fill in its status.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeInfo;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnimeDao {

    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ANIME_ID = "anime_id";
    public static final String COLUMN_DATA = "_data";
    /**
     * The order of these columns fixes the cursor indexes used below: the anime id is at 1 and the
     * JSON data is at 2.
     */
    private static final String[] PROJECTION = {
            COLUMN_ID,
            COLUMN_ANIME_ID,
            COLUMN_DATA
    };
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.xiaomi.channel.dao.AnimeDao/uri");
    private static final int COLUMN_ANIME_ID_INDEX = 1;
    private static final int COLUMN_DATA_INDEX = 2;
    private static AnimeDao sInstance;
    private SQLiteOpenHelper dbHelper;

    private AnimeDao() {
        dbHelper = AnimeDataBaseHelper.getInstance();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public synchronized static AnimeDao getInstance() {
        if (sInstance == null) {
            sInstance = new AnimeDao();
        }
        return sInstance;
    }

    public String getTableName() {
        return AnimeDataBaseHelper.geAnimeTableName();
    }

    /**
     * if clearAll false: add info to DB otherwise: clear all DB records, set the new DB records
     */
    public List<AnimeInfo> putAnimeInfoList(JSONArray arr, boolean clearAll) {
        // The returned list holds only elements that parsed. An element that throws JSONException
        // is logged and skipped, and the remaining elements are still inserted.
        List<AnimeInfo> animeList = new ArrayList<AnimeInfo>();
        synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
            SQLiteDatabase db = null;
            SQLiteStatement addstat = null;
            try {
                db = dbHelper.getWritableDatabase();
                // The insert is compiled once and then re-bound and executed for each array
                // element.
                String addsql = "insert into " + getTableName() + "("
                        + COLUMN_ANIME_ID + "," + COLUMN_DATA + ") values(?,?)";
                addstat = db.compileStatement(addsql);

                // The optional delete and all the inserts share one transaction. If an
                // SQLException escapes the loop, the transaction ends without being marked
                // successful, so the table keeps its earlier rows, including any that clearAll
                // would have deleted.
                db.beginTransaction();
                // With clearAll the table is emptied first, so after an array of three valid
                // elements it holds exactly those three rows. Otherwise the new rows are added to
                // the existing ones.
                if (clearAll) {
                    db.delete(getTableName(), null, null);
                }
                for (int i = 0, count = arr.length(); i < count; i++) {
                    try {
                        JSONObject jsonobject = arr.getJSONObject(i);
                        String JSONdata = jsonobject.toString();
                        AnimeInfo info = AnimeParser.jsonToAnime(JSONdata);
                        animeList.add(info);

                        addstat.bindLong(1, info.getId());
                        addstat.bindString(2, JSONdata);
                        addstat.executeInsert();
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e(ex);
            } finally {
                if (addstat != null) {
                    addstat.close();
                }
                if (db != null) {
                    // The transaction is ended only if it was begun, because the compile or open
                    // step can throw before beginTransaction runs.
                    if (db.inTransaction())
                        db.endTransaction();
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Observers are notified whether or not the inserts were committed.
        GlobalData.app().getContentResolver().notifyChange(AnimeDao.CONTENT_URI, null);
        return animeList;
    }

    public List<AnimeInfo> getAnimeInfoList() {
        List<AnimeInfo> animeList = new ArrayList<AnimeInfo>();
        synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                // Rows are ordered by _id, which gives insertion order.
                c = db.query(getTableName(), PROJECTION, null, null, null, null,
                        COLUMN_ID);
                if (c != null) {
                    if (c.moveToFirst()) {
                        do {
                            String JSONdata = c.getString(COLUMN_DATA_INDEX);
                            AnimeInfo info = AnimeParser.jsonToAnime(JSONdata);
                            Cursor animeStatusCursor = null;
                            String selection = "anime_id = ?";
                            String[] selectionArgs = new String[]{
                                    String.valueOf(info.getId())
                            };
                            // Each entry's status is read from the same open database while the
                            // lock is still held. Only the first status row, ordered by _id, is
                            // used. If the entry has no status row, it keeps the status it was
                            // parsed with.
                            animeStatusCursor = db.query(AnimeStatusDao.getInstance().getTableName(), AnimeStatusDao.PROJECTION, selection, selectionArgs,
                                    null, null, "_id");
                            if (c != null) {
                                if (animeStatusCursor.moveToFirst()) {
                                    // 第4列为anime_status
                                    int status = animeStatusCursor
                                            .getInt(3);
                                    info.setStatus(status);
                                }
                            }
                            if (animeStatusCursor != null)
                                animeStatusCursor.close();
                            animeList.add(info);
                        } while (c.moveToNext());
                    }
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
            // Returns an empty list if the table has no rows or an SQLException occurred.
            return animeList;
        }
    }

    /**
     * @param id
     * @return 如果没有找到,则返回null
     */
    public AnimeInfo getAnimeInfoById(int id) {
        // If several rows share the anime id, the first by _id is returned. Any exception,
        // including a parse failure, is logged and turns into a null result.
        AnimeInfo info = null;
        synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
            String selection = COLUMN_ANIME_ID + " = ?";
            String[] selectionArgs = new String[]{
                    String.valueOf(id)
            };
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = dbHelper.getReadableDatabase();
                c = db.query(getTableName(), PROJECTION, selection, selectionArgs, null, null,
                        COLUMN_ID);
                if (c != null) {
                    if (c.moveToFirst()) {
                        String JSONdata = c.getString(COLUMN_DATA_INDEX);
                        info = AnimeParser.jsonToAnime(JSONdata);
                    }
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
            return info;
        }
    }

    /**
     * 只更新细节字段
     */
    public boolean updateAnimeDetailById(AnimeInfo tempInfo) {
        // The stored entry is read first. Only the listed detail fields are copied onto it, so
        // every other field keeps its stored value when the JSON is rewritten. The lookup and the
        // update each take the lock separately.
        boolean rst = false;
        AnimeInfo info = getAnimeInfoById(tempInfo.getId());
        if (info != null) {
            synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    String selection = COLUMN_ANIME_ID + " = ?";
                    String[] selectionArgs = new String[]{
                            String.valueOf(tempInfo.getId())
                    };

                    ContentValues values = new ContentValues();
                    info.setAuthor(tempInfo.getAuthor());
                    info.setIntro(tempInfo.getIntro());
                    info.setInstruction(tempInfo.getInstruction());
                    info.setSize(tempInfo.getSize());
                    info.setUserCount(tempInfo.getUserCount());
                    info.setBaseUrl(tempInfo.getBaseUrl());
                    info.setPicCount(tempInfo.getPicCount());
                    info.setHeadUrl(tempInfo.getHeadUrl());
                    info.setPurchased(tempInfo.isPurchased());

                    String jsondata = AnimeParser.animeToJson(info);
                    values.put(COLUMN_DATA, jsondata);
                    // The update rewrites every row with this anime id. It returns true only if at
                    // least one row changed. When no stored entry exists, the method returns false
                    // and sends no notification.
                    if (db.update(getTableName(), values, selection, selectionArgs) > 0) {
                        rst = true;
                    }
                } catch (SQLException ex) {
                    MyLog.e(ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
            GlobalData.app().getContentResolver().notifyChange(AnimeDao.CONTENT_URI, null);
        }
        return rst;
    }

}
