/*
 * Caches shop category JSON as text rows in SQLite and rebuilds ShopCategoryInfo objects from it.
 * Callers share one instance from getInstance; insert and getList each open a writable handle from
 * its helper and close it before returning, while the table setup methods use the database passed
 * in. Both data methods hold GameDatabaseHelper.DataBaseLock, which the thread type and user info
 * DAOs also take, so those calls run one at a time. insert writes a whole JSON object, and getList
 * parses rows back and expands their children arrays.
 */
package com.xiaomi.channel.community.database;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.community.datas.ShopCategoryInfo;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.database.GameDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BbsShopCategoryDao {

    private static BbsShopCategoryDao sInstance = null;

    private SQLiteOpenHelper dbHelper;

    /**
     * Position of _data in PROJECTION, after _id at 0; it must follow that array's order.
     */
    private static final int COLUMN_DATA_INDEX = 1;

    private static final String TABLE_NAME = "bbs_shop_category";

    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.BbsShopCategoryDao/uri");

    private static final String COLUMN_ID = "_id";

    private static final String COLUMN_DATA = "_data";

    /**
     * Name and SQL type pairs handed to DBUtils.createTable; _id is not listed here.
     */
    private static final String[] COLUMNS = new String[] {
            COLUMN_DATA, "TEXT",
    };
    
    private static final String[] PROJECTION = {
        COLUMN_ID, COLUMN_DATA
    };

    public BbsShopCategoryDao() {
        dbHelper = new BBSDataBaseHelper(GlobalData.app());
    }

    public static synchronized BbsShopCategoryDao getInstance() {
        if (sInstance == null) {
            sInstance = new BbsShopCategoryDao();
        }
        return sInstance;
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Any version increase drops and recreates the table empty, so cached categories are
     * discarded, not migrated.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    public void insert(JSONObject josnObj, boolean clear) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                String insertSql = "insert into " + TABLE_NAME + "(" + COLUMN_DATA
                        + ") values(?)";
                SQLiteStatement stat = db.compileStatement(insertSql);
                // Delete and insert share this transaction: if executeInsert throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back, so a failed
                // write with clear set keeps the old rows.
                db.beginTransaction();
                if (clear) {
                    db.delete(TABLE_NAME, null, null);
                }
                stat.bindString(1, josnObj.toString());
                stat.executeInsert();
                db.setTransactionSuccessful();
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into BbsShopCategory", ex);
            } finally {
                if (db != null) {
                    // Guards endTransaction for the case where getWritableDatabase or
                    // compileStatement threw before beginTransaction ran.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }

                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }
    
    /**
     * Each row with a non-empty children array replaces the list built so far, so rows holding 3
     * and then 5 children yield 5 items, all from the later row. Errors are logged or printed, not
     * thrown.
     */
    public List<ShopCategoryInfo> getList() {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.query(TABLE_NAME, PROJECTION, null, null, null,
                        null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    List<ShopCategoryInfo> infolist = null;
                    do {
                        JSONObject josnObj = null;
                        try {
                            josnObj = new JSONObject(
                                    cursor.getString(COLUMN_DATA_INDEX));
                            if(null != josnObj){
                                JSONArray childrenArray = josnObj.optJSONArray("children");
                                if(null != childrenArray){
                                    int len = childrenArray.length();
                                    if(len > 0){
                                        infolist = new ArrayList<ShopCategoryInfo>();
                                        for(int i = 0;i < len;i++){
                                            // If an element is not an object this throws; the
                                            // catch moves on to the next row, and the list keeps
                                            // the items this row added before the failure.
                                            JSONObject category = childrenArray.getJSONObject(i);
                                            ShopCategoryInfo sci = new ShopCategoryInfo(category);
                                            infolist.add(sci);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                    return infolist;
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get BbsShopCategory", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
            // Reached when the query returned no rows or an SQLException was logged.
            return null;
        }
    }
}
